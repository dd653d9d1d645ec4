/*
 * Handles the "no" answer on the Incidence screen: it hides the email label and field, shows the
 * send button and rewires that button to the Incidence's ticketSendListener.
 */
package com.brirolor.bybikeLPA;

import android.util.Log;
import android.view.View;

class IncidenceNoListener implements View.OnClickListener{
	
	final Incidence incidence;

	IncidenceNoListener(Incidence parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
		
		Log.i("no", "no");
		      	
		incidence.userEmailLabel.setVisibility(View.GONE);
		
		incidence.userEmailField.setVisibility(View.GONE);
		
		incidence.sendButton.setVisibility(View.VISIBLE);
		
		incidence.sendButton.setOnClickListener(incidence.ticketSendListener);
		
	}
	
}

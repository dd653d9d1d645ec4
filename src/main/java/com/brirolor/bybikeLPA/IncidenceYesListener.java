/*
 * Handles the "yes" answer: it shows the email label, field and send button, and points the button
 * at ticketOptionListener, so the next click goes through the email path.
 */
package com.brirolor.bybikeLPA;

import android.util.Log;
import android.view.View;

class IncidenceYesListener implements View.OnClickListener{
	
	final Incidence incidence;

	IncidenceYesListener(Incidence parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
		
		Log.i("si", "si");
		      	
		incidence.userEmailLabel.setVisibility(View.VISIBLE);
		
		incidence.userEmailField.setVisibility(View.VISIBLE);
		
		incidence.sendButton.setVisibility(View.VISIBLE);
		
		incidence.sendButton.setOnClickListener(incidence.ticketOptionListener);
		
	}
	
}

/*
 * Click handler for the email path of the Incidence screen. It validates the typed email with
 * FormValidator and shows an error toast when the email is missing or malformed; otherwise it
 * opens IncidenceData2 in mode 2 with the email in the extras.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

class IncidenceEmailListener implements View.OnClickListener{
	
	final Incidence incidence;

	IncidenceEmailListener(Incidence parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
                        	
		FormValidator validator = new FormValidator(incidence.userEmailField.getText().toString());
		
		// Presence is checked before format, so an empty field gives the no_email message rather
		// than email_incorrect.
		if(!validator.isPresent()){
			new MessageDialog(incidence.context).showToast(incidence.context.getString(R.string.no_email), R.drawable.nocorrect);
		}
		else if(!validator.isWellFormed()){
			new MessageDialog(incidence.context).showToast(incidence.context.getString(R.string.email_incorrect), R.drawable.nocorrect);
		}
		else{
			
			Intent navegacion = new Intent(incidence.activity, IncidenceData2.class);
		
			Bundle bundle = new Bundle();
		
			bundle.putInt("mode", 2);
			
			// The field is read again here, so the value sent is the one that passed validation a
			// moment earlier.
			bundle.putString("userEmail", incidence.userEmailField.getText().toString());
		
			Log.i("incidencia", incidence.userEmailField.getText().toString());
		
			navegacion.putExtras(bundle);
		
			incidence.startActivityForResult(navegacion,0);
		}
	}
}

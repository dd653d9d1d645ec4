/*
 * Opens IncidenceData2 in mode 3 with request code 0, passing only the mode and no user id, name
 * or email, whatever state the Incidence screen is in.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

class IncidenceOtherListener implements View.OnClickListener{
	
	final Incidence incidence;

	IncidenceOtherListener(Incidence parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
															
		Log.i("no", "no");
					
		Intent navegacion = new Intent(incidence.activity, IncidenceData2.class);
		
		Bundle bundle = new Bundle();
		
		bundle.putInt("mode", 3);
		
		navegacion.putExtras(bundle);
		
		incidence.startActivityForResult(navegacion,0);
			
	}
	
}

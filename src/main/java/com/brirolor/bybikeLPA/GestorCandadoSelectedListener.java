/*
 * Reacts to the parking spinner. It shows and resets the lock input, with label CANDADO and hint
 * CXXX, only when a specific parking is chosen while the objective spinner reads Alquiler;
 * otherwise it hides that input.
 */
package com.brirolor.bybikeLPA;

import android.view.View;
import android.widget.AdapterView;

class GestorCandadoSelectedListener implements AdapterView.OnItemSelectedListener{
	
	final Incidence_Gestor gestor;

	GestorCandadoSelectedListener(Incidence_Gestor gestor) {
		this.gestor = gestor;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
		long id) {
        	
		if (!parent.getItemAtPosition(pos).toString().equals("No especificada") && gestor.objectiveSpinner.getSelectedItem().equals("Alquiler")) {
        		
			gestor.bikeLockLayout.setVisibility(View.VISIBLE);
			
			gestor.lockLabel.setText("CANDADO");
			
			gestor.lockInput.setText("");
			
			gestor.lockInput.setHint("CXXX");
		
		} 
			
		else {
        		
			// INVISIBLE keeps the layout's space reserved, unlike GONE.
			gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
		} 
    }

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
		
}

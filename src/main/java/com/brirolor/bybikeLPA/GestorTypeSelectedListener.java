/*
 * Reacts to the incident-type spinner by loading that type's motives into the Incidence_Gestor
 * screen and toggling its parking and lock/bike-number inputs. Each check is a separate if against
 * a literal Spanish label, so a label that matches none of them changes nothing. For Alquiler, the
 * lock input depends on the parking spinner, in the same way as in GestorCandadoSelectedListener.
 */
package com.brirolor.bybikeLPA;

import android.view.View;
import android.widget.AdapterView;

class GestorTypeSelectedListener implements AdapterView.OnItemSelectedListener{
	
	final Incidence_Gestor gestor;

	GestorTypeSelectedListener(Incidence_Gestor gestor) {
		this.gestor = gestor;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
		long id) {
        	
		if (parent.getItemAtPosition(pos).toString().equals("Alquiler")) {
        		
			gestor.loadMotives("Alquiler");
			
			gestor.parkingLayout.setVisibility(View.VISIBLE);
			
			// With No especificada the lock field stays hidden; the parking listener shows it
			// later, once a parking is picked.
			if(gestor.parkingSpinner.getSelectedItem().equals("No especificada")){
				
				gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
				
			}
			else{
				
				gestor.lockLabel.setText("CANDADO");
				
				// Clearing the text keeps a number typed under another type from carrying over.
				gestor.lockInput.setText("");
				
				gestor.lockInput.setHint("CXXX");
				
				gestor.bikeLockLayout.setVisibility(View.VISIBLE);
			}
		} 
			
		if (parent.getItemAtPosition(pos).toString().equals("Parada")) {
        		
			gestor.loadMotives("Parada");
			
			gestor.parkingLayout.setVisibility(View.VISIBLE);
			
			gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
			
		} 
			
		// Bicicleta reuses the same input for a bike number, with label BICICLETA and hint BXXX,
		// and has no parking choice.
		if (parent.getItemAtPosition(pos).toString().equals("Bicicleta")) {
        		
			gestor.loadMotives("Bicicleta");
			
			gestor.parkingLayout.setVisibility(View.INVISIBLE);
			
			gestor.bikeLockLayout.setVisibility(View.VISIBLE);
			
			gestor.lockLabel.setText("BICICLETA");
			
			gestor.lockInput.setText("");
			
			gestor.lockInput.setHint("BXXX");
		} 
        	
		// Tarjeta de usuario, Web and Aplicación Móvil all hide both optional inputs.
		if (parent.getItemAtPosition(pos).toString().equals("Tarjeta de usuario")) {
        		
			gestor.loadMotives("Tarjeta de usuario");
			
			gestor.parkingLayout.setVisibility(View.INVISIBLE);
			
			gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
			
		}
		
		if (parent.getItemAtPosition(pos).toString().equals("Web")) {
        		
			gestor.loadMotives("Web");
			
			gestor.parkingLayout.setVisibility(View.INVISIBLE);
			
			gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
			
		}
		
		if (parent.getItemAtPosition(pos).toString().equals("Aplicación Móvil")) {
        		
			gestor.loadMotives("Aplicación Móvil");
			
			gestor.parkingLayout.setVisibility(View.INVISIBLE);
			
			gestor.bikeLockLayout.setVisibility(View.INVISIBLE);
			
		}
    
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
		
}

/*
 * Reads the subject, the message and the priority spinner position from IncidenceData2 and submits
 * them through its submitIncidence.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class IncidenceSubmitListener implements View.OnClickListener{
	
	final IncidenceData2 incidence;

	IncidenceSubmitListener(IncidenceData2 parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
                        	
		String subject = incidence.subjectField.getText().toString();
                    	
		String message = incidence.messageField.getText().toString();
			
		// The position is stored on the parent and then remapped: position 0 sends 2, position 2
		// sends 3, and position 1 or any other position sends 1.
		incidence.priorityIndex = incidence.prioritySpinner.getSelectedItemPosition();
                    	
		if(incidence.priorityIndex == 0){
		
			incidence.submitIncidence(subject, message, 2);
		}

		else if(incidence.priorityIndex == 2){
		
			incidence.submitIncidence(subject, message, 3);
		}
		else {
		
			incidence.submitIncidence(subject, message, 1);
		}
	}
}

package com.brirolor.bybikeLPA;

import android.view.View;

class IncidenceSubmitListener implements View.OnClickListener{
	
	final IncidenceData2 incidence;

	IncidenceSubmitListener(IncidenceData2 parent) {
		this.incidence = parent;
	}

	@Override
	public void onClick(View v) {
                        	
		String value1 = incidence.subjectField.getText().toString();
                    	
		String value2 = incidence.messageField.getText().toString();
			
		// Spinner position 0 maps to 2, and position 2 maps to 3. Anything else maps to 1,
		// including -1 when nothing is selected.
		incidence.priorityIndex = incidence.prioritySpinner.getSelectedItemPosition();
                    	
		if(incidence.priorityIndex == 0){
		
			incidence.submitIncidence(value1, value2, 2);
		}

		else if(incidence.priorityIndex == 2){
		
			incidence.submitIncidence(value1, value2, 3);
		}
		else {
		
			incidence.submitIncidence(value1, value2, 1);
		}
	}
}

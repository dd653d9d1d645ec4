/*
 * Positive-button listener for LegendDialog; its click handler is empty, so a click only dismisses
 * the dialog.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class LegendOkListener implements DialogInterface.OnClickListener{

	final LegendDialog legend;
	
	LegendOkListener(LegendDialog legend) {
		this.legend = legend;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
		
}

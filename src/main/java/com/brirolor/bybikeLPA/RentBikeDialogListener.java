/*
 * Dialog button listener for the rent screen whose onClick does no work; any effect of the press
 * comes from the dialog itself.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class RentBikeDialogListener implements  DialogInterface.OnClickListener {
    final RentBike bike;

    RentBikeDialogListener(RentBike bike) {
        this.bike = bike;
    }
    
    public void onClick(DialogInterface dialog, int id) {
	}
}

/*
 * Back-button handler for the parking info dialog whose click does nothing itself; the AlertDialog
 * closes on any button press.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class DismissInfoListener implements DialogInterface.OnClickListener {
	final ParkingInfoDialog parkingInfo;

	DismissInfoListener(final ParkingInfoDialog parkingParam) {
		parkingInfo = parkingParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int w) {
	}
}

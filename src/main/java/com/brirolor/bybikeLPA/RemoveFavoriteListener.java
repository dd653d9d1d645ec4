/*
 * Click handler for the filled star that asks the owning ParkingInfoDialog to remove the parking
 * ID captured when the listener was built.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class RemoveFavoriteListener implements View.OnClickListener {
	final ParkingInfoDialog parkingInfo;
	private final String parking_id;

	RemoveFavoriteListener(final ParkingInfoDialog parkingParam, final String parkingIDParam) {
		parkingInfo = parkingParam;
		parking_id = parkingIDParam;
	}

	@Override
	public void onClick(View arg0) {
		parkingInfo.removeFavorite(parking_id);
	}
}

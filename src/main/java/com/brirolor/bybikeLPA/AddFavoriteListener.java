/*
 * Click handler for the star button that asks the owning ParkingInfoDialog to add the parking ID
 * captured when the listener was built.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class AddFavoriteListener implements View.OnClickListener {
	final ParkingInfoDialog parkingInfo;
	private final String parking_id;

	AddFavoriteListener(final ParkingInfoDialog parkingParam, final String parkingIDParam) {
		parkingInfo = parkingParam;
		parking_id = parkingIDParam;
	}

	@Override
	public void onClick(View arg0) {
		parkingInfo.addFavorite(parking_id);
	}
}

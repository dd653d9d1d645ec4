/*
 * Click handler for the bike button that passes the captured parking ID and address to
 * ParkingInfoDialog.rentParking, which decides between registration and the rent screen.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class RentParkingListener implements View.OnClickListener {
	final ParkingInfoDialog parkingInfo;
	private final String parking_id;
	private final String address;

	RentParkingListener(final ParkingInfoDialog parkingParam, final String parkingIDParam, final String addressParam) {
		parkingInfo = parkingParam;
		parking_id = parkingIDParam;
		address = addressParam;
	}

	@Override
	public void onClick(View arg0) {
		parkingInfo.rentParking(parking_id, address);
	}
}

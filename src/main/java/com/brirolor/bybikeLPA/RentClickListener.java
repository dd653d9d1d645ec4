/*
 * Click handler that logs the tap and hands the captured parking id and address to the list
 * adapter's rentOrLogin.
 */
package com.brirolor.bybikeLPA;

import android.util.Log;
import android.view.View;

class RentClickListener implements View.OnClickListener {
	final ParkingListAdapter actions;
	private final int parkingId;
	private final String address;
	
	RentClickListener(ParkingListAdapter actions, int parkingId, String address) {
		this.actions = actions;
		this.parkingId = parkingId;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		Log.i("rent", "listener");
		actions.rentOrLogin(parkingId, address);
	}
}

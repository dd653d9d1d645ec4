/*
 * Tap handler for a parking row's rent button; it passes the captured parking id and address to
 * the adapter's rentBike.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class ParkingRentClickListener implements View.OnClickListener {
	final ParkingAdapter adapter;	
	private final int parkingId;
	private final String address;
	
	ParkingRentClickListener(ParkingAdapter adapter, int parkingId, String address) {
		this.adapter = adapter;
		this.parkingId = parkingId;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		adapter.rentBike(parkingId, address);
	}
}

/*
 * Tap handler for a parking row's state icon; it replays the available, full and empty flags
 * computed when the row was drawn into the adapter's legend dialog.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class ParkingStateClickListener implements View.OnClickListener {
	final ParkingAdapter adapter;
	private final boolean available;
	private final boolean full;
	private final boolean empty;
	
	ParkingStateClickListener(ParkingAdapter adapter, boolean available, boolean full, boolean empty) {
		this.adapter = adapter;
		this.available = available;
		this.full = full;
		this.empty = empty;
	}

	@Override
	public void onClick(View v) {
		adapter.showAvailability(available, full, empty);
	}
}

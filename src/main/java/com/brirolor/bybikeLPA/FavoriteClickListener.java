/*
 * Click handler for a parking row's favorite button; it passes the favorite flag captured when the
 * row was drawn, plus the parking id, to the adapter's toggle.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	final ParkingAdapter adapter;
	private final boolean favorite;
	private final int parkingId;
	
	FavoriteClickListener(ParkingAdapter adapter, boolean favorite, int parkingId) {
		this.adapter = adapter;
		this.favorite = favorite;
		this.parkingId = parkingId;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleFavorite(favorite, parkingId);
	}
}

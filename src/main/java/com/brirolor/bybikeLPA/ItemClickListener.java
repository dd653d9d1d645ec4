/*
 * Click listener bound to one parking id that asks the owning ParkingListAdapter to delete that
 * favorite when the view is tapped.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ParkingListAdapter owner;
	private final int parkingId;

    ItemClickListener(ParkingListAdapter owner, int parkingId) {
        this.owner = owner;
		this.parkingId = parkingId;
    }

    public void onClick(View view) {
		this.owner.deleteFavorite(this.parkingId);
    }

}

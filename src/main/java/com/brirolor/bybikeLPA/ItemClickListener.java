package com.brirolor.bybikeLPA;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ParkingListAdapter owner;
	private final int index;

    ItemClickListener(ParkingListAdapter owner, int index) {
        this.owner = owner;
		this.index = index;
    }

    public void onClick(View view) {
		this.owner.deleteFavorite(this.index);
    }

}

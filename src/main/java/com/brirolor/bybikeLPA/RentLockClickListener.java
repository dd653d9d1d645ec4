/*
 * Tap handler for a row's first lock; it rents lockId at the parking read from the adapter when
 * clicked.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class RentLockClickListener implements View.OnClickListener {
	final RentAdapter adapter;
	private final int lockId;
	
	RentLockClickListener(RentAdapter adapter, int lockId) {
		this.adapter = adapter;
		this.lockId = lockId;
	}

	@Override
	public void onClick(View v) {
		adapter.rentLock(adapter.parkingId, lockId);
	}
}

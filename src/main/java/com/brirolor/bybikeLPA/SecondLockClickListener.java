/*
 * Tap handler for a row's second lock, doing the same as the first-lock handler: rentLock with the
 * adapter's current parkingId.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class SecondLockClickListener implements View.OnClickListener {
	final RentAdapter adapter;
	private final int lockId;
	
	SecondLockClickListener(RentAdapter adapter, int lockId) {
		this.adapter = adapter;
		this.lockId = lockId;
	}

	@Override
	public void onClick(View v) {
		adapter.rentLock(adapter.parkingId, lockId);
	}
}

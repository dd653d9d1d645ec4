/*
 * Refresh callback that reloads the fragment's parking list when a pull-to-refresh completes.
 */
package com.brirolor.bybikeLPA;

class ParkingListRefreshListener implements Callback {

	final ParkingListFragment fragment;

	ParkingListRefreshListener(ParkingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.loadParkingList();
	}
}

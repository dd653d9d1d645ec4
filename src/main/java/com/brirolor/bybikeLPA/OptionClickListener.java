/*
 * Click handler bound to one row that passes the row's captured plug, full and empty flags to the
 * adapter's showStatusIcon.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	
	final ParkingListAdapter owner;
	
	private final boolean plug;
	private final boolean full;
	private final boolean empty;
	
	OptionClickListener(ParkingListAdapter owner, boolean plug, boolean full, boolean empty){
		this.owner = owner;
		this.plug = plug;
		this.full = full;
		this.empty = empty;
	}

	@Override
	public void onClick(View view) {
		owner.showStatusIcon(plug, full, empty);
	}
	
}

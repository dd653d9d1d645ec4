package com.brirolor.bybikeLPA;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	
	final ParkingListAdapter owner;
	
	private final boolean showEuros;
	private final boolean showPhone;
	private final boolean showOption3;
	
	/**
	 * The flags are fixed at construction, so every click passes the same three values to
	 * showStatusIcon.
	 */
	OptionClickListener(ParkingListAdapter owner, boolean showEuros, boolean showPhone, boolean showOption3){
		this.owner = owner;
		this.showEuros = showEuros;
		this.showPhone = showPhone;
		this.showOption3 = showOption3;
	}

	@Override
	public void onClick(View view) {
		owner.showStatusIcon(showEuros, showPhone, showOption3);
	}
	
}

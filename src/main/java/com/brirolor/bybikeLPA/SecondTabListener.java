/*
 * Opens the location choice for the parking screen on tab 2, with no registration check.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class SecondTabListener implements View.OnClickListener {

	final MenuPrincipal menu;

	SecondTabListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		new LocationFetcher(menu.activity, menu.context, 2).openParkingScreen();
	}

}

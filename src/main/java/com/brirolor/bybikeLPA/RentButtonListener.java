/*
 * Rent button handler. Unregistered users get the registration dialog for renting; registered
 * users get the location choice that opens the parking screen on tab 1.
 */
package com.brirolor.bybikeLPA;

import android.util.Log;
import android.view.View;

class RentButtonListener implements View.OnClickListener {

	final MenuPrincipal menu;

	RentButtonListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (!new UserSession(menu.context).isRegistered()) {
			Log.i("estamos", "bien");
			new RegisteredDialogHelper(menu.activity)
					.showRegisteredDialog("alquilar");
		} else {
			new LocationFetcher(menu.activity, menu.context, 1)
					.openParkingScreen();
		}
	}

}

/*
 * Click handler for the main menu's rent entry. An unregistered user gets the register dialog,
 * while a registered one has the Uses screen started from the menu with request code 0.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.view.View;

class MenuRentClickListener implements View.OnClickListener {
	final MenuPrincipal menu;

	MenuRentClickListener(final MenuPrincipal menuPrincipalParam) {
		menu = menuPrincipalParam;
	}

	@Override
	public void onClick(View v) {
		UserSession userSession = new UserSession(menu.context);
		boolean userSignedIn = userSession.isRegistered();
		if (!userSignedIn) {
			userSession.showRegisterDialog(menu.activity);
		} else {
			Intent usesIntent = new Intent(menu.activity, Uses.class);
			menu.startActivityForResult(usesIntent, 0);
		}
	}
}

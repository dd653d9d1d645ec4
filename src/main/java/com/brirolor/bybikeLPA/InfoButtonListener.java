/*
 * Main-menu handler that opens the Info screen with no extras, through startActivityForResult with
 * request code 0.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.view.View;

class InfoButtonListener implements View.OnClickListener {
	
	final MenuPrincipal menu;
	
	InfoButtonListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(menu.activity, Info.class);
		menu.startActivityForResult(intent, 0);
	}
}

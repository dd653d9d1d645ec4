/*
 * Click handler that ends the stored user session first and then opens the main menu through the
 * owning screen, so the menu starts logged out.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.view.View;

class MenuButtonListener implements View.OnClickListener {
	final Uses owner;
	
	MenuButtonListener(Uses owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		UserSession session = new UserSession(owner.context);
		session.logout();
				
		Intent menuIntent = new Intent(owner.activity, MenuPrincipal.class);
		owner.startActivityForResult(menuIntent, 0);		
	}
}

/*
 * Main-menu handler that opens the Notices screen with allNotices set to false, through
 * startActivityForResult with request code 0.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NoticesListener implements View.OnClickListener {

	final MenuPrincipal menu;

	NoticesListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// Open current notices
		Bundle noticeBundle = new Bundle();
		noticeBundle.putBoolean("allNotices", false);
		Intent noticesIntent = new Intent(menu.activity, Notices.class);
		noticesIntent.putExtras(noticeBundle);
		menu.startActivityForResult(noticesIntent, 0);
	}

}

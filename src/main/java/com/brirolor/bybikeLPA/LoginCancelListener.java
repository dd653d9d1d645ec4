package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final LoginDialog loginDialog;

	LoginCancelListener(final LoginDialog menuPrincipalParam) {
		loginDialog = menuPrincipalParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int w) {
	}
}

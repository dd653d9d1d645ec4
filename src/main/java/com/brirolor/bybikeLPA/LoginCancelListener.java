/*
 * Cancel-button handler for the login dialog; it does nothing, relying on the AlertDialog closing
 * itself when any button is pressed.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final LoginDialog loginDialog;

	LoginCancelListener(final LoginDialog loginDialogParam) {
		loginDialog = loginDialogParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int w) {
	}
}

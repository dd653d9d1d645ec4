/*
 * Dialog button handler that opens the ChangePass screen, building the intent from the context
 * LoginDialog stores statically and starting it from that dialog's activity.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;
import android.content.Intent;

class ChangePasswordListener implements DialogInterface.OnClickListener {
	final LoginDialog loginDialog;

	ChangePasswordListener(final LoginDialog loginDialogParam) {
		loginDialog = loginDialogParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int w) {
		Intent recoverPassIntent = new Intent(LoginDialog.appContext, ChangePass.class);
		loginDialog.activity.startActivity(recoverPassIntent);

	}
}

/*
 * Yes-button handler that opens a LoginDialog on the helper's activity, passing along the value
 * given to showRegisteredDialog, which is stored here as email.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class RegisteredYesListener implements DialogInterface.OnClickListener{
	
	final RegisteredDialogHelper helper;
	private final String email;
	
	RegisteredYesListener(RegisteredDialogHelper helper, String value) {
		this.helper = helper;
		this.email = value;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
   	{
		LoginDialog dialogLogin = new LoginDialog(helper.activity,email);
		dialogLogin.showLoginDialog();
	}
}

/*
 * Accept-button handler for the login dialog: it reads the user and password from the fields
 * LoginDialog holds statically and rejects blanks with a toast. Otherwise it shows a wait dialog
 * and sends the MD5 hex of the password to requestLogin.
 */
package com.brirolor.bybikeLPA;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class LoginAcceptListener implements DialogInterface.OnClickListener {
	final LoginDialog loginDialog;

	LoginAcceptListener(final LoginDialog loginDialogParam) {
		loginDialog = loginDialogParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int w) {
		try {
			// Kept in a static field because UserLoginTask later saves this value as the email.
			LoginDialog.userName = LoginDialog.userInput.getText().toString();
			String pass = LoginDialog.passInput.getText().toString();
			if (LoginDialog.userName.equals("") || pass.equals("")) {
				MessageDialog helper = new MessageDialog(LoginDialog.appContext);
				helper.showToast(LoginDialog.appContext.getString(R.string.data_missing), R.drawable.nocorrect);
			} else {
				// Stored statically so UserLoginTask can dismiss it once the server answers.
				LoginDialog.waitDialog = ProgressDialog.show(loginDialog.activity, "", LoginDialog.appContext.getString(R.string.identifying));
				LoginDialog.waitDialog.setCancelable(true);
				pass = LoginDialog.md5(pass);
				loginDialog.requestLogin(LoginDialog.userName, pass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

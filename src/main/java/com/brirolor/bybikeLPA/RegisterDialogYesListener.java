/*
 * Handles the Yes answer to the registration question by showing a LoginDialog built on the
 * Activity that displayed the question, which is passed in at construction.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.DialogInterface;

class RegisterDialogYesListener implements DialogInterface.OnClickListener {
  final UserSession owner;
private final Activity activity;

  RegisterDialogYesListener(UserSession owner, Activity activity) {
      this.owner = owner;
	this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
	  
	  new LoginDialog(activity,"").showLoginDialog();
  }

}

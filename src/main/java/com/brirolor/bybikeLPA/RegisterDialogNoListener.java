/*
 * Handles the No answer to the registration question by opening the Info screen;
 * FLAG_ACTIVITY_NEW_TASK is needed because owner.context is the application context set by
 * showRegisterDialog, not an Activity.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterDialogNoListener implements DialogInterface.OnClickListener {
  final UserSession owner;

  RegisterDialogNoListener(UserSession owner) {
      this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int id) {

	  // Se muestra la informacion.
		Intent intent = new Intent(owner.context, Info.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
  }

}

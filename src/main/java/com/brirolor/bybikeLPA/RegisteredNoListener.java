/*
 * No-button handler that starts the Info screen from the helper's static application context.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;
import android.content.Intent;

class RegisteredNoListener implements DialogInterface.OnClickListener{

	final RegisteredDialogHelper helper;
	
	RegisteredNoListener(RegisteredDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent infoIntent = new Intent(RegisteredDialogHelper.appContext, Info.class);
		// The context is an application context rather than an activity, so startActivity needs
		// FLAG_ACTIVITY_NEW_TASK.
		infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RegisteredDialogHelper.appContext.startActivity(infoIntent);
	}
		
}

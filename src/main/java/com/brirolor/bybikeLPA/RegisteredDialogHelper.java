/*
 * Shows a non-cancelable yes/no dialog asking whether the user is registered: yes opens the login
 * dialog with the given value, and no starts the Info screen. The static appContext is set on each
 * call and read by RegisteredNoListener, so a helper must have shown its dialog before that
 * listener can fire.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class RegisteredDialogHelper {
	
	Activity activity;
	
	static Context appContext;
	
	public RegisteredDialogHelper(Activity activity){
		this.activity = activity;
	}
	
	public void showRegisteredDialog(String value){
		
		appContext = activity.getApplicationContext();
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // set dialog message
        alertDialogBuilder
            .setMessage(R.string.is_registered)
            .setCancelable(false)
            .setPositiveButton(R.string.yes, new RegisteredYesListener(this, value))
            .setNegativeButton(R.string.no,new RegisteredNoListener(this));
		
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

}

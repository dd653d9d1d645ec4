/*
 * Shows the login form and starts the server check. showLoginDialog inflates the form and fills
 * the static context and input fields that the accept, cancel and change-password listeners and
 * UserLoginTask read later, so it must run before any of them. requestLogin hands UserLoginTask
 * the server URL with the user name and hashed password, and the action string given at
 * construction tells that task where to go after a successful login.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginDialog {
	Activity activity;
	static Context appContext;
	static EditText userInput;
	static EditText passInput;
	static Dialog waitDialog;
	static String userName;
	String action;

	/**
	 * Hashes the platform-default bytes of in with MD5 and writes each of the 16 bytes as two
	 * lowercase hex digits, giving 32 characters. For example, byte 0x0A yields "a" from
	 * toHexString and is padded to "0a". If MD5 is unavailable, the string built so far, which is
	 * empty, is returned.
	 */
	public static String md5(String in) {
		MessageDigest digest;
		String md5 = "";
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(in.getBytes());
			byte[] bytes = digest.digest();
	        for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if(hex.length()==1){
					md5 = md5 + "0"+ hex;
				}
				else{
					md5 = md5 + hex;
				}
			}
			return md5;
		} catch (NoSuchAlgorithmException e) {
		}
		return md5;
	}

	public LoginDialog(Activity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	public void showLoginDialog() {
		appContext = activity.getApplicationContext();
		LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.login, null);
		AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(activity);
		userInput = (EditText) textEntryView.findViewById(R.id.loginUser);
		userInput.setSelection(userInput.getText().length());
		passInput = (EditText) textEntryView.findViewById(R.id.loginPass);
		loginDialogBuilder.setTitle(R.string.your_data);
		loginDialogBuilder.setView(textEntryView);
		loginDialogBuilder.setPositiveButton(R.string.accept, new LoginAcceptListener(this));
		loginDialogBuilder.setNegativeButton(R.string.cancel, new LoginCancelListener(this));
		loginDialogBuilder.setNeutralButton(appContext.getString(R.string.btn_remember), new ChangePasswordListener(this));
		loginDialogBuilder.show();
	}

	public void requestLogin(String user, String pass) {
		UserLoginTask userLoginTask = new UserLoginTask(this);
		// The logged URL leaves out the pass parameter.
		Log.i("url", appContext.getString(R.string.url) + "getUser.php?user=" + Uri.encode(user));
		userLoginTask.execute(new String[] { appContext.getString(R.string.url) + "getUser.php?user=" + Uri.encode(user) + "&pass=" + pass });
	}
}

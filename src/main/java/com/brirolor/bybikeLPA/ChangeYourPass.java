/*
 * Lets a signed-in user set a new password. onCreate loads the stored user data from UserSession.
 * changePass checks that the two password fields match and are not empty, then sends the
 * URL-encoded email from userData[1] and the MD5 hex of the new password to a web script through
 * ChangeYourPassTask. When the check fails, a centered toast is shown and nothing is sent. The
 * activity and progress dialog are held in static fields, so every instance shares them.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChangeYourPass extends Activity{
	
	static Activity activity;
	UserSession session;
	String[] userData;
	static Dialog progressDialog;
	
	EditText passField;
	EditText passConfirmField;
	
	/**
	 * Hashes the text's bytes in the platform default charset, and toHex turns the 16-byte digest
	 * into a 32-character lowercase hex string.
	 */
	public static String md5(String text) {
        byte[] digest = null;
        byte[] defaultBytes = text.getBytes();
 
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(defaultBytes);
            digest = algorithm.digest();
        }
        catch (NoSuchAlgorithmException nsae) {
            System.out.println("Error creando Digest");
        }
        return toHex(digest);
    }
    /**
     * Each byte is masked with 0xFF to give 0..255 and written as two hex digits. Values below
     * 0x10 get a leading zero, so byte 0x0A gives "0a" and byte -1 gives "ff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes)
        {
            if ((0xFF & b) < 0x10)
            {
                hexString.append("0" + Integer.toHexString((0xFF & b)));
            } else
            {
                hexString.append(Integer.toHexString(0xFF & b));
            }
        }
        return hexString.toString();
    }
	
	public void changePass(View v){
		
		// A request is sent only when the fields are equal and neither is empty.
		if(passField.getText().toString().equals(passConfirmField.getText().toString()) && !passField.getText().toString().equals("") && !passConfirmField.getText().toString().equals("")){
			progressDialog = ProgressDialog.show(ChangeYourPass.this,"", ChangeYourPass.this.getApplicationContext().getString(R.string.sending));
			progressDialog.setCancelable(true);
			new ChangeYourPassTask(ChangeYourPass.this).execute(this.getApplicationContext().getString(R.string.web_url)+"scripts/mobile_change_pass.php?email="+Uri.encode(userData[1])+"&pass="+md5(passField.getText().toString()));
		}	
		else{
			// A mismatch is reported first, so the empty-field branches are reached only when both
			// fields hold the same text. An empty pair therefore shows no_pass1.
			if(!passField.getText().toString().equals(passConfirmField.getText().toString())){
				Toast toast = Toast.makeText(getApplicationContext(), this.getApplicationContext().getString(R.string.no_equals),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
			else if(passField.getText().toString().equals("")){
				Toast toast = Toast.makeText(getApplicationContext(), this.getApplicationContext().getString(R.string.no_pass1),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
			else if(passConfirmField.getText().toString().equals("")){
				Toast toast = Toast.makeText(getApplicationContext(), this.getApplicationContext().getString(R.string.no_pass1),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
		}	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_v3);
		
		passField = (EditText) findViewById(R.id.ed_pass);
		passConfirmField = (EditText) findViewById(R.id.ed_pass2);
		
		session = new UserSession(getApplicationContext());
		// changePass reads userData[1] as the email, so this must run before any click.
		userData = session.getUserDataWithEmail();

		activity = this;
		
	}
}

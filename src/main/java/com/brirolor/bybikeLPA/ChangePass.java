/*
 * Screen where a user enters an email address to request a new password. A non-empty address is
 * URL-encoded into a query on the web_url resource and passed to ChangePassTask, after a
 * cancelable progress dialog is shown. An empty field shows only a centered toast.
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

public class ChangePass extends Activity{
	
	Activity activity;
	static Dialog progressDialog;
	EditText emailField;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_v2);
		
		emailField = (EditText) findViewById(R.id.ed_email);
		activity = this;
	}

	public void sendEmail(View v){

		if(!emailField.getText().toString().equals("")){
			progressDialog = ProgressDialog.show(this,"", this.getApplicationContext().getString(R.string.sending));
			progressDialog.setCancelable(true);
			new ChangePassTask(this).execute(this.getApplicationContext().getString(R.string.web_url)+"scripts/mobile_send_new_pass.php?email="+Uri.encode(emailField.getText().toString()));
		}	
		else{
			Toast toast = Toast.makeText(getApplicationContext(), this.getApplicationContext().getString(R.string.need_email),Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}	
		
	}
}

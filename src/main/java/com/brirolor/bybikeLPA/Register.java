/*
 * Shows the registration form and hands the button click to a RegisterClickListener created with
 * this activity. The four input fields and the button are kept in static fields, so they are
 * reachable through the class rather than through an instance. Back and the menu item for the main
 * menu both start MenuPrincipal, and the other menu items open the parking, notices, incidence and
 * information screens.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class Register extends Activity {

	Activity activity;
	Context context;
	/**
	 * Static, so each new instance overwrites these with its own views; they stay null until
	 * onCreate runs.
	 */
	static EditText nameField, emailField, passwordField, repeatPasswordField;
	static Button registerButton;
	  
	@Override
	public void onBackPressed() {
		// super is not called, so this activity stays in the stack under the new main menu.
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Ocultar la cabecera
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		
		activity = this;
		context = this.getApplicationContext();
				
		nameField = (EditText) findViewById(R.id.registerName);
		emailField = (EditText) findViewById(R.id.registerCorreo);
		passwordField = (EditText) findViewById(R.id.contraRegister);
		repeatPasswordField = (EditText) findViewById(R.id.repContraRegister);
		registerButton = (Button) findViewById(R.id.butRegister);
		// The listener receives the activity, and the fields it may read are already assigned at
		// this point.
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.account, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_menu:
            	Intent intent = new Intent(activity, MenuPrincipal.class);
            	startActivityForResult(intent, 0);
            	break;            
            case R.id.parking_menu:
            	new LocationFetcher(activity, context, 1).openParkingScreen();
            	break;            
            case R.id.notices_menu:
            	// allNotices=false is the same flag the other screens send to Notices.
            	Bundle b = new Bundle();
            	b.putBoolean("allNotices", false);
            	Intent noticeIntent = new Intent(activity, Notices.class);
            	noticeIntent.putExtras(b);
            	startActivityForResult(noticeIntent, 0);
            	break;
            case R.id.incidence_menu:
            	
            	UserSession preferences = new UserSession(context);
            	String[] data = preferences.getUserDataWithEmail();
        		
            	// Same three-way split on the stored user id as in the other screens: mode 1 with
            	// id, email and name, mode 2 with only the email for this literal, or the plain
            	// Incidence screen when there is no id.
            	if (data[0] != null && !data[0].equals("2773")) {
            		
            		Bundle userData = new Bundle();
            		userData.putInt("mode", 1);
            		userData.putInt("userID", Integer.valueOf(data[0]));
            		userData.putString("userEmail", data[1]);
            		userData.putString("userName", data[2]);
            		Intent i = new Intent(activity, IncidenceData2.class);
            		i.putExtras(userData);
            		startActivityForResult(i, 0);
            		
         		} else if (data[0] != null && data[0].equals("2773")) {
         			
         			Intent i = new Intent(activity, IncidenceData2.class);
         			Bundle userData = new Bundle();
         			userData.putInt("mode", 2);
        			userData.putString("userEmail", data[1]);
        			i.putExtras(userData);
        			startActivityForResult(i, 0);
         			
         		} else {         			
         			Intent i = new Intent(activity, Incidence.class);
         			startActivityForResult(i, 0);
         		}
            	
            	break;            
            case R.id.information_menu:
            	Intent infoIntent = new Intent(activity, Info.class);
            	startActivityForResult(infoIntent, 0);
            	break;
	        default:
	            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}

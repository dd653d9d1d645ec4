/*
 * Screen that receives an email and a name through Intent extras and can ask the server about a
 * payment. checkPayment starts CheckRegisterTask with the URL-encoded email, and the check
 * button's clicks go to a CheckRegisterClickListener that is given this activity. The back key and
 * the options menu open other screens as new activities, each with request code 0. The incidence
 * entry picks which incidence screen to open from the user id stored in UserSession.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;

public class CheckRegister extends Activity {
	
	Button checkButton;
	String email;
	String name;
	Activity activity;
	Context context;
	
	
	/**
	 * Depends on context and email, which onCreate sets. The query is built on the url resource,
	 * while the password screens use web_url.
	 */
	public void checkPayment(){
		
		new CheckRegisterTask(this).execute(this.context.getString(R.string.url)+"/checkPayment.php?email="+Uri.encode(this.email));

	}
	
	/**
	 * Starts the main menu instead of finishing, so this screen stays on the back stack beneath
	 * it.
	 */
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.check_register);
		
		// The launching intent must carry extras; without any, getExtras returns null. The keys
		// read are "email" and "nombre".
		Bundle extras = getIntent().getExtras();
		email = extras.getString("email");
		name = extras.getString("nombre");
		
		activity = this;
		
		context = getApplicationContext();
		
		checkButton = (Button)findViewById(R.id.checkRegister);
		
		checkButton.setOnClickListener(new CheckRegisterClickListener(this));
	  
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		
		inflater.inflate(R.menu.account, menu);
		
		return true;
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        
		// Handle item selection
        switch (item.getItemId()) {
        
        case R.id.menu_menu:
        	
        	Intent menuIntent = new Intent(activity, MenuPrincipal.class);
	    	startActivityForResult(menuIntent, 0);
        	
        	return true;
        	
        case R.id.parking_menu:
        	
        	// The third LocationFetcher argument selects its mode. Parking entries pass 1, and the
        	// rent entries in other screens pass 2.
        	new LocationFetcher(activity, context, 1).openParkingScreen();
	    	
	    	return true;
	    	
        case R.id.notices_menu:
        	
        	Bundle noticesBundle = new Bundle();
        	noticesBundle.putBoolean("allNotices", false);
        	
        	Intent noticesIntent = new Intent(activity, Notices.class);
        	noticesIntent.putExtras(noticesBundle);
        	startActivityForResult(noticesIntent, 0);
        	
        	return true;
        	
        case R.id.incidence_menu:
        	
        	// As the bundle keys below read it, userData[0] is the id, [1] the email and [2] the
        	// name.
        	UserSession session = new UserSession(context);
			String[] userData = session.getUserDataWithEmail();
			
			// A non-null id other than the string "2773" opens IncidenceData2 in mode 1 with the
			// id, email and name. An id equal to "2773" opens it in mode 2 with the email only. A
			// null id falls back to the Incidence screen.
			if(userData[0] != null && !userData[0].equals("2773")){
				
				Bundle userBundle = new Bundle();
	            userBundle.putInt("mode", 1);
	            // Integer.valueOf requires userData[0] to be numeric text; for example, "15"
	            // becomes 15.
	            userBundle.putInt("userID", Integer.valueOf(userData[0]));
	            userBundle.putString("userEmail", userData[1]);
	            userBundle.putString("userName", userData[2]);
	            
	            Intent dataIntent = new Intent(activity, IncidenceData2.class);
	            dataIntent.putExtras(userBundle);
	            startActivityForResult(dataIntent, 0);
	            
			}
			else if(userData[0] != null && userData[0].equals("2773")){
				
				Intent dataIntent = new Intent(activity, IncidenceData2.class);
				
				Bundle userBundle = new Bundle();
	            
				userBundle.putInt("mode", 2);
	            userBundle.putString("userEmail", userData[1]);
	            
	            dataIntent.putExtras(userBundle);
	            startActivityForResult(dataIntent, 0);
	            
			}
			else{

            	Intent incidenceIntent = new Intent(activity, Incidence.class);
            	startActivityForResult(incidenceIntent, 0);
            	
			}
			
        	return true;
        	
        case R.id.information_menu:
        	
        	Intent infoIntent = new Intent(activity, Info.class);
        	startActivityForResult(infoIntent, 0);
        	
        	return true;
        	
        default:
        
        	return super.onOptionsItemSelected(item);
        
        }
    
	}
	
}

/*
 * Incidence screen whose radio buttons ask whether the user wants to be contacted. Clicks on them
 * go to IncidenceYesListener and IncidenceNoListener, which are built with this activity and can
 * reach its package-private email label, email field and send button. The options menu opens other
 * screens as new activities with request code 0. Its account and rent entries first check
 * registration in UserSession and show a registration dialog to unregistered users.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class Incidence extends Activity {
    Context context;
    Activity activity;
    
    RadioButton contactYes, contactNo;
	TextView userEmailLabel;
	EditText userEmailField;
    Button sendButton;
    
    /**
     * These listeners are built during construction, before onCreate has assigned any view field,
     * so those fields are still null at that point.
     */
    private View.OnClickListener contactYesListener = new IncidenceYesListener(this);
    private View.OnClickListener contactNoListener = new IncidenceNoListener(this);
    View.OnClickListener ticketOptionListener = new IncidenceEmailListener(this);
    View.OnClickListener ticketSendListener = new IncidenceOtherListener(this);
    
    @Override
	public void onBackPressed() {
		
    	// Starts the main menu rather than finishing, so this screen remains underneath it on the
    	// back stack.
    	Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
		
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.incidence);
        
        activity = this;
        context = getApplicationContext();
        
        contactYes = (RadioButton)findViewById(R.id.contact_yes);
        contactNo = (RadioButton)findViewById(R.id.contact_no);
        
        // The listeners work only after this point, because onCreate must have run for the views
        // they reach to exist.
        contactYes.setOnClickListener(contactYesListener);
        contactNo.setOnClickListener(contactNoListener);
        
        userEmailLabel = (TextView)findViewById(R.id.userEmail);
    	// The two ids differ only in case: userEmail is the label and UserEmail is the editable
    	// field.
    	userEmailField = (EditText)findViewById(R.id.UserEmail);
        sendButton = (Button)findViewById(R.id.butIncidencia);

    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		
		inflater.inflate(R.menu.incidences, menu);
		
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
        	
        	new LocationFetcher(activity, context, 1).openParkingScreen();
	    	
	    	return true;
	    	
        case R.id.notices_menu:
        	
        	Bundle noticesBundle = new Bundle();
        	noticesBundle.putBoolean("allNotices", false);
        	
        	Intent noticesIntent = new Intent(activity, Notices.class);
        	noticesIntent.putExtras(noticesBundle);
        	startActivityForResult(noticesIntent, 0);
        	
        	return true;
        	
        case R.id.information_menu:
        	
        	Intent infoIntent = new Intent(activity, Info.class);
        	startActivityForResult(infoIntent, 0);
        	
        	return true;
        	
        // For unregistered users, both account and rent show the same dialog with the argument
        // "alquilar". Registered users go to Uses here.
        case R.id.account_menu:
        	
        	UserSession userSession = new UserSession(context);
			// The Boolean is unboxed in the if below.
			Boolean isRegistered = userSession.isRegistered();
			
			if (!isRegistered){
								
				RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity); 
				dialogHelper.showRegisteredDialog("alquilar");
				
			} else {
				
				Intent intent = new Intent(activity, Uses.class);
			    startActivityForResult(intent, 0);
			
			}
        	
        	return true;
        	
        case R.id.rent_menu:
        	
        	UserSession userSession2 = new UserSession(context);
			Boolean isRegistered2 = userSession2.isRegistered();
			
			if (!isRegistered2){
								
				RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity); 
				dialogHelper.showRegisteredDialog("alquilar");
				
			} else {
				
				// Rent passes mode 2 to LocationFetcher, while the parking entry passes 1.
				new LocationFetcher(activity, context, 2).openParkingScreen();
			
			}
        	
        	return true;
        	
        default:
        
        	return super.onOptionsItemSelected(item);
        
        }
    
	}

}

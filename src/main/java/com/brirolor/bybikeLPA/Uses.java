/*
 * Account screen that lists the user's rentals. On create it reads both ids from UserSession,
 * shows a cancelable loading dialog and starts a RentalsDownloadTask on getUses.php with both ids
 * in the query. The list view and the loading dialog are public static fields, so other classes
 * can reach the latest instance's views without a reference to it. The options menu leads to the
 * main menu, the parking screen, renting (through login when not registered), incidence reporting
 * and information. Back starts MenuPrincipal instead of finishing this activity.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Uses extends Activity{
	
	/**
	 * Static, so it is overwritten by each onCreate and refers to the most recently created
	 * screen's list.
	 */
	public static PullToRefresh usesList;
	
	String userId = "";
	String userJoomla = "";
	String expirationDate = "";
	String seasonTicketId = "";
	Activity activity;
	Context context;
	
	public static ProgressDialog loadingDialog;
	
	boolean refreshing = false;
	
	private Button disconnectButton;
	
	TextView bonobiciText, ultimoUsoText;
	
	public void loadUses(String id, String idExterno){
		
		RentalsDownloadTask downloadTask = new RentalsDownloadTask(this);
		
		// Ids are appended without URL encoding, so they must hold no characters that need
		// escaping; the base URL resource must end where the path begins.
		Log.i("url", this.context.getString(R.string.url) + "getUses.php?userID=" + id + "&userJoomla=" + idExterno);
		
        downloadTask.execute(new String[]{this.context.getString(R.string.url) + "getUses.php?userID=" + id + "&userJoomla=" + idExterno});
	
	}
	
	/**
	 * The public void method taking a View matches what a layout onClick attribute requires.
	 */
	public void goToChangePass(View v){
		Intent changePassIntent = new Intent(activity, ChangeYourPass.class);
		startActivity(changePassIntent);
	}
	
	@Override
	public void onBackPressed(){
    
		// This activity is not finished, so it stays on the back stack under the new
		// MenuPrincipal.
		Intent returnMain = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(returnMain,0);
		
    } 

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.activity = this;
		// The application context serves resources, the session and the URL; dialogs and intents
		// use the activity instead.
		this.context = this.getApplicationContext();
		
		this.setContentView(R.layout.uses);
		
		bonobiciText = (TextView) findViewById(R.id.Bonobici);
		ultimoUsoText = (TextView) findViewById(R.id.UltimoUso);
		usesList = (PullToRefresh) findViewById(R.id.listUses);
		
		// Loaded from assets on every create; createFromAsset throws if the font file is missing.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "FuturaExtended.ttf");
						
		bonobiciText.setText(R.string.validez);
		
		UserSession session = new UserSession(this.context);
		
		// Index 0 is the user id and index 1 the value sent as userJoomla.
		String[] userIds = session.getUserIds();
		
		userId = userIds[0];
		userJoomla = userIds[1];
			
		usesList.setOnRefreshListener(new UsesLoader(this));
		
		disconnectButton = (Button) findViewById(R.id.disconnect);
		disconnectButton.setTypeface(myTypeface);
		
		disconnectButton.setOnClickListener(new MenuButtonListener(this));
		   
		// Shown before the download starts and cancelable, so the user can dismiss it while the
		// load runs; being static, it can be dismissed from elsewhere.
		loadingDialog = ProgressDialog.show(this, "", this.context.getString(R.string.loading));
		loadingDialog.setCancelable(true);
                	
		// Initial load; later loads come through the UsesLoader registered as the refresh listener
		// above.
		loadUses(userId,userJoomla);
		
    
    }

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account, menu);
        // Returning true makes the inflated menu display.
        return true;
    }
    

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays false for items not matched below, which then fall through to the superclass
	    // handler.
	    boolean handled = false;
	    switch (item.getItemId()) {
	        case R.id.menu_menu:
	        
				Intent menuIntent = new Intent(activity, MenuPrincipal.class);
				startActivityForResult(menuIntent,0);
				handled = true;
				break;
	    	case R.id.parking_menu:
                // Mode 1 is passed for the parking item, while the rent item below passes 2.
                LocationFetcher fetcher = new LocationFetcher(activity, this.context, 1);
                fetcher.openParkingScreen();
	            handled = true;
	            break;
	        case R.id.rent_menu:
	        	UserSession session = new UserSession(context);
	           	// Unregistered users get the login dialog with the value alquilar instead of the
	           	// rental screen.
	           	if(!session.isRegistered()){
	        		LoginDialog dialog = new LoginDialog(activity,"alquilar");
	           		dialog.showLoginDialog();
	        	}
	        	else {
	        		LocationFetcher rentFetcher = new LocationFetcher(activity, this.context, 2);
	        		rentFetcher.openParkingScreen();
	        	}
	            handled = true;
	            break;
	        case R.id.incidence_menu:
	        {
	            String[] array = new UserSession(this.context).getUserDataWithEmail();
	            // A null id opens the plain Incidence screen, and "2773" mode 2 with only the email.
	            // Any other id must be numeric, or Integer.valueOf throws.
	            if(array[0]!=null && !array[0].equals("2773")){
                		
                	// Mode 1 carries the numeric id, email and name, while the mode 2 branch below
                	// carries only the email.
                	Bundle bundle = new Bundle();
            		
            		bundle.putInt("mode", 1);
            		bundle.putInt("userID", Integer.valueOf(array[0]));
            		bundle.putString("userEmail", array[1]);
            		bundle.putString("userName", array[2]);
		
            		Intent navegacion = new Intent(activity, IncidenceData2.class);
		
            		navegacion.putExtras(bundle);
		
            		startActivityForResult(navegacion,0);
            		
            	}
            	else if (array[0]!=null && array[0].equals("2773")){
            		
            		Intent navegacion = new Intent(activity, IncidenceData2.class);
            		
            		Bundle bundle = new Bundle();
            		
            		bundle.putInt("mode", 2);
            		
            		bundle.putString("userEmail", array[1]);
		
            		navegacion.putExtras(bundle);

            		startActivityForResult(navegacion,0);
            		
            	}
            
            	else {
            	
            		Intent incidenceIntent = new Intent(activity, Incidence.class);
	            	startActivityForResult(incidenceIntent,0);
            	}
            
	            handled = true;
	            break;
	        }
	        case R.id.information_menu:
	            Intent infoIntent = new Intent(activity, Info.class);
				startActivityForResult(infoIntent,0);
	            handled = true;
	            break;
	    }
	    if(!handled){
	        handled = super.onOptionsItemSelected(item);
	    }
	    return handled;

	}
    

}

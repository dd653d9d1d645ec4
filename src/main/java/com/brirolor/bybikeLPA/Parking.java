/*
 * Shows a tabbed parking screen whose tabs depend on the "tab" extra, and passes the "lat" and
 * "lng" extras on to every tab fragment in one shared Bundle. TabManager is built on the TabHost
 * before any tab is added. After a recreation, the tab tag stored by onSaveInstanceState takes
 * precedence over the default tab. The options menu sends the user to other screens, and some
 * items are gated on the user's registration state.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

public class Parking extends android.support.v4.app.FragmentActivity {
	
	/**
	 * Static and set in onCreate, so it holds the most recently created instance; the menu
	 * handlers use it as the Context for every Intent they build.
	 */
	static Activity activity;
	Context context;
	/**
	 * Coordinates arrive as strings and are forwarded unchanged to the tab fragments.
	 */
	String lng, lat;
	/**
	 * Chooses the tab layout: 1 adds list and favorites and shows list; 2 adds only map; 3 adds
	 * list and favorites and shows favorites; any other value adds no tabs.
	 */
	int tab;
	TabHost tabHost;
	TabManager tabManager;
		
	/**
	 * Does not call super, so the activity is not finished; Back instead starts the main menu on
	 * top of it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
		
		activity = this;
		context = this.getApplicationContext();
		setContentView(R.layout.tabs);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById must have setup() called before tabs are added to it.
		tabHost.setup();

		// The manager gets the host and the container id, and it receives every tab through addTab
		// below.
		tabManager = new TabManager(this, tabHost, R.id.realtabcontent);
        
        Bundle extras = getIntent().getExtras();
        tab = extras.getInt("tab");
        lat = extras.getString("lat");
        lng = extras.getString("lng");
		
		// Se empaquetan los datos que se enviarán a los Activity de las tabs mediante un Bundle
		Bundle arguments = new Bundle();
		arguments.putString("lat", lat);
		arguments.putString("lng", lng);
		
		// For example, extras with tab=3 register "list" and "favorite", then select "favorite";
		// both fragments get the same arguments Bundle.
		if (tab == 1) {
	
			tabManager.addTab("list", tabHost.newTabSpec("list").setIndicator(context.getString(R.string.parking), activity.getResources().getDrawable(R.drawable.parking_list_tab)), ParkingListFragment.class, arguments);
	        tabManager.addTab("favorite", tabHost.newTabSpec("favorite").setIndicator(context.getString(R.string.favorite), activity.getResources().getDrawable(R.drawable.fav_tab)), FavoritesFragment.class, arguments);
	        tabHost.setCurrentTabByTag("list");

		} else if (tab == 2) { 
	
			tabManager.addTab("map", tabHost.newTabSpec("map").setIndicator(context.getString(R.string.map), activity.getResources().getDrawable(R.drawable.maps_tab)), Maps.class, arguments);
			tabHost.setCurrentTabByTag("map");

		} else if (tab == 3) {
			tabManager.addTab("list", tabHost.newTabSpec("list").setIndicator(context.getString(R.string.parking),activity.getResources().getDrawable(R.drawable.parking_list_tab)), ParkingListFragment.class, arguments);
	        tabManager.addTab("favorite", tabHost.newTabSpec("favorite").setIndicator(context.getString(R.string.favorite), activity.getResources().getDrawable(R.drawable.fav_tab)), FavoritesFragment.class, arguments);
	        tabHost.setCurrentTabByTag("favorite");
		}
		
		// Runs after the tabs are added, so the saved tag can match an existing tab; on first
		// launch bundle is null and the default chosen above stays.
		if (bundle != null) {
            tabHost.setCurrentTabByTag(bundle.getString("tab")); //set the tab as per the saved state
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.parking, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_menu:
	        	Intent intent = new Intent(activity, MenuPrincipal.class);
	        	startActivityForResult(intent, 0);
	        	break;            
            case R.id.notices_menu:
            	Bundle bundle = new Bundle();
            	bundle.putBoolean("allNotices", false);
            	Intent newIntent = new Intent(activity, Notices.class);
            	newIntent.putExtras(bundle);
            	startActivityForResult(newIntent, 0);
            	break;
            case R.id.incidence_menu:
            	
            	UserSession preferences = new UserSession(context);
            	String[] data = preferences.getUserDataWithEmail();
            		            	            		
            	// data[0] is the stored user id as text. A non-null id other than this literal
            	// gets mode 1 with the numeric id, email and name; this exact literal gets mode 2
            	// with only the email; a null id opens the plain Incidence screen.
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
            case R.id.account_menu:            	
            	// Registered users go to Uses; others see the registration dialog with the
            	// "alquilar" argument.
            	if (new UserSession(context).isRegistered()) {
            		startActivityForResult(new Intent(activity, Uses.class), 0);
            	} else {
            		RegisteredDialogHelper helper = new RegisteredDialogHelper(activity);
            		helper.showRegisteredDialog("alquilar");
            	}
            	break;
            case R.id.rent_menu:
            	if (new UserSession(context).isRegistered()) {
            		// Passes 2 to LocationFetcher, where the other screens' parking item passes 1.
            		new LocationFetcher(activity, context, 2).openParkingScreen();
            	} else {
            		RegisteredDialogHelper helper = new RegisteredDialogHelper(activity);
            		helper.showRegisteredDialog("alquilar");
            	}
            	break;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	    // Returning true marks the item as handled; unknown ids were already passed to the
	    // superclass.
	    return true;
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tag under the same "tab" key that onCreate reads back.
        outState.putString("tab", tabHost.getCurrentTabTag()); //save the tab selected
    }
}

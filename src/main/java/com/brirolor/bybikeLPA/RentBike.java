/*
 * Lists the locks of one parking spot for renting a bike. The parking id, its address, the
 * coordinates and the tab come from the intent extras and are stored in static fields. onCreate
 * first shows an instruction dialog whose accept button is handled by RentBikeDialogListener. It
 * then shows a progress dialog and starts a LockListTask on getLocksData.php. Pulling the
 * PullToRefresh view calls RentBikeCallback.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class RentBike extends Activity {

	Activity activity;
	Context context;
	/**
	 * Static, so the pull-to-refresh view is reachable through the class after onCreate.
	 */
	static PullToRefresh rentData;
	public static ProgressDialog progressDialog;
	/**
	 * Static copies of the extras, shared by every instance and overwritten on each onCreate.
	 */
	static String lng, lat, parkingAddress;
	static int parkingId, tab;
	
	/**
	 * For parkingID 7 the request goes to the R.string.url base followed by
	 * "getLocksData.php?parkingID=7"; the task runs asynchronously and this method returns
	 * immediately.
	 */
	public void loadLocks(int parkingID) {
		LockListTask task = new LockListTask(this);
		task.execute(context.getString(R.string.url) + "getLocksData.php?parkingID=" + parkingID);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    Bundle bundle = this.getIntent().getExtras();
	    lat = bundle.getString("lat");
	    lng = bundle.getString("lng");
	    // Bundle.getInt returns 0 when a key is absent, so a missing "tab" or "parkingID" becomes
	    // 0.
	    tab = bundle.getInt("tab");
	    parkingId = bundle.getInt("parkingID");
	    parkingAddress = bundle.getString("parkingAddress");
	    
		setContentView(R.layout.rent_bike);
		activity = this;
		context = getApplicationContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		// The instruction layout is inflated with no parent; the dialog's positive button is the
		// only one defined.
		builder.setView(inflater.inflate(R.layout.pull_the_wire, null)).setPositiveButton(R.string.accept, new RentBikeDialogListener(this));
		builder.create().show();
		
		TextView textView = (TextView) findViewById(R.id.parking_name);
		textView.setText(parkingAddress);
		rentData = (PullToRefresh) findViewById(R.id.rent_data);
		// The three-argument show() gives a dialog that is not cancelable. It is public static and
		// opened before loadLocks starts.
		progressDialog = ProgressDialog.show(this, "", context.getString(R.string.loading));
		// Registered before the first load, so a pull during loading already reaches the callback.
		rentData.setOnRefreshListener(new RentBikeCallback(this));
		loadLocks(parkingId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rent, menu);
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
            case R.id.incidence_menu:
            	
            	UserSession preferences = new UserSession(context);
            	String[] data = preferences.getUserDataWithEmail();
        		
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
            	// Unregistered users get a LoginDialog with "user" here, where the other screens
            	// show the registration dialog.
            	if (!new UserSession(context).isRegistered()) {
            		LoginDialog loginDialog = new LoginDialog(activity, "user");
            		loginDialog.showLoginDialog();
            	} else {
            		startActivityForResult(new Intent(activity, Uses.class), 0);
            	}
            	break;
	        default:
	            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

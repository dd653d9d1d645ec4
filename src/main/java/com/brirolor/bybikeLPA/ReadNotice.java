/*
 * Displays one notice, whose id and title come from the intent extras, in a WebView. The page is
 * fetched from the server's readNotice.php by a NoticeLoadTask started at the end of onCreate. A
 * cancelable progress dialog is shown first and kept in a public static field, so it is reachable
 * through the class. A NoticeContext is exposed to the page's JavaScript under the name
 * "AndroidFunction". The options menu routes to the other screens.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ReadNotice extends Activity {
	
	/**
	 * Static, so it always refers to the view of the most recently created instance.
	 */
	static WebView webView;
	Activity activity;
	Context context;
	static String noticeId, title;
	public static ProgressDialog loadingDialog;
	
	/**
	 * Needs context, which onCreate assigns before calling it. With noticeID "15" the URL is the
	 * R.string.url base followed by "readNotice.php?noticeID=15"; the task runs asynchronously, so
	 * this method returns before the page loads.
	 */
	public void loadNotice(String noticeID) {
		NoticeLoadTask task = new NoticeLoadTask(this);
		String url = context.getString(R.string.url) + "readNotice.php?noticeID=" + noticeID;
		Log.i("adsf", url);
		task.execute(url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("2", "asdf");
		
	    // Read variables from Bundle
	    Bundle bundle = this.getIntent().getExtras();
	    noticeId = bundle.getString("noticeID");
	    title = bundle.getString("title");
		
		setContentView(R.layout.read_notice);
		activity = this;
		context = getApplicationContext();
		// Shown before the load starts; setCancelable(true) lets Back dismiss it even while the
		// load is still running.
		loadingDialog = ProgressDialog.show(this, "", context.getString(R.string.loading));
		loadingDialog.setCancelable(true);
		webView = (WebView) findViewById(R.id.read);
		
		NoticeContext noticeContext = new NoticeContext(this, this);
		// Registered before any page is loaded, so scripts in the notice page can call the object
		// as "AndroidFunction".
		webView.addJavascriptInterface(noticeContext, "AndroidFunction");

		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the page to reach the interface; the transparent background
		// lets the layout behind the WebView show through.
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		loadNotice(noticeId);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notices, menu);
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
            		            	            		
            	// Unlike the other screens, any non-null id takes the mode 1 path, with no
            	// special-case branch.
            	if (data[0] != null) {
            		
            		Bundle userData = new Bundle();
            		userData.putInt("mode", 1);
            		userData.putInt("userID", Integer.valueOf(data[0]));
            		userData.putString("userEmail", data[1]);
            		userData.putString("userName", data[2]);
            		Intent i = new Intent(activity, IncidenceData2.class);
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
            	if (new UserSession(context).isRegistered()) {
            		startActivityForResult(new Intent(activity, Uses.class), 0);
            	} else {
            		RegisteredDialogHelper helper = new RegisteredDialogHelper(activity);
            		helper.showRegisteredDialog("alquilar");
            	}
            	break;
            case R.id.rent_menu:
            	if(new UserSession(context).isRegistered()) {
            		new LocationFetcher(activity, context, 2).openParkingScreen();
            	} else {
            		RegisteredDialogHelper helper = new RegisteredDialogHelper(activity);
            		helper.showRegisteredDialog("alquilar");
            	}
            	break;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
}

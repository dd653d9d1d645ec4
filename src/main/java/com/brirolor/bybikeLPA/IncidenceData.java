/*
 * Shows an incidence form as inline HTML in a WebView. The page's submit button calls a JavaScript
 * function that forwards subject, message and priority to the IncidenceDataContext object
 * registered under the name AndroidFunction. onCreate reads mode-specific user data from the
 * intent extras, builds the page from localized strings, replaces percent signs and underscores
 * with HTML entities, and loads it. The progress dialog is a public static field, so code outside
 * this class can reach it.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class IncidenceData extends Activity {
	
	public static ProgressDialog progressDialog;
	Context context;
	Activity activity;
	WebView webView;
	
	/**
	 * In mode 1, userId, userName and userEmail are filled. Mode 2 fills only userEmail. Any other
	 * mode leaves all of them at their defaults of 0 and null.
	 */
	int mode, userId;
	String userName, userEmail;
	boolean submitted;
	
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
        mode = extras.getInt("mode");
        // Set to false on every onCreate.
        submitted = false;
        
        // A mode other than 1 or 2 matches no case and reads no user data.
        switch(mode){
        
        case 1:
        	
        	userId = extras.getInt("userID");
            userName = extras.getString("userName");
            userEmail = extras.getString("userEmail");
        	
        	break;
        	
        case 2:
        	
        	userEmail = extras.getString("userEmail");
        	
        	break;
        
        }
    	
		setContentView(R.layout.incidence_data);
		
		activity = this;
		context = getApplicationContext();
		
		webView = (WebView)findViewById(R.id.webIncidenceData);
		// Transparent, so only the page's coloured div paints over the layout behind it.
		webView.setBackgroundColor(Color.TRANSPARENT);
	    
		// This activity is passed as both constructor arguments.
		final IncidenceDataContext jsInterface = new IncidenceDataContext(this, this);
		
	    // The name AndroidFunction must match the object the page's script calls. JavaScript must
	    // also be enabled, or the onClick handler never runs.
	    webView.addJavascriptInterface(jsInterface, "AndroidFunction");
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    
	    
	    // Shown and dismissed within this same onCreate call. loadData returns without waiting for
	    // the page to render, so the dialog is gone before the page appears.
	    progressDialog = ProgressDialog.show(this, "", this.context.getString(R.string.loading));
	    
	    // The onClick reads the form fields by name. Renaming nuevaIncidencia, asunto, mensaje or
	    // prioridad requires changing the JavaScript call as well. Priority arrives as the option
	    // value, the string "1" or "2".
	    String data = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n" +
				   "<head>\n" +
				   "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
				   "<script type=\"text/javascript\">\n" +
				   "function enviarIncidencia(asunto, mensaje, prioridad) {\n" +
				   "AndroidFunction.enviarIncidencia(asunto, mensaje,prioridad);\n" +
				   "}\n" +
				   "</script>\n" +
				   "</head>\n" +
				   "<body>\n" +
				   "<div style=\"font-size:12pt; color:#333333; text-align:center; padding:15px; background-color:#c0e0e9; \" >\n" +
				   "<p>\n" +
				   "<form name = \"nuevaIncidencia\">\t\n" +
				   this.context.getString(R.string.subject)+"\n"+ 
				   "<br />\n" +
				   "<input type=\"text\" name=\"asunto\" value = \"\">\n" +
				   "<br>\n" +
				   this.context.getString(R.string.body)+"\n" +
				   "<br>\n" +
				   "<textarea name=\"mensaje\" rows=\"10\" cols=\"25\" value = \"\"> </textarea>\n" +
				   "<br>\n" +
				   this.context.getString(R.string.priority)+" <SELECT name=\"prioridad\">\n" +
				   "<option value=\"1\" > "+this.context.getString(R.string.low_priority)+" </option>\n" +
				   "<option value=\"2\"> "+this.context.getString(R.string.medium_priority)+" </option>\n" +
				   "</SELECT>\n" +
				   "<br>\n" +
				   "<br>\n" +
				   "<input type=submit value=\""+this.context.getString(R.string.send)+"\" onClick = \"enviarIncidencia(document.nuevaIncidencia.asunto.value, document.nuevaIncidencia.mensaje.value, document.nuevaIncidencia.prioridad.value)\">\n" +
				   "</form>\n" +
				   "</p>\n" +
				   "</div>\n" +
				   "</body>\n" +
				   "</html>"; 

	    //Los % se sustituyen por su valor ASCII para que el WebView los pueda ver y no de problemas.
	    data = data.replaceAll("%", "&#37;");
	    //Tambien los guiones bajos.
	    data = data.replaceAll("\\_", "&#95;");
	    // Passes MIME type text/html and a null encoding. Thanks to the replacements above, text
	    // such as "50%" reaches the page as "50&#37;" and still displays as 50%.
	    webView.loadData(data, "text/html", null);
	    progressDialog.dismiss();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		
		inflater.inflate(R.menu.incidences, menu);
		
		return true;
	
	}
	
	/**
	 * Each entry starts a new activity with request code 0. Account and rent check registration
	 * first.
	 */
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
        	
        case R.id.account_menu:
        	
        	UserSession userSession = new UserSession(context);
			Boolean isRegistered = userSession.isRegistered();
			
			// Unregistered users get the same "alquilar" dialog from both the account and rent
			// entries.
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
				
				// Rent uses LocationFetcher mode 2; parking uses mode 1.
				new LocationFetcher(activity, context, 2).openParkingScreen();
			
			}
        	
        	return true;
        	
        default:
        
        	return super.onOptionsItemSelected(item);
        
        }
    
	}

}

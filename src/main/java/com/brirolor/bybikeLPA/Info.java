/*
 * Hosts an information screen with three tabs, "aspaid", "contact" and "about". TabChangeListener
 * binds each tab to a fragment class shown in R.id.realtabcontent. The selected tab's tag is saved
 * in onSaveInstanceState and restored in onCreate. The options menu and the back key start other
 * screens, using the static activity field as the Intent source.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

public class Info extends FragmentActivity {
	
	/**
	 * Static reference set in onCreate to the latest instance. onBackPressed and every menu branch
	 * use it to build Intents.
	 */
	static Activity activity;
	Context context;
	TabHost tabHost;
	TabChangeListener tabsAdapter;
	
	@Override
	public void onBackPressed() {
		// Replaces the default finish with starting MenuPrincipal; request code 0 is not handled
		// here.
		startActivityForResult(new Intent(activity, MenuPrincipal.class), 0);
	}
	
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      activity = this;
      context = getApplicationContext();
      
      setContentView(R.layout.tabs);
        
      //TabHost
      tabHost = (TabHost) findViewById(android.R.id.tabhost);
      // A TabHost obtained through findViewById must have setup() called before tabs are added.
      tabHost.setup();
              
      tabsAdapter = new TabChangeListener(this, tabHost, R.id.realtabcontent);

      // Each tab is added with a tag, an indicator built from a string label and a drawable, a
      // fragment class and null arguments. The tags are what onSaveInstanceState stores under
      // "tab".
      tabsAdapter.addTab("aspaid", 
    		  tabHost.newTabSpec("aspaid").setIndicator(context.getString(R.string.aspaid),getResources().getDrawable(R.drawable.aspaid_tab)), PaidInfoFragment.class, null);
      
      tabsAdapter.addTab("contact",
      tabHost.newTabSpec("contact").setIndicator(context.getString(R.string.contact),getResources().getDrawable(R.drawable.contact_tab)), ContactFragment.class, null);
      
      tabsAdapter.addTab("about", 
      tabHost.newTabSpec("about").setIndicator(context.getString(R.string.about),getResources().getDrawable(R.drawable.about_tab)), AboutFragment.class, null); 
      
      // On first launch there is no saved state, and the first added tab, "aspaid", stays current.
      if (savedInstanceState != null) {
          tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
      }
     	        
   }
   
  @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      //Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.info, menu);
      return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      
	   switch (item.getItemId()) {
	   
	   case R.id.menu_menu: 
		      
	      startActivityForResult(new Intent(activity, MenuPrincipal.class),0);  
	      return true;
	   
       case R.id.parking_menu:
    	   
    	   // The parking item and the rent item both call openParkingScreen. They differ only in
    	   // the third constructor argument, 1 here and 2 for rent, and rent also requires a
    	   // registered user.
    	   LocationFetcher locationF = new LocationFetcher(activity, context, 1);
    	   locationF.openParkingScreen();
    	      	      	   
    	   return true;
    	   
       case R.id.notices_menu: {
	    	   
    	   Bundle new_datos = new Bundle();
    	   new_datos.putBoolean("allNotices", false);
  	  
		   Intent new_i = new Intent(activity, Notices.class);
		   new_i.putExtras(new_datos);			   
		   startActivityForResult(new_i,0);
	      
    	   return true;
       }
    	  
       case R.id.incidence_menu:
    	   
    	   UserSession userSession = new UserSession(context);
    	   // As used here, index 0 is the user id, 1 the email and 2 the name. A non-null id other
    	   // than "2773" opens IncidenceData2 in mode 1 with id, email and name. Exactly "2773"
    	   // opens it in mode 2 with only the email. A null id opens Incidence. Integer.valueOf
    	   // needs the id to be numeric.
    	   String[] userData = userSession.getUserDataWithEmail();
    	   
    	   if(userData[0] != null  && !userData[0].equals("2773")){
    		   
    		   Bundle datos = new Bundle();
    		   datos.putInt("mode", 1);				   		   
    		   datos.putInt("userID", Integer.valueOf(userData[0]));
    		   datos.putString("userEmail", userData[1]);
    		   datos.putString("userName", userData[2]);
    		   Intent i = new Intent(activity, IncidenceData2.class);
    		   i.putExtras(datos);			   
    		   startActivityForResult(i, 0);  
    		  
    	   }else if(userData[0] != null  && userData[0].equals("2773")){
    		   
    		   Intent new_i = new Intent(activity, IncidenceData2.class);
    		   Bundle datos = new Bundle();
    		   datos.putInt("mode", 2);
    		   datos.putString("userEmail", userData[1]);
    		   new_i.putExtras(datos);
    		   startActivityForResult(new_i,0); 
    		   
    	   }else{
    		  
    		   Intent new_i = new Intent(activity, Incidence.class);
    		   startActivityForResult(new_i,0);
    	   } 

    	   return true;
	 	     
       case R.id.account_menu:
	      	      	      	   	      
	      UserSession session = new UserSession(context);
	      // An unregistered user gets the registration dialog instead of the Uses screen.
	      if(!session.isRegistered()){
	    	   	RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity);
				dialogHelper.showRegisteredDialog("alquilar");	
       }else{
    	   Intent new_i = new Intent(activity, Uses.class);
		   startActivityForResult(new_i,0);
       }
       return true;
       
       case R.id.rent_menu:
    	   
    	   UserSession session2 = new UserSession(context);
      	      if(!session2.isRegistered()){
      	    	   RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity);
      				dialogHelper.showRegisteredDialog("alquilar");	
      	       }else{
      	    	   LocationFetcher locationF2 = new LocationFetcher(activity, context, 2);
				   locationF2.openParkingScreen();
      	       }	       
      	      
      	      return true;
	 	         		    
		default:
		    return super.onOptionsItemSelected(item);
	   }
	}

   @Override
   protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // Stores the current tab tag so the restore step in onCreate can reselect it after
       // recreation.
       outState.putString("tab", tabHost.getCurrentTabTag());
   }
	
}

/*
 * Lists notices: onCreate reads the "allNotices" flag from the extras and binds the static
 * newsList. It then opens a cancelable progress dialog and starts NoticesTask against
 * "notices.php". newsList and loadingDialog are public and static, so they can be reached without
 * a reference to the activity. The options menu starts the other app screens, with the same
 * registration checks and incidence routing as Info.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

public class Notices extends Activity {

	boolean allNotices;
	public static ListView newsList;
	Context context;
	public static ProgressDialog loadingDialog;
	Activity activity;
	
	public void loadNotices() {

		NoticesTask task = new NoticesTask(this);
		task.execute(new String[] { context.getString(R.string.url)
				+ "notices.php" });

	}
	
	@Override
	public void onBackPressed() {
		startActivityForResult(new Intent(activity, MenuPrincipal.class), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras must be present. getBoolean returns false when the "allNotices" key is
		// missing.
		super.onCreate(savedInstanceState);

		Bundle datos = this.getIntent().getExtras();
		allNotices = datos.getBoolean("allNotices");
		
		activity = this;
		context = getApplicationContext();
		
		setContentView(R.layout.notices);
		
		newsList = (ListView) findViewById(R.id.listNews);
		
		// The dialog is shown before loadNotices starts the task, so it is open while the request
		// runs.
		loadingDialog = ProgressDialog.show(Notices.this, "",
				context.getString(R.string.loading));
		// Cancelable, so the user can dismiss it with back if loading stalls.
		loadingDialog.setCancelable(true);

		loadNotices();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notices, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items break and reach the final return true; only default returns the superclass
        // result.
        switch (item.getItemId()) {

        case R.id.menu_menu:

            startActivityForResult(new Intent(activity, MenuPrincipal.class),
                  0);
            break;

        case R.id.information_menu:

            startActivityForResult(new Intent(activity, Info.class), 0);
            break;
        
         case R.id.parking_menu:
      	   
      	   // Third argument 1 here; the rent item below uses 2 and also requires a registered
      	   // user.
      	   LocationFetcher locationF = new LocationFetcher(activity, context, 1);
      	   locationF.openParkingScreen();
      	      	      	   
      	   break;
      	   
         case R.id.account_menu:
        	   
        	    UserSession session = new UserSession(context);
      	      // An unregistered user gets the registration dialog; a registered one opens Uses.
      	      if(!session.isRegistered()){
      	    	   	RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity);
      				dialogHelper.showRegisteredDialog("alquilar");	
      	       }else{
    				Intent new_i = new Intent(activity, Uses.class);
    				startActivityForResult(new_i,0);
      	       }
      	      break;

         case R.id.rent_menu:
        	   
        	   UserSession session2 = new UserSession(context);
        	      if(!session2.isRegistered()){
        	    	   	RegisteredDialogHelper dialogHelper = new RegisteredDialogHelper(activity);
        				dialogHelper.showRegisteredDialog("alquilar");	
        	       }else{
        	    	   
        	    	   LocationFetcher locationF2 = new LocationFetcher(activity, context, 2);
        	    	   locationF2.openParkingScreen();
        	    	      
        	    	 
        	       }
        	       
        	      
        	      break;
	           
    	   case R.id.incidence_menu:
    	   	    
    	   	   UserSession userSession = new UserSession(context);
    	   	   // Same three-way routing as in Info: a non-"2773" id gives mode 1, exactly "2773"
    	   	   // gives mode 2 with only the email, and a null id opens Incidence. Each branch ends
    	   	   // with break, otherwise control would fall into default and return the superclass
    	   	   // result.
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
    	   		   
    	   		   break;
    	   		  
    	   	   }else if(userData[0] != null  && userData[0].equals("2773")){
    	   	   
    	   		   Intent new_i = new Intent(activity, IncidenceData2.class);
    	   		    
    	   		   Bundle datos = new Bundle();
    	   		datos.putInt("mode", 2);
    	   		datos.putString("userEmail", userData[1]);
    	   		   
    	   		   new_i.putExtras(datos);
    	   		   startActivityForResult(new_i,0); 
    	   		   
    	   		   
    	   		   break;
    	   		   
    	   	   }else{
    	   		  
    	   		   Intent new_i = new Intent(activity, Incidence.class);
    	   		   startActivityForResult(new_i,0);
    	   		   
    	   		   break;
    	   	   } 

    	       
        default:
            
           return super.onOptionsItemSelected(item);
        }

        // Reached only after a handled item's break.
        return true;
     }
}

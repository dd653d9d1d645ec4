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
	
	
	public void checkPayment(){
		
		new CheckRegisterTask(this).execute(this.context.getString(R.string.url)+"/checkPayment.php?email="+Uri.encode(this.email));

	}
	
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.check_register);
		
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
        	
        	Intent intent1 = new Intent(activity, MenuPrincipal.class);
	    	startActivityForResult(intent1, 0);
        	
        	return true;
        	
        case R.id.parking_menu:
        	
        	new LocationFetcher(activity, context, 1).openParkingScreen();
	    	
	    	return true;
	    	
        case R.id.notices_menu:
        	
        	Bundle bundle2 = new Bundle();
        	bundle2.putBoolean("allNotices", false);
        	
        	Intent intent3 = new Intent(activity, Notices.class);
        	intent3.putExtras(bundle2);
        	startActivityForResult(intent3, 0);
        	
        	return true;
        	
        case R.id.incidence_menu:
        	
        	UserSession session = new UserSession(context);
			String[] userData = session.getUserDataWithEmail();
			
			if(userData[0] != null && !userData[0].equals("2773")){
				
				Bundle bundle5 = new Bundle();
	            bundle5.putInt("mode", 1);
	            bundle5.putInt("userID", Integer.valueOf(userData[0]));
	            bundle5.putString("userEmail", userData[1]);
	            bundle5.putString("userName", userData[2]);
	            
	            Intent intent5 = new Intent(activity, IncidenceData2.class);
	            intent5.putExtras(bundle5);
	            startActivityForResult(intent5, 0);
	            
			}
			else if(userData[0] != null && userData[0].equals("2773")){
				
				Intent intent5 = new Intent(activity, IncidenceData2.class);
				
				Bundle bundle5 = new Bundle();
	            
				bundle5.putInt("mode", 2);
	            bundle5.putString("userEmail", userData[1]);
	            
	            intent5.putExtras(bundle5);
	            startActivityForResult(intent5, 0);
	            
			}
			else{

            	Intent intent4 = new Intent(activity, Incidence.class);
            	startActivityForResult(intent4, 0);
            	
			}
			
        	return true;
        	
        case R.id.information_menu:
        	
        	Intent intent6 = new Intent(activity, Info.class);
        	startActivityForResult(intent6, 0);
        	
        	return true;
        	
        default:
        
        	return super.onOptionsItemSelected(item);
        
        }
    
	}
	
}

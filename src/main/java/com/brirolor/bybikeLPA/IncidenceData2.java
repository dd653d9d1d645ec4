/*
 * Incidence form built from native widgets. onCreate reads the mode and mode-specific user data
 * from the intent extras, fills the priority spinner from the PRIORIDAD array, and attaches an
 * IncidenceSubmitListener built with this activity to the send button. submitIncidence validates
 * the subject and message, sends through the IncidenceSender static method for the current mode,
 * shows a toast, and then replaces this screen with the main menu. The submitting flag blocks
 * repeated submissions for as long as this instance lives.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class IncidenceData2 extends Activity {
	
	Spinner prioritySpinner;
	EditText subjectField, messageField;
	Button sendButton;
	
	int priorityIndex;
	Context context;
	Activity activity;
	
	int mode, userId;
	String userName, userEmail;
	/**
	 * Guards submitIncidence. It is cleared only when validation fails, so after a send, further
	 * calls on this instance do nothing.
	 */
	boolean submitting;

	/**
	 * priority is passed unchanged to IncidenceSender. An empty subject or message sends nothing
	 * and shows data_missing.
	 */
	public void submitIncidence(String subject, String message, int priority){
		
		if(!submitting){
			
			submitting = true;
			
			if(subject.equals("") || message.equals("")){
				
				// nothing was sent, so allow another attempt
				submitting = false;
				MessageDialog toastHelper = new MessageDialog(context);
				toastHelper.showToast(context.getString(R.string.data_missing), R.drawable.nocorrect);
				
			}
			else{
				
				MessageDialog toastHelper = new MessageDialog(context);
				// Constructed with the context before the static send methods are called; the
				// instance itself is not kept.
				new IncidenceSender(context);	
				
				// Mode 1 sends the id, email and name; mode 2 sends the email only; mode 3 sends
				// neither. Modes 1 and 2 show ticket_response, and mode 3 shows ticket. Any other
				// mode only logs, sends nothing, and still navigates away below.
				switch(mode){					
					
					case 1:
						IncidenceSender.sendPrioritizedIncidence(userId, userEmail, userName, subject, message, priority);
						toastHelper.showToast(context.getString(R.string.ticket_response), R.drawable.correct);
						break;
						
					case 2:
						IncidenceSender.sendEmailIncidence(userEmail, subject, message, priority);
						toastHelper.showToast(context.getString(R.string.ticket_response), R.drawable.correct);
						break;
						
					case 3:
						IncidenceSender.sendUnregisteredIncidence(subject, message, priority);
						toastHelper.showToast(context.getString(R.string.ticket), R.drawable.correct);
						break;
						
					default:
						Log.i("unknown", "mode");
				
				}
				
				// Unlike the back key and the menu entries, this path finishes the activity, so it
				// leaves the back stack.
				Intent intent = new Intent(activity, MenuPrincipal.class);
				startActivity(intent);
				finish();
				
			}	
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(activity, MenuPrincipal.class);
		startActivityForResult(intent, 0);
	
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incidence_data2);
		
		activity = this;
		context = getApplicationContext();
        
        Bundle extras = getIntent().getExtras();
        mode = extras.getInt("mode");
        // Reset on every create, so a fresh screen can submit once.
        submitting = false;
		
		prioritySpinner = (Spinner) findViewById(R.id.spinner1);
		subjectField =  (EditText) findViewById(R.id.editText1);
		messageField = (EditText) findViewById(R.id.editText2);
		sendButton = (Button)findViewById(R.id.button1);
		
		
		// Items come from R.array.PRIORIDAD, using the platform's default layouts for the closed
		// spinner and its dropdown.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.PRIORIDAD, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		prioritySpinner.setAdapter(adapter);
		
		// Mode 3 reads no user data, which matches its send call in submitIncidence needing none.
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
				
		sendButton.setOnClickListener(new IncidenceSubmitListener(this));

	
		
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
        	
        // For unregistered users, account and rent show the same "alquilar" dialog. Registered
        // users go to Uses or to LocationFetcher mode 2.
        case R.id.account_menu:
        	
        	UserSession userSession = new UserSession(context);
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
				
				// Rent passes mode 2, while the parking entry above passes 1.
				new LocationFetcher(activity, context, 2).openParkingScreen();
				
			}
        	
        	return true;
        	
        default:
        
        	return super.onOptionsItemSelected(item);
        
        }
    
	}
	
}

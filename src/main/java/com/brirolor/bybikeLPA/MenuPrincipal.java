/*
 * Runs the main menu. On both create and resume it checks connectivity: when connected, it reads
 * "ultimoUpdate" from StationStore into lastUpdate and starts PriceUpdateTask in mode 1. When
 * offline, it shows a non-cancelable alert, and dialogShown keeps onResume from stacking a second
 * one. Six buttons get a font loaded from assets and their own click listeners. Back sends the
 * user to the home screen.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class MenuPrincipal extends Activity {
   
   private Button accountButton, rentButton, parkingButton, newsButton, incidenceButton,infoButton;
   /**
    * True while the offline alert has been shown for the current disconnection; cleared in
    * onResume once a network is seen again.
    */
   private boolean dialogShown = false;
   Context context;
   Activity activity;
   int lastUpdate=0;
   int updateMode = 0;
   
   /**
    * Mode 1 requests "opcion=1"; any other value requests "opcion=2". pt.mode is set before
    * execute, so the task has it when it starts.
    */
   public void loadUpdates(int mode){
		if(mode==1){
			PriceUpdateTask pt = new PriceUpdateTask(MenuPrincipal.this);
			pt.mode = 1;
			pt.execute(new String[] {context.getString(R.string.url)+"/getUpdatedData.php?opcion=1"});
		}else{
			PriceUpdateTask pt = new PriceUpdateTask(MenuPrincipal.this);
			pt.mode = 2;
			pt.execute(new String[] {context.getString(R.string.url)+"/getUpdatedData.php?opcion=2"});
		}
	}

   @Override
   public void onBackPressed() {
      // Launching the home-screen intent with FLAG_ACTIVITY_NEW_TASK sends the app to the
      // background instead of returning to the screen that started this menu.
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
   }

   public void onCreate(Bundle savedInstanceState){
	   super.onCreate(savedInstanceState); 
	   // requestWindowFeature must be called before setContentView.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.new_menu_principal);		       		      
	      
	      activity = MenuPrincipal.this;
	      context = getApplicationContext();
	       	      
	      // Loaded once and shared by all six buttons.
	      Typeface tf = Typeface.createFromAsset(getAssets(), "FuturaExtended.ttf");
	      
	      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				StationStore sr = new StationStore(context);
				// The StationStore is closed right after the single read.
				lastUpdate = sr.queryInt(new String[] { "ultimoUpdate" });
				sr.close();
				loadUpdates(1);

			} else {
				// Set before the alert is shown, so the onResume that follows onCreate skips its
				// own alert.
				dialogShown = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.AvisoCon);
				builder.setMessage(R.string.MensajeCon);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.accept,new MenuDismissListener(this));
				builder.show();

			}        
	        
	      accountButton = (Button) findViewById(R.id.account_but2);
	      accountButton.setTypeface(tf); 
	     accountButton.setOnClickListener(new MenuRentClickListener(this));
			      
	      rentButton = (Button) findViewById(R.id.alquilar_but2);
	      rentButton.setTypeface(tf);
	      rentButton.setOnClickListener(new RentButtonListener(this));
	      
	      parkingButton = (Button) findViewById(R.id.paradas_but2);
	      parkingButton.setTypeface(tf); 
	      parkingButton.setOnClickListener(new SecondTabListener(this));
	      		     
	      newsButton = (Button) findViewById(R.id.noticias_but2);
	      newsButton.setTypeface(tf);
	      newsButton.setOnClickListener(new NoticesListener(this));
	      
	     incidenceButton = (Button) findViewById(R.id.incidencia_but2);
	     incidenceButton.setTypeface(tf);
	     incidenceButton.setOnClickListener(new IncidenceButtonListener(this));
	     
	     
	     infoButton = (Button) findViewById(R.id.informacion_but2);
	     infoButton.setTypeface(tf); 
	     infoButton.setOnClickListener(new InfoButtonListener(this));
  }
      
  @Override
protected void onResume() {
	super.onResume();
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = cm.getActiveNetworkInfo();

	if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
		
		// Reset so a later loss of connection shows the alert again.
		dialogShown=false;
		
		StationStore sr = new StationStore(context);
		lastUpdate = sr.queryInt(new String[]{"ultimoUpdate"});
		sr.close();
		loadUpdates(1);
		
	}else{
		
		// Without this check, each resume while offline would open another alert.
		if(!dialogShown){
			dialogShown = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.AvisoCon);
		    builder.setMessage(R.string.MensajeCon);
		    builder.setCancelable(false);
		    builder.setPositiveButton(R.string.accept, new DialogDismissListener(this));
		    builder.show();
		}
		
	}
}
  
}

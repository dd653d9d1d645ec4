/*
 * Shows a modal legend popup: it inflates the legend layout, fills in its image and title, and
 * wraps it in an AlertDialog with a Volver button. The context, title view and image view are
 * static fields, so each showLegend call overwrites what an earlier call stored, across all
 * instances.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LegendDialog {
	
	Activity activity;
	
	static Context appContext;
	
	static TextView legendTitle;
	
	static ImageView legendImage;
	
	public LegendDialog(Activity activity){
		this.activity = activity;
	}
	
	public void showLegend(int image, String title){

		appContext = activity.getApplicationContext();
		
		LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is passed; the inflated view gets its container from the dialog through
		// setView.
		View popupView = inflater.inflate(R.layout.legend, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		
		legendImage = (ImageView) popupView.findViewById(R.id.imageAlert);
        
        legendTitle = (TextView) popupView.findViewById(R.id.titleAlert);
        
        legendImage.setImageResource(image);
        
        legendTitle.setText(title);
		
		alertDialogBuilder.setView(popupView);
		
		// The listener's click handler is empty; the dialog closes because AlertDialog dismisses
		// itself when a button is clicked.
		alertDialogBuilder.setPositiveButton("Volver",new LegendOkListener(this));
		
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

}

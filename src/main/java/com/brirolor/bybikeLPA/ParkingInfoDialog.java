/*
 * Shows the pop-up for one map parking with its state text, a favorite toggle and a rent button,
 * and carries out those actions. showParkingInfo must run first, because it sets the static
 * appContext and the dialog field that addFavorite, removeFavorite and rentParking use. The star
 * button is wired to AddFavoriteListener or RemoveFavoriteListener according to FavoritesDao. The
 * bike button gets RentParkingListener only when the state allows renting. Each favorite change
 * closes the dialog.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ParkingInfoDialog {
	Activity activity;
	String latitude;
	String longitude;
	static AlertDialog.Builder dialogBuilder;
	static Context appContext;
	static ImageButton rentButton;
	static ImageButton favoriteButton;
	static TextView parkingText;
	AlertDialog dialog;

	public ParkingInfoDialog(Activity activityParam, String latitudeParam, String longitudeParam) {
		activity = activityParam;
		latitude = latitudeParam;
		longitude = longitudeParam;
	}
	/**
	 * Parses parkingID as an integer, so a non-numeric ID throws NumberFormatException before
	 * anything is removed.
	 */
	public void removeFavorite(String parkingID){
		FavoritesDao favoritesDao = new FavoritesDao(appContext);
		favoritesDao.removeFavorite(Integer.valueOf(parkingID));
		favoritesDao.close();
		MessageDialog helper = new MessageDialog(appContext);
		helper.showToast(appContext.getString(R.string.favorite_deleted), R.drawable.correct);
		dialog.cancel();
	}
	/**
	 * An unregistered user gets the register dialog with an action of the form
	 * "alquilar-<id>-<address>". A registered user goes straight to RentBike on tab 1 with the
	 * stored coordinates, the parking ID and the address.
	 */
	public void rentParking(String parkingID, String address){
		RegisteredDialogHelper registeredDialogHelper;
		UserSession userSession = new UserSession(appContext);
		boolean userSignedIn = userSession.isRegistered();
		if (!userSignedIn) {
			registeredDialogHelper = new RegisteredDialogHelper(activity);
			registeredDialogHelper.showRegisteredDialog("alquilar-" + parkingID + "-" + address);
		} else {
			Intent rentParkingIntent = new Intent(activity, RentBike.class);
			Bundle rentParkingBundle = new Bundle();
			rentParkingBundle.putInt("tab", 1);
			rentParkingBundle.putString("lat", latitude);
			rentParkingBundle.putString("lng", longitude);
			rentParkingBundle.putInt("parkingID", Integer.valueOf(parkingID));
			rentParkingBundle.putString("parkingAddress", address);
			// Needed because the activity is started from the application context rather than from
			// an Activity.
			rentParkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			rentParkingIntent.putExtras(rentParkingBundle);
			appContext.startActivity(rentParkingIntent);
		}
	}
	public void showParkingInfo(String state, String id, String title, String info) {
		appContext = activity.getApplicationContext();
		// Skips the first "." and the character after it; for example, "12. Plaza Mayor" gives
		// "Plaza Mayor". With no "." indexOf returns -1, and only the first character is dropped.
		String parkingAddress = title.substring(title.indexOf(".") + 2);
		String parkingText;
		Boolean stateOk;
		// State "2" keeps the info text but disables renting. States "4", "5" and "6" replace the
		// text with no_available and also disable renting. Any other state enables renting. Dashes
		// in info become line breaks.
		if (state.equals("2")) {
			parkingText = info.replace("-", "\n");
			stateOk = false;
		} else if (state.equals("4")||state.equals("5") || state.equals("6")) {
			parkingText = appContext.getString(R.string.no_available);
			stateOk = false;
		} else {
			parkingText = info.replace("-", "\n");
			stateOk = true;
		}
		FavoritesDao favoritesDao = new FavoritesDao(appContext);
		Boolean isFavorite = favoritesDao.isFavorite(id);
		favoritesDao.close();
		LayoutInflater factory = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.map_window, null);
		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setCancelable(true);
		ParkingInfoDialog.parkingText = (TextView) textEntryView.findViewById(R.id.parkingDataText);
		ParkingInfoDialog.parkingText.setText(parkingText);
		favoriteButton = (ImageButton) textEntryView.findViewById(R.id.buttonStar);
		if (isFavorite) {
			favoriteButton.setBackgroundResource(R.drawable.favorito_ok);
			favoriteButton.setOnClickListener(new RemoveFavoriteListener(this, id));
		} else {
			favoriteButton.setBackgroundResource(R.drawable.favorito_no);
			favoriteButton.setOnClickListener(new AddFavoriteListener(this, id));
		}
		rentButton = (ImageButton) textEntryView.findViewById(R.id.buttonRent);
		if (stateOk) {
			rentButton.setBackgroundResource(R.drawable.bike_ok);
			rentButton.setOnClickListener(new RentParkingListener(this, id, parkingAddress));
		} else {
			// No listener is attached here, so the grey bike does nothing when pressed.
			rentButton.setBackgroundResource(R.drawable.bike_no);
		}
		dialogBuilder.setTitle(title);
		dialogBuilder.setView(textEntryView);
		dialogBuilder.setPositiveButton(R.string.back, new DismissInfoListener(this));
		dialog = dialogBuilder.show();
	}
	public void addFavorite(String parkingID) {
		FavoritesDao favoritesDao = new FavoritesDao(appContext);
		favoritesDao.addFavorite(Integer.valueOf(parkingID));
		favoritesDao.close();
		MessageDialog helper = new MessageDialog(appContext);
		helper.showToast(appContext.getString(R.string.favorite_added), R.drawable.correct);
		dialog.cancel();
	}
}

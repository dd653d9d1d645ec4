package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks for GPS or the previous position before the parking screen opens; the previous position
 * opens it with the stored coordinates, GPS waits for a fix in run() on its own Looper thread.
 */
public class LocationFetcher implements Runnable {

	Activity activity;
	Context context;
	String addressParts[];

	Location location = null;
	LocationManager locationManager;
	GpsLocationListener locationListener;
	/**
	 * The Handler binds to the Looper of the thread that builds the fetcher, so handleMessage runs
	 * there and not on the GPS thread.
	 */
	Handler handler = new LocationFetchHandler(this);
	ProgressDialog progressDialog;

	int tab;

	public LocationFetcher(Activity activity, Context context, int tab) {
		this.activity = activity;
		this.context = context;
		this.tab = tab;
	}

	/**
	 * GpsLocationListener sets this before sending the handler message, so the handler sees the
	 * new fix.
	 */
	final void setLocation(Location location) {
		this.location = location;
	}

	public void openParkingScreen() {

		// Look up last known coordinates and address
		PositionStore prevCoords = new PositionStore(context);
		String[] columns = { "latitude", "longitude", "address" };
		// Values come back in the order of columns: index 0 is latitude, 1 is longitude and 2 is
		// the address.
		addressParts = prevCoords.queryPosition(columns);

		// Location choices: GPS or the previous position
		CharSequence[] options = new CharSequence[2];
		options[0] = context.getString(R.string.gps);
		options[1] = context.getString(R.string.previous_pos) + " "
				+ addressParts[2];
		new AlertDialog.Builder(activity).setItems(options, new PositionChoiceListener(this)).show();
	}

	/**
	 * Opens the parking screen at the previous position.
	 */
	void openPreviousPosition() {
		String latitude, longitude;
		latitude = addressParts[0];
		longitude = addressParts[1];
		if (tab == 1) {

			Bundle parkingBundle = new Bundle();

			parkingBundle.putInt("tab", tab);
			parkingBundle.putString("lat", latitude);
			parkingBundle.putString("lng", longitude);
			Intent parkingIntent = new Intent(context, Parking.class);
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context needs FLAG_ACTIVITY_NEW_TASK.
			parkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parkingIntent.putExtras(parkingBundle);
			context.startActivity(parkingIntent);

		} else {

			Bundle parkingBundle = new Bundle();

			parkingBundle.putInt("tab", tab);
			parkingBundle.putString("lat", latitude);
			parkingBundle.putString("lng", longitude);
			Intent parkingIntent = new Intent(context, Parking.class);
			parkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parkingIntent.putExtras(parkingBundle);
			context.startActivity(parkingIntent);

		}

	}

	/**
	 * Must run on a background thread. Looper.prepare gives it a queue for GPS callbacks, and loop
	 * blocks until the looper quits.
	 */
	@Override
	public void run() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Looper.prepare();
		locationListener = new GpsLocationListener(this);
		// A minimum time and distance of 0 request every fix; the handler removes the updates
		// after the first one.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, locationListener);
		Looper.loop();
		Looper.myLooper().quit();

	}

}

package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LocationFetchHandler extends Handler {

	final LocationFetcher fetcher;

	LocationFetchHandler(LocationFetcher fetcher) {
		this.fetcher = fetcher;
	}

	/**
	 * progressDialog must be set before the first fix arrives, or dismiss throws.
	 */
	@Override
	public void handleMessage(Message msg) {
		// After first fix, stop listening for location updates and open fetched
		// location screen
		fetcher.progressDialog.dismiss();
		fetcher.locationManager.removeUpdates(fetcher.locationListener);
		// A null location opens nothing and starts no lookup.
		if (fetcher.location != null) {
			// Look up an address by reverse geocode
			new AddressLookupTask(fetcher).execute(new String[] { fetcher.context.getString(R.string.geocoder_url) + "q="
					+ fetcher.location.getLatitude() + "+"
					+ fetcher.location.getLongitude() });
			// Bundle this information up with the coordinates and open parking
			// screen
			Bundle parkingBundle = new Bundle();
			// The screen opens right away with the raw coordinates; the address lookup runs in
			// parallel and only updates the stored position.
			parkingBundle.putInt("tab", fetcher.tab);
			parkingBundle.putString("lat",
					String.valueOf(fetcher.location.getLatitude()));
			parkingBundle.putString("lng",
					String.valueOf(fetcher.location.getLongitude()));
			Intent parkingIntent = new Intent(fetcher.context, Parking.class);
			parkingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parkingIntent.putExtras(parkingBundle);
			fetcher.context.startActivity(parkingIntent);
		}
	}

}

/*
 * Receives GPS updates for a LocationFetcher and stores each non-null fix on it. Turning the
 * provider off shows a toast asking for GPS; enabling and status changes are ignored.
 */
package com.brirolor.bybikeLPA;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {

	final LocationFetcher fetcher;

	GpsLocationListener(LocationFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			fetcher.setLocation(location);
			// The empty message carries no data and the handler reads fetcher.location, so
			// setLocation must come first.
			fetcher.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		new MessageDialog(fetcher.context).showToast(fetcher.context.getString(R.string.active_gps), R.drawable.nocorrect);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

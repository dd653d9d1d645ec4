/*
 * Reverse-geocodes a position in the background and saves the result as the last known position.
 * doInBackground posts to the given URLs through download, and onPostExecute passes the response
 * text to handleAddress on the UI thread. handleAddress reads the first Placemark's address and
 * coordinates and writes them through a PositionStore opened on the fetcher's context.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AddressLookupTask extends AsyncTask<String, Void, String> {

	final LocationFetcher fetcher;

	public AddressLookupTask(LocationFetcher fetcher) {
		this.fetcher = fetcher;
	}

	protected String download(String... urls) {
		InputStream is = null;
		String result = "";
		// Each URL gets its own client and overwrites result, so the last body read successfully
		// is returned. A failed request or read is logged and leaves result unchanged, or "" if
		// nothing succeeded.
		for (String url : urls) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// Do request
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				// Get contents from stream
				is = entity.getContent();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}
			// Convert response to string
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Every line gets a trailing newline, which the JSON parser ignores.
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			} finally {
				try { if (is != null) is.close(); } catch (Exception e) { }
			}
		}
		return result;
	}

	protected void handleAddress(String result) {
		JSONObject json_data;
		// Extract the address for display and coordinates to pass on to parking
		// screen
		String address, streetAddress, longitude = "", latitude = "";
		try {
			json_data = new JSONObject(result);
			address = json_data.getJSONArray("Placemark").getJSONObject(0)
					.getString("address");
			// Keeps the text before the first comma, e.g. "Calle Mayor 5, Town" gives "Calle Mayor
			// 5". With no comma, indexOf returns -1, substring throws, and the catch below skips
			// the store.
			streetAddress = address.substring(0, address.indexOf(","));
			Log.i(streetAddress, streetAddress);
			JSONObject coordinates = json_data.getJSONArray("Placemark")
					.getJSONObject(0).getJSONObject("Point");
			// The coordinates array holds longitude at index 0 and latitude at index 1.
			latitude = coordinates.getJSONArray("coordinates").getString(1);
			longitude = coordinates.getJSONArray("coordinates").getString(0);
			// Opens database and writes last known position into it
			PositionStore prevCoords = new PositionStore(fetcher.context);
			Log.i("es", "aqui");
			prevCoords.updatePosition(latitude, longitude, streetAddress);
			// Closes access to database
			prevCoords.close();

		} catch (Exception e) {
			// Any parse or store failure is only printed, so no position is saved and latitude and
			// longitude stay "".
			e.printStackTrace();
		}
		// Bundle this information up with the coordinates
		Bundle parkingBundle = new Bundle();
		parkingBundle.putInt("tab", fetcher.tab);
		parkingBundle.putString("lat", latitude);
		parkingBundle.putString("lng", longitude);
	}

	@Override
	protected String doInBackground(String... urls) {
		return download(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread once download has finished.
		handleAddress(result);
	}

}

/*
 * Downloads the parking list for the map off the UI thread and turns it into JavaScript calls for
 * a WebView page. doInBackground fetches the response body, and onPostExecute passes it to
 * renderParkings on the UI thread. renderParkings builds one addMarker call per parking plus a
 * centerAt call and hands them to a MapPageClient before loading maps.html, so they run after the
 * page finishes loading. A body that is not a JSON array replaces the map with a short error page.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapDataTask extends AsyncTask<String, Void, String> {
	final Maps map;

	public MapDataTask(final Maps mapParam) {
		map = mapParam;
	}

	@Override
	protected String doInBackground(String... urls) {
		return downloadContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		renderParkings(result);
	}

	/**
	 * Posts to each URL in turn and reads the body as ISO-8859-1 text, appending "\n" after every
	 * line. inString is overwritten on each pass, so only the last body read is returned; with no
	 * URLs nothing is read.
	 */
	protected String downloadContent(String... urls) {
		int count = urls.length;
		String inString = "";
		InputStream is = null;
		for (int i = 0; i < count; i++) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost(urls[i]);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				inString = sb.toString();
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			} finally {
				// Shuts the client down on every pass, whether or not reading succeeded.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return inString;
	}

	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder("\"");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
					sb.append(c);
				} else {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = hex.length(); j < 4; j++) {
						sb.append('0');
					}
					sb.append(hex);
				}
			}
		}
		return sb.append("\"").toString();
	}

	protected void renderParkings(String result) {
		String htmlString;
		String centerScript;
		try {
			JSONArray jsonParkings = new JSONArray(result);
			double currentLat = Double.parseDouble(map.lat);
			double currentLon = Double.parseDouble(map.lng);
			String[] markerScripts = new String[jsonParkings.length()];
			ParkingStateFormatter stateFormatter = new ParkingStateFormatter(map.context);
			for (int i = 0; i < jsonParkings.length(); i++) {
				JSONObject json_data = jsonParkings.getJSONObject(i);
				String parkingLat = json_data.getString("parkingCoordinatesLat");
				String parkingLng = json_data.getString("parkingCoordinatesLng");
				String parkingAddress = json_data.getString("parkingAddress");
				String free = json_data.getString("libre");
				String locks = json_data.getString("locks");
				String busy = json_data.getString("busy");
				String connected = json_data.getString("connectedToServer");
				// approximate distance in metres, 111194 m per degree
				int distance = ((int) (Math.sqrt((currentLat - Double.parseDouble(parkingLat))
						* (currentLat - Double.parseDouble(parkingLat)) + (currentLon - Double.parseDouble(parkingLng))
						* (currentLon - Double.parseDouble(parkingLng))) * 111194.0));
				markerScripts[i] = (new StringBuilder("javascript:addMarker(").append(Double.toString(Double.parseDouble(parkingLat)))
						.append(", ").append(Double.toString(Double.parseDouble(parkingLng)))
						.append(", ").append(json_data.getInt("connectedToServer")).append(", ").append(json_data.getInt("parkingID")).append(", ")
						.append(json_data.getInt("parkingStateID")).append(", ")
						.append(jsString(stateFormatter.unchanged(parkingAddress))).append(", ").append(jsString(stateFormatter.formatParkingState(free, busy)))
						.append(", ").append(jsString(busy)).append(", ").append(jsString(locks)).append(")")).toString();
			}
			centerScript = "javascript:centerAt(" + map.lat + "," + map.lng + ")";
			// The client must be installed before loadUrl so that its onPageFinished sees this
			// page load and runs the queued scripts.
			map.mapView.setWebViewClient(new MapPageClient(this, centerScript, markerScripts));
			map.mapView.loadUrl("file:///android_asset/maps.html");
		} catch (JSONException e1) {
			Log.e("log_tag", "Error parsing data " + e1.toString());
			// Reached when result is not a JSON array or an entry lacks one of the keys read
			// above; the error page replaces the map.
			htmlString = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n</head>\n<body>\n<div color = \"#000000\" align = \"center\">"
					+ map.getActivity().getString(R.string.connection_problem) + "<br></div></body>\n</html>";
			map.mapView.loadData(htmlString, "text/html", null);
		}
	}
}

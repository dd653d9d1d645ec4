/*
 * Fetches station update data for the main menu and acts on it according to mode. In mode 1 it
 * stores the latest update number in menu.updateMode and calls menu.loadUpdates(2) when the menu's
 * lastUpdate is older. In any other mode it saves the office, schedules, prices and phone through
 * a StationStore, unless the update number is 0. mode is read only when the result arrives, so it
 * must be set before then.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground downloads the URLs and onPostExecute parses the first JSON object
 * on the UI thread.
 */
public class PriceUpdateTask extends AsyncTask<String, Void, String> {

	final MenuPrincipal menu;
	/**
	 * The default 0 selects the save path; 1 selects the version check.
	 */
	int mode = 0;
	
	public PriceUpdateTask(MenuPrincipal menu) {
		this.menu = menu;
	}
	
	protected String download(String... urls) {
		InputStream is = null;
		String result = "";
		// Each URL overwrites result, so the last body read successfully wins; failures are logged
		// and leave result unchanged.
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
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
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

	protected void handleUpdate(String result) {
		JSONArray jArray;
		System.out.println("Estoy aqui: " + "");
		try {
			// An empty or non-JSON body throws JSONException, which is handled below with a toast.
			jArray = new JSONArray(result);
			JSONObject json_data = jArray.getJSONObject(0);
			if (mode==1) {
				menu.updateMode = json_data.getInt("ultimoUpdate");
			// E.g. lastUpdate 4 and a response of 5 trigger loadUpdates(2); an equal or lower
			// number does nothing.
			if (menu.lastUpdate < menu.updateMode) {
				menu.loadUpdates(2);
			}
		} else {
			int idUpdate = json_data.getInt("ultimoUpdate");
			// An update id of 0 skips saving entirely.
			if (idUpdate != 0) {

				String office = json_data.getString("oficina");
				String schedule1 = json_data.getString("horario1");
				// Prices are read as doubles and narrowed to float, so they are stored with float
				// precision.
				float price1 = (float) json_data.getDouble("precio1");
				String schedule2 = json_data.getString("horario2");
				float price2 = (float) json_data.getDouble("precio2");
				float price3 = (float) json_data.getDouble("precio3");
				int phone = json_data.getInt("telefono");
				String systemSchedule = json_data
						.getString("horarioSistema");
				String systemSummerSchedule = json_data
						.getString("horarioSistemaVerano");

				StationStore brirolorStation = new StationStore(menu.context);
				brirolorStation.saveStation(idUpdate, office,
						schedule1, schedule2, price1, price2,
						price3, phone, systemSchedule,
						systemSummerSchedule);
				// The store is closed straight after its single write.
				brirolorStation.close();
			}
			}
		} catch (JSONException e) {
			// A JSON failure in either mode shows this connection-error toast.
			new MessageDialog(menu.context).showToast(
					"Ha ocurrido un error en la conexión.",
					R.drawable.nocorrect);
		}
	}
	
	@Override
	protected String doInBackground(String... urls) {
		return download(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		handleUpdate(result);
	}

}

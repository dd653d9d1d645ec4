package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the station addresses for the incidence screen, fills its station spinner, then its
 * objective spinner, and ends the loading dialog.
 */
public class ParkingsToIncidenceTask extends AsyncTask<String, String, String> {
	final Incidence_Gestor gestor;

	public ParkingsToIncidenceTask(Incidence_Gestor gestor) {
		super();
		this.gestor = gestor;
	}

	@Override
	protected String doInBackground(String... urls) {
		return NoticesTask.fetchContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONArray json_data = new JSONArray(result);
			for (int i = 0; i < json_data.length(); i++) {
				Incidence_Gestor.parkingNames.add(json_data.getJSONObject(i).getString("parkingAddress"));
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		gestor.loadParkings();
		gestor.loadObjectives();
		Incidence_Gestor.loadingDialog.dismiss();
	}
}

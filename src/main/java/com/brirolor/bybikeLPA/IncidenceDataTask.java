package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the incidence objectives and motives as "objetivo:motivo" entries and then asks for the
 * stations; the objective spinner is filled once they are in (GestorTypeSelectedListener reads the
 * station spinner's selection).
 */
public class IncidenceDataTask extends AsyncTask<String, String, String> {
	final Incidence_Gestor gestor;

	public IncidenceDataTask(Incidence_Gestor gestor) {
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
				JSONObject data = json_data.getJSONObject(i);
				Incidence_Gestor.objectiveMotives.add(data.getString("objetivo") + ":" + data.getString("motivo"));
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		gestor.fetchParkings();
	}
}

/*
 * Downloads the parking list, then on the UI thread turns each JSON entry into a ParkingItem with
 * its distance to the fragment's position and a favorite flag from the local favorites store.
 * onPostExecute passes fetchContent's text to showParkings. That method reads lat and lng from the
 * given fragment but fills the list view, activity, context and loading dialog held statically on
 * ParkingListFragment, so those must be set before the task ends.
 */
package com.brirolor.bybikeLPA;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingSearchTask extends AsyncTask<String, String, String> {
	final ParkingListFragment fragment;
	Set ids = new TreeSet();

	public ParkingSearchTask(ParkingListFragment fragment) {
		super();
		this.fragment = fragment;

	}

	/**
	 * Posts each URL and returns the last body read as ISO-8859-1 text with newline-ended lines;
	 * failures are logged and leave the empty string or an earlier body.
	 */
	protected String fetchContent(String... urls) {

		StringBuilder builder = null;
		String result = "";
		InputStream in = null;

		for (String url : urls) {

			try {
				// se crea un objeto cliente http para ejecutar la peticion
				// al webservice.
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);

				// Se ejecuta la peticion.
				HttpResponse response = client.execute(httpPost);
				HttpEntity entity = response.getEntity();

				// se obtiene el contenido.
				in = entity.getContent();

			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}

			// Se convierte la respuesta en un string.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "iso-8859-1"), 8);
				builder = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				// Se cierra la conexion.
				in.close();
				result = builder.toString();

			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			} finally {
				try { if (in != null) in.close(); } catch (Exception e) { }
			}
		}

		return result;

	}

	protected void showParkings(String result) {

		// fragment.lat and fragment.lng must be decimal strings; this method catches only
		// JSONException, so a number format failure here is not handled locally.
		double latitudEstacionUsuario = Double
				.parseDouble(fragment.lat);
		double longitudEstacionUsuario = Double
				.parseDouble(fragment.lng);

		ArrayList<ParkingItem> listaCompleta = new ArrayList<ParkingItem>();
		JSONObject parking_data;

		try {
			// Se construye el JSONArray a traves de la cadena JSON recibida.
			JSONArray json_data = new JSONArray(result);
			for (int i = 0; i < json_data.length(); i++) {
				// Se obtienen los datos.
				parking_data = json_data.getJSONObject(i);
				Integer idParking = parking_data.getInt("parkingID");
				String latitudParking = parking_data
						.getString("parkingCoordinatesLat");

				String longitudParking = parking_data
						.getString("parkingCoordinatesLng");
				String direccionParking = parking_data
						.getString("parkingAddress");

				Integer locks = parking_data.getInt("locks");
				Integer busy = parking_data.getInt("busy");
				Integer libre = parking_data.getInt("libre");
				Integer parkingStateID = parking_data.getInt("parkingStateID");
				Integer connectedToServer = parking_data.getInt("connectedToServer");

				// Se calcula la distancia de la estacion al usuario.
				double latitudParkingUsuario = Double.parseDouble(latitudParking);
				double longitudParkingUsuario = Double.parseDouble(longitudParking);
				// Euclidean distance over raw coordinate differences, scaled by 111194 and
				// truncated to int: a latitude gap of 0.01 and no longitude gap give 0.01 * 111194
				// = 1111.94, stored as 1111.
				int distanciaInt = (int) ((Math.sqrt((latitudEstacionUsuario - latitudParkingUsuario)
						* (latitudEstacionUsuario - latitudParkingUsuario) + (longitudEstacionUsuario - longitudParkingUsuario)
						* (longitudEstacionUsuario - longitudParkingUsuario))) * 111194);

				// The favorites store is opened and read in full for every parking; the item is
				// flagged as a favorite when its id appears among the idSPB values.
				FavoritesDao db = new FavoritesDao(ParkingListFragment.context);
				Cursor cs = db.query(new String[]{"idSPB"});
				ArrayList<Integer> idsParkings = new ArrayList<Integer>();

				if (cs.moveToFirst()) {
					do {
						idsParkings.add(cs.getInt(0));
					} while (cs.moveToNext());
				}
				cs.close();
				db.close();
				
				// formatStateText turns the free and busy counts into the label shown on the row.
				String labelBicis = fragment.formatStateText(libre, busy);
				listaCompleta.add(new ParkingItem(idParking, direccionParking, distanciaInt, labelBicis, parkingStateID, idsParkings.contains(idParking), connectedToServer, libre, busy, locks));
			}

		} catch (JSONException e) {
			// Items added before the failing entry stay in the list, so a bad entry midway leaves
			// a partial list plus the toast; an empty download gives no items.
			Log.e("log_tag", "Error parsing data " + e.toString());
			new MessageDialog(ParkingListFragment.context).showToast(ParkingListFragment.context.getString(R.string.connection_problem), R.drawable.nocorrect);
		}


		//Se elimina la cache del listview y se muestran los parkings.
		ParkingListFragment.refreshLayout.resetList();
		ParkingAdapter adaptadorFinal = new ParkingAdapter(ParkingListFragment.activity, ParkingListFragment.context,
				listaCompleta, false);
		ParkingListFragment.refreshLayout.setAdapter(adaptadorFinal);
		ParkingListFragment.refreshLayout.setTextFilterEnabled(true);
		ParkingListFragment.loadingDialog.dismiss();
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		showParkings(result);
	}

}

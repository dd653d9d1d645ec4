/*
 * Downloads lock data on a background thread, then on the UI thread turns the JSON array into
 * paired LockItem rows for the RentBike screen. doInBackground passes the URLs to fetchContent,
 * and its text reaches showLocks through onPostExecute. showLocks uses state held statically on
 * RentBike: the rentData list, the parkingId given to the adapter and the progressDialog it
 * closes, so these must be set up before the task finishes.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class LockListTask extends AsyncTask<String, String, String> {
	final RentBike bike;
	Set ids = new TreeSet();

	public LockListTask(RentBike bike) {
		super();
		this.bike = bike;

	}

	/**
	 * Posts to each URL in turn and returns the last body read, decoded as ISO-8859-1 with every
	 * line ending in a newline; failures are logged and leave the empty string or an earlier body.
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

	protected void showLocks(String result) {

		LockItem[] listaCompleta = null;
		
		JSONObject lock_data;
		JSONObject lock_data_aux;
		int lockAddress;
		int lockState;
		String lockName;
		int lockAddress2;
		int lockState2;
		String lockName2;

		try {
			// Se construye el JSONArray a traves de la cadena JSON recibida.
			JSONArray json_data = new JSONArray(result);
			// Two JSON objects make one row, so 6 objects give 3 rows; with an odd count such as
			// 3, the pass at i = 2 asks for index 3, getJSONObject throws and the catch empties
			// the list.
			listaCompleta = new LockItem[(json_data.length() / 2)];
			int j = 0;
			// Los candados se agrupan de dos en dos.
			for (int i = 0; i < json_data.length(); i += 2) {
				
				// Se obtienen los datos.
				lock_data = json_data.getJSONObject(i);
				lock_data_aux = json_data.getJSONObject(i+1);

				lockAddress = lock_data.getInt("lockAddress");
				lockState = lock_data.getInt("lockStateID");
				lockName = lock_data.getString("lockName");
				lockAddress2 = lock_data_aux.getInt("lockAddress");
				lockState2 = lock_data_aux.getInt("lockStateID");
				lockName2 = lock_data_aux.getString("lockName");

				listaCompleta[j] = new LockItem(lockAddress, lockState, lockName, lockAddress2, lockState2,
						lockName2);
				j++;

			}

		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
			// Any parse error, including an empty download, gives an empty list plus a
			// connection-problem toast.
			listaCompleta = new LockItem[0];
			new MessageDialog(bike.context).showToast(bike.context.getString(R.string.connection_problem), R.drawable.nocorrect);
		}

		// Se elimina la cache del listview y se muestran los candados.
		RentBike.rentData.resetList();
		RentAdapter adaptadorFinal = new RentAdapter(bike.activity,
				bike.context, listaCompleta, RentBike.parkingId);
		RentBike.rentData.setAdapter(adaptadorFinal);
		RentBike.rentData.setTextFilterEnabled(true);
		RentBike.progressDialog.dismiss();

	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		showLocks(result);
	}

}

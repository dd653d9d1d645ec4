/*
 * Fetches a payment status by HTTP POST in the background. On the UI thread it parses the reply as
 * a JSON array whose first object carries isPaid and userID. When isPaid is "true", the user is
 * saved to the local login table with the name and email held by CheckRegister, greeted, and sent
 * to the parking screen. Otherwise a notice is shown and the main menu opens four seconds later. A
 * reply that cannot be parsed only produces a connection-problem toast.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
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

public class CheckRegisterTask extends AsyncTask<String, Void, String> {

	final CheckRegister checkRegister;

	public CheckRegisterTask(final CheckRegister checkRegister) {
		this.checkRegister = checkRegister;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpClient httpclient;
		HttpPost httppost;
		HttpResponse response;
		HttpEntity entity;
		InputStream is = null;
		String result = "";

		// Each URL replaces result, so the last body read wins; with no URLs the parser receives
		// "".
		for (String url : urls) {
			try {
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(url);
				response = httpclient.execute(httppost);
				entity = response.getEntity();

				is = entity.getContent();

			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());

			}
			// convert response to string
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

	// parse json data	
	@Override
	protected void onPostExecute(String result) {
		JSONArray json;
		JSONObject mysqlResult;
		int idKey;	
		try {
			json = new JSONArray(result);
			mysqlResult = json.getJSONObject(0);
			// getString converts the value to text, so both a JSON boolean true and the string
			// "true" match; any other value takes the unpaid branch.
			if (mysqlResult.getString("isPaid").equals("true")) {
				LoginDatabase loginDao = new LoginDatabase(checkRegister.context);
				idKey = 2773;
				// getInt throws if userID is missing or not numeric, and that sends control to the
				// error branch before anything is saved.
				loginDao.saveLogin(idKey, mysqlResult.getInt("userID"), checkRegister.name, checkRegister.email);
				loginDao.closeDatabase();		
				new MessageDialog(checkRegister.context).showToast("Hola "+checkRegister.name, R.drawable.correct);
				// The parking screen opens only after the login row has been written and the
				// database closed.
				new LocationFetcher(checkRegister.activity, checkRegister.context, 2).openParkingScreen();	
			} else {
				Log.i("no","pago incorrecto"); 
				new MessageDialog(checkRegister.context).showToast("No se ha \n finalizado \n el pago. \n Volviendo al formulario de registro...", R.drawable.nocorrect);
				// The menu opens four seconds later, without blocking the UI thread meanwhile.
				final Intent menuPrincipal = new Intent(checkRegister.context, MenuPrincipal.class);
				// The Handler is created in onPostExecute, on the UI thread, so the delayed start
				// also runs there.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						checkRegister.startActivity(menuPrincipal);
					}
				}, 4000);
			}

		} catch(JSONException e){
			Log.e("log_tag", "Error parsing data " + e.toString());
			new MessageDialog(checkRegister.context).showToast(checkRegister.context.getString(R.string.connection_problem), R.drawable.nocorrect);
		}
	}
}

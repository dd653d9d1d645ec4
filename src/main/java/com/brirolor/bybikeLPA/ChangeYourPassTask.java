/*
 * Sends a password change by HTTP POST in the background and reads the reply as text. On the UI
 * thread it parses the reply as a JSON array and checks the envio field of the first object. A
 * value other than "0" dismisses ChangeYourPass's static progress dialog, shows a success toast
 * and finishes ChangeYourPass's static activity. A value of "0" shows a failure toast and empties
 * both password fields, so the user has to type them again. ChangeYourPass.progressDialog must
 * already be showing before execute, because every outcome dismisses it.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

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

public class ChangeYourPassTask extends AsyncTask<String, Void, String> {

	/**
	 * The screen whose context and password fields the result handler updates.
	 */
	final ChangeYourPass changeYPass;

	public ChangeYourPassTask(final ChangeYourPass changeYPass) {
		this.changeYPass = changeYPass;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpClient httpclient;
		HttpPost httppost;
		HttpResponse response;
		HttpEntity entity;
		InputStream is = null;
		String result = "";

		// Only the body from the last URL is kept, and an empty URL list returns "".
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
				// Reads the stream as ISO-8859-1 text and adds a newline after every line read.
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

	@Override
	protected void onPostExecute(String result) {
		JSONArray json;
		JSONObject mysqlResult;

		try {
			// A reply that is empty, is not JSON or lacks envio throws JSONException and ends in
			// the connection-problem toast.
			json = new JSONArray(result);
			mysqlResult = json.getJSONObject(0);
			// Any envio value other than the exact string "0" is treated as success.
			if (!mysqlResult.getString("envio").equals("0")) {
				ChangeYourPass.progressDialog.dismiss();
				Toast toast = Toast.makeText(changeYPass.getApplicationContext(),
						changeYPass.getApplicationContext().getString(R.string.envio_OK),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();				
				ChangeYourPass.activity.finish();
			} else {
				ChangeYourPass.progressDialog.dismiss();
				Toast toast = Toast.makeText(changeYPass.getApplicationContext(),
						changeYPass.getApplicationContext().getString(R.string.envio_KO),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Clears both fields together, so the entry and its confirmation never keep
				// mismatched leftovers.
				changeYPass.passField.setText("");
				changeYPass.passConfirmField.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ChangeYourPass.progressDialog.dismiss();
			Toast.makeText(changeYPass.getApplicationContext(), changeYPass.getApplicationContext().getString(R.string.connection_problem), Toast.LENGTH_SHORT).show();
		} 
	}
}

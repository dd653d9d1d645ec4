/*
 * Sends the login request off the UI thread and acts on the server's answer on the UI thread. It
 * depends on static state that LoginDialog and LoginAcceptListener set first: the application
 * context, the typed user name and the wait dialog, which every outcome of handleLoginResponse
 * dismisses. On success it stores the user through LoginDatabase and follows the dialog's action
 * string.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class UserLoginTask extends AsyncTask<String, Void, String> {
	final LoginDialog loginDialog;

	public UserLoginTask(final LoginDialog loginDialogParam) {
		loginDialog = loginDialogParam;
	}

	@Override
	protected String doInBackground(String... urls) {
		return downloadContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		handleLoginResponse(result);
	}

	/**
	 * Same fetch loop as MapDataTask: only the last body read is returned, decoded as ISO-8859-1
	 * with "\n" after each line. The finally block closes the stream even when reading fails.
	 */
	protected String downloadContent(String... urls) {
		int count = urls.length;
		String inString = "";
		InputStream is = null;
		for (int i = 0; i < count; i++) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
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
				try { if (is != null) is.close(); } catch (Exception e) { }
			}
		}
		return inString;
	}

	/**
	 * Only the first element of the JSON array is read. A userID of 0 shows wrong_data. A body
	 * that is not a JSON array, an empty array or a missing key lands in the JSONException branch.
	 */
	protected void handleLoginResponse(String response) {
		try {
			JSONArray jArray = new JSONArray(response);
			JSONObject json_data = jArray.getJSONObject(0);
			int userJoomla = json_data.getInt("userJoomla");
			int idUser = json_data.getInt("userID");
			String name = json_data.getString("userName");
			Log.i("userJoomla", String.valueOf(userJoomla));
			MessageDialog helper = new MessageDialog(LoginDialog.appContext);
			if (idUser != 0) {
				LoginDatabase loginDatabase = new LoginDatabase(LoginDialog.appContext);
				// The typed user name is stored in the email column.
				loginDatabase.saveLogin(userJoomla, idUser, name, LoginDialog.userName);
				loginDatabase.closeDatabase();
				LoginDialog.waitDialog.dismiss();
				helper.showToast(LoginDialog.appContext.getString(R.string.hello) + " " + name, R.drawable.correct);
				// An empty action starts nothing; "user" opens Uses, and "alquilar" opens the
				// parking screen through LocationFetcher.
				if (!loginDialog.action.equals("")) {
					if (loginDialog.action.equals("user")) {
						Intent usesIntent = new Intent(LoginDialog.appContext, Uses.class);
						usesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LoginDialog.appContext.startActivity(usesIntent);
					} else if (loginDialog.action.equals("alquilar")) {
						LocationFetcher locationFetcher = new LocationFetcher(loginDialog.activity, LoginDialog.appContext, 2);
						locationFetcher.openParkingScreen();
					} else {
						// action has the form "alquilar-<parkingID>-<parkingAddress>"
						String[] split = loginDialog.action.split("-", 3);
						Bundle bundle = new Bundle();
						bundle.putInt("parkingID", Integer.valueOf(split[1]));
						bundle.putString("parkingAddress", split[2]);
						Intent rentIntent = new Intent(LoginDialog.appContext, RentBike.class);
						rentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						rentIntent.putExtras(bundle);
						LoginDialog.appContext.startActivity(rentIntent);
					}
				}
			} else {
				LoginDialog.waitDialog.dismiss();
				helper.showToast(LoginDialog.appContext.getString(R.string.wrong_data), R.drawable.nocorrect);
			}
		} catch (JSONException e) {
			Log.i("ex", "exception");
			LoginDialog.waitDialog.dismiss();
			MessageDialog helper = new MessageDialog(LoginDialog.appContext);
			helper.showToast(LoginDialog.appContext.getString(R.string.connection_problem), R.drawable.nocorrect);
		}
	}
}

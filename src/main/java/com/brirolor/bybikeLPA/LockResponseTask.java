/*
 * Sends a lock request URL built by ParkingLockRequest and reports the server's answer as a toast.
 * doInBackground fetches the body as text, and onPostExecute parses it as a JSON array on the UI
 * thread. The first object's opened field is stored in the static ParkingLockRequest.openedStatus.
 * A leading "*" shows the push-button prompt and starts a NotificationPollThread; otherwise the
 * first character is dropped and the rest is shown.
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
import org.json.JSONObject;

public class LockResponseTask extends AsyncTask<String, Void, String> {

	final ParkingLockRequest request;

	public LockResponseTask(ParkingLockRequest request) {
		this.request = request;
	}

	protected String download(String... urls) {
		InputStream is = null;
		String result = "";
		// Only the first URL is used, and an empty array throws here.
		String url = urls[0];
		
		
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
		return result;
	}

	protected void handleResponse(String result) {
		JSONArray jArray;

		MessageDialog toast = new MessageDialog(request.context);
		try {
			jArray = new JSONArray(result);
			JSONObject json_data = jArray.getJSONObject(0);
			ParkingLockRequest.openedStatus = json_data.getString("opened");
			// HTML breaks become newlines, e.g. "*Lock 3<br>open" becomes "*Lock 3\nopen".
			if (ParkingLockRequest.openedStatus.contains("<br>")) {
				ParkingLockRequest.openedStatus = ParkingLockRequest.openedStatus
						.replace("<br>", "\n");
			}
	
			Log.i("msg", ParkingLockRequest.openedStatus);

			// A leading "*" marks success; the toast then shows the pushButton string instead of
			// the status text.
			if (ParkingLockRequest.openedStatus.startsWith("*")) {

				toast.showToast(
						request.title
								+ "\n"
								+ request.context
										.getString(R.string.pushButton),
						R.drawable.pulsa);
						new NotificationPollThread(request.activity,
								request.context).start();				

			} else {
				// substring(1) drops the marker, e.g. "-Occupied" shows "Occupied". An empty
				// status throws here and falls into the catch.
				toast.showToast(request.title + "\n"
						+ ParkingLockRequest.openedStatus.substring(1),
						R.drawable.nocorrect);
			}
		} catch (Exception e) {
			// openedStatus is static, so after a parse failure it may still hold an earlier
			// answer. The length check keeps substring(1) from throwing on "".
			String status = ParkingLockRequest.openedStatus;
			toast.showToast(request.title + "\n"
					+ (status.length() > 0 ? status.substring(1) : ""),
					R.drawable.nocorrect);
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		return download(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

}

/*
 * Downloads the notice list on a background thread and shows it on the UI thread. doInBackground
 * hands the URLs to fetchContent, and onPostExecute passes the text to showNotices. showNotices
 * turns a JSON array of id/title objects into NewsItems, sets them as the adapter of the shared
 * Notices.newsList and closes the shared Notices.loadingDialog. fetchContent is static, and the
 * incidence tasks also call it for their own downloads.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the notices (id and title) and shows them in Notices.newsList.
 */
public class NoticesTask extends AsyncTask<String, String, String> {
	final Notices notices;

	public NoticesTask(Notices notices) {
		super();
		this.notices = notices;
	}

	/**
	 * Posts to each URL and returns the last answer as text; a failed request gives "".
	 */
	static String fetchContent(String... urls) {
		// result is replaced only when a request succeeds, so with several URLs a later failure
		// keeps the earlier answer and the last success wins.
		String result = "";
		for (String url : urls) {
			try (InputStream in = new DefaultHttpClient().execute(new HttpPost(url)).getEntity().getContent()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// Every line, the last one too, gets a trailing newline, which the JSON parser
					// skips as whitespace.
					builder.append(line + "\n");
				}
				result = builder.toString();
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}
		}
		return result;
	}

	protected void showNotices(String result) {
		// An unparsable result, such as the "" of a failed download, leaves this zero-length
		// array, so the list is emptied and the dialog still closes.
		NewsItem[] items = new NewsItem[0];
		try {
			JSONArray json_data = new JSONArray(result);
			items = new NewsItem[json_data.length()];
			for (int i = 0; i < json_data.length(); i++) {
				JSONObject notice_data = json_data.getJSONObject(i);
				items[i] = new NewsItem(notice_data.getInt("id"), notice_data.getString("title"));
			}
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		Notices.newsList.setAdapter(new NewsAdapter(notices.activity, notices.context, items));
		Notices.loadingDialog.dismiss();
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetchContent(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		showNotices(result);
	}
}

/*
 * Asks the server whether the user is renting and, if so, shows the renting notification through
 * the NotificationHelper that started it. Only the first URL is fetched, and the body goes from
 * doInBackground to handleRentingState on the UI thread.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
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
import org.json.JSONObject;

public class RentingStateTask extends AsyncTask<String, String, String> {

	final NotificationHelper helper;
	   public RentingStateTask(NotificationHelper helper) {
		   
		   super();
		   this.helper= helper;
		         
	   }         

	
	   
	   /**
	    * Any URL after the first is ignored; request or read failures are logged and yield the
	    * empty string.
	    */
	   protected String fetchContent(String... urls) {
		   String url = urls[0];
			InputStream in = null;
			StringBuilder builder = null;
			String result = "";
			
			try {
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
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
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
		
	return result;
		   
	   }

	   /**
	    * Reads rentingStateID from the first array element, and only the value 1 triggers
	    * showNotification. An empty body, an empty array, a missing key or any other exception is
	    * swallowed, so nothing is shown.
	    */
	   protected void handleRentingState(String result) {
			
		   try {
			   JSONArray jArray = new JSONArray(result);
			   JSONObject json_data = jArray.getJSONObject(0);
			   int rentingStateID;
			   rentingStateID = json_data.getInt("rentingStateID");
			   if (rentingStateID == 1) {
				   this.helper.showNotification();
				
				  
			   }
			   
		   } catch (Exception e) { }
		   
	   }
		   
		@Override
	   protected String doInBackground(String... urls) {
	      return fetchContent(urls);
	   }

	   @Override
	   protected void onPostExecute(String result) {
	      handleRentingState(result);
	   }	   
}

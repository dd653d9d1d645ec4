/*
 * Fetches the user's rental history off the UI thread and renders it into the owning Uses screen.
 * doInBackground posts to each given URL and returns the response text. onPostExecute parses that
 * text as a JSON array, copies season-ticket data into the owner's fields and text view, and
 * builds one UseRecord per element. It then installs a UseHistoryAdapter unless the reply marked
 * an empty history. Because it writes owner views directly, this work sits in onPostExecute, which
 * AsyncTask runs on the main thread.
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
import org.json.JSONException;
import org.json.JSONObject;

public class RentalsDownloadTask extends AsyncTask<String, Void, String> {
	final Uses owner;
	
	public RentalsDownloadTask(Uses owner) {
		this.owner = owner;
	}
	
	/**
	 * Each URL is posted in turn, and its body replaces the previous result. The body is read as
	 * ISO-8859-1 line by line, with a newline after each line. A failed connection or read leaves
	 * result as it was, so with one URL a failure returns the empty string.
	 */
	protected String download(String... urls) {
        String result = "";
        InputStream is = null;
        for (String url : urls) {
	        try{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
	        }
	        catch(Exception e) {
	        	Log.e("log_tag","Error in http connection "+e.toString());
	        }
	
	        //convert response to string
	        try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null){
					sb.append(line + "\n");
				}
				is.close();
				
				result = sb.toString();
	        }
	        catch(Exception e){
				Log.e("log_tag", "Error converting result "+e.toString());
	        } finally {
				try { if (is != null) is.close(); } catch (Exception e) { }
	        }
        }
		return result;	
	}
	
	/**
	 * An empty or non-array reply makes the JSONArray constructor throw, which ends the refresh
	 * and shows the connection-problem toast.
	 */
	protected void parseRentals(String result) {
		TimeUtils timeUtils = new TimeUtils();
		
		//parsing json data
        try{
        	JSONArray rentalsJSON = new JSONArray(result);
            UseRecord[] uses = new UseRecord[rentalsJSON.length()];
                
            String takeTime, parkingTake, returnTime, parkingReturn, useTime, cost;               
            for(int i=0;i<rentalsJSON.length();i++) {
            	JSONObject rental = rentalsJSON.getJSONObject(i);
            	
            	// Get Bonobici info
            	double bonoSaldo = rental.getDouble("Saldo");
				            	
            	// Every element carries the user's data, and each one overwrites these owner
            	// fields, so the last element's values remain on screen.
            	owner.expirationDate = rental.getString("userExpirationDate");
            	owner.seasonTicketId = rental.getString("seasonTicketID");
				String validezText = owner.getString(R.string.validez);
				owner.bonobiciText.setText(owner.seasonTicketId+" "+validezText+" "+owner.expirationDate);
            	
	            // The literal string "NULL" in takeDate marks a user with no rentals. The row
	            // shows placeholder text, and refreshing is set, which skips installing the
	            // adapter below. An answer with rentals clears both again.
	            if (rental.getString("takeDate").equals("NULL")) {	                	
	            	owner.ultimoUsoText.setText("No hay alquileres");
	            	owner.refreshing = true;
	            	
	            	takeTime = "-";
	            	parkingTake = "Sin";            		
	            	returnTime = "-";
	            	parkingReturn = "alquileres";
	            	useTime = "- ";
	            	cost = "-";
				}
				//A rental that hasn't finished has no returnDate
				else {
	            	owner.ultimoUsoText.setText("");
	            	owner.refreshing = false;
	            	// A real rental gets a formatted take time and start parking, and refreshing
	            	// is cleared so the adapter gets installed below.
	            	takeTime = timeUtils.formatDate(rental.getString("takeDate"));
					parkingTake = rental.getString("parking1");
					if(rental.isNull("returnDate")) {
						returnTime = "-";
						parkingReturn = "-";
						useTime = "- ";
						cost = "-";
					}
					else {
						returnTime = timeUtils.formatDate(rental.getString("returnDate"));
						useTime = timeUtils.toMinutes(rental.getString("time"));
						parkingReturn = rental.getString("parking2");
						cost = rental.getString("cost");
					}
				}
	            
	            uses[i] = new UseRecord(owner.context,takeTime,parkingTake,returnTime,parkingReturn,useTime,cost);
			}
	        	        
	        // This runs whether or not rows are shown. refreshing reflects only the last element,
	        // and with an empty array it keeps its previous value.
	        owner.usesList.onRefreshComplete();
	        
	        if (!owner.refreshing) {
	        	UseHistoryAdapter uhAdapter =  new UseHistoryAdapter(owner.activity, owner.context, uses);
	            owner.usesList.setAdapter(uhAdapter);
	            
	            owner.usesList.setTextFilterEnabled(true);
		        owner.loadingDialog.dismiss();
	        }
        }
        catch(JSONException e){
        	owner.usesList.onRefreshComplete();
        	new MessageDialog(owner.context).showToast(owner.getString(R.string.connection_problem), R.drawable.nocorrect);
        }
        
        // Reached on every path, including the empty-history and error paths, so the loading
        // dialog is dismissed whenever it exists.
        if(owner.loadingDialog != null)
        	owner.loadingDialog.dismiss();
	}		
	
	@Override
	protected String doInBackground(String... urls) {
		return download(urls);
	}

	@Override
	protected void onPostExecute(String result) {
		parseRentals(result);
	}   
}

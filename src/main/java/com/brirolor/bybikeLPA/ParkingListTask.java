/*
 * Background task that fetches the station JSON by HTTP POST. It then builds ParkingItems, each
 * with a distance from the user and a favourite flag, and shows them in the favourites list.
 * doInBackground only downloads; parsing and all view work run on the UI thread in onPostExecute
 * through showParkings. showParkings reads the parent's latitude and longitude strings and the
 * static FavoritesFragment fields context, activity, favoritesList and progressDialog, so these
 * must be set before execute. A failed download leaves an empty string, which the JSON parser
 * rejects; the list is then set with no items.
 */
package com.brirolor.bybikeLPA;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class ParkingListTask extends AsyncTask<String, Void, String> {
	
	final FavoritesFragment parent;
	
	Set ids = new TreeSet();
	
	public ParkingListTask(FavoritesFragment parent) {
		this.parent = parent;
	}
    
	protected String downloadJson(String... urls){

    	// Returned unchanged when the download or the read fails, so the caller gets an empty
    	// string rather than null.
    	String result = "";
    	InputStream inputStream = null;
    	// An empty varargs array throws here, before either try block.
    	String url = urls[0];
        	
    	try{
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpPost httpPost = new HttpPost(url);
    		HttpResponse response = httpClient.execute(httpPost);
    		HttpEntity entity = response.getEntity();
    		inputStream = entity.getContent();
    	}catch(Exception e){
    		// A null stream makes the reader below throw at once, which lands in the second catch
    		// and leaves the result empty.
    		inputStream = null;
    		Log.e("log_tag", "Error in http connection "+e.toString());
    	}
	        
    	//convert response to string
    	try{
            // Bytes are decoded as ISO-8859-1, one character per byte, whatever charset the server
            // declares; 8 is the reader's buffer size in characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"),8);
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a newline is appended again; JSON parsing
                    // ignores it.
                    builder.append(line + "\n");
                }
                
                inputStream.close();
                result = builder.toString();
            
        }
        catch(Exception e){
            Log.e("log_tag", "Error converting result "+e.toString());
        } finally {
            // Covers the path where reading fails before the close above; errors from close are
            // ignored.
            try { if (inputStream != null) inputStream.close(); } catch (Exception e) { }
        }
	        
	        
	        
        return result;
    }
	
	protected void showParkings(String parkingsList) {
		
		// A null or non-numeric coordinate throws here, outside the JSONException catch, so the
		// exception propagates out of onPostExecute.
		Double latitude = Double.parseDouble(parent.latitude);
        Double longitude = Double.parseDouble(parent.longitude);
			        
        ArrayList<ParkingItem> parkingsArray = new ArrayList<ParkingItem>();
		      
		Log.i(parkingsList, parkingsList);
		        
		int parkingId, parkingState, connected, locks;
		        
		int free;
		        
		int busy;
		        
		String address, parkingLatitude, parkingLongitude;
		        
		int distance;
		        
		boolean favorite;
		        
		String stateLabel;
		        
		try{
			JSONArray jsonArray = new JSONArray(parkingsList);
			        	
			for (int i=0; i < jsonArray.length(); i++) {
			        		
				Log.i("jsonarray", String.valueOf(jsonArray.length()));
			        		
				JSONObject parking = jsonArray.getJSONObject(i);

		        		
				parkingId = parking.getInt("parkingID");
			            
				parkingLatitude = parking.getString("parkingCoordinatesLat");
			        
				parkingLongitude = parking.getString("parkingCoordinatesLng");
			        
				address = parking.getString("parkingAddress");
			        
				locks = parking.getInt("locks");
			            	
				free = parking.getInt("libre");
		        	
				busy = parking.getInt("busy");
		        	
				parkingState = parking.getInt("parkingStateID");
					        	
				connected = parking.getInt("connectedToServer");
					        		
				// This is a flat distance, sqrt(dLat² + dLng²) in degrees, multiplied by 111194
				// and truncated to an int; longitude degrees are not scaled by latitude. For
				// example, dLat 0.001 and dLng 0 give 0.001 × 111194 = 111.194, which is stored as
				// 111.
				distance = (int) (Math.sqrt(((latitude - Double.parseDouble(parkingLatitude))*(latitude - Double.parseDouble(parkingLatitude)) + (longitude - Double.parseDouble(parkingLongitude))*(longitude - Double.parseDouble(parkingLongitude)))) * 111194);
			        	
        	
			        	
				// The favourites table is queried once per station inside the loop, so the same id
				// list is rebuilt on every iteration.
				FavoritesDao dao = new FavoritesDao(FavoritesFragment.context);
				Cursor ids = dao.query(new String[] {"idSPB"});
        	
				ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
        	
				favorite = false;
        	
				if(ids.moveToFirst()){
					do{
						favoriteIds.add(Integer.valueOf(ids.getInt(0)));
					}while(ids.moveToNext());
				}
				ids.close();
				dao.close();
        	
				// contains compares with Integer.equals, so boxed values match by number.
				if(favoriteIds.contains(Integer.valueOf(parkingId))){
					favorite = true;
				}
        	
				// The label comes from the fragment's formatting of the free and busy counts, not
				// from parkingStateID.
				stateLabel = parent.formatParkingState(free,busy);
				          
				parkingsArray.add(new ParkingItem(parkingId, address, distance, stateLabel, parkingState, favorite, connected, free, busy, locks));
			      
					  
			}
					        
		} catch (JSONException e) {
			// The catch is outside the loop, so items parsed before a bad entry stay in
			// parkingsArray and are still shown below.
			Log.e("log_tag", "Error parsing data "+e.toString());
			new MessageDialog(FavoritesFragment.context).showToast(FavoritesFragment.context.getString(R.string.connection_problem), R.drawable.nocorrect);
		}
	        
		// Runs after success and after a JSON failure alike, so the refresh indicator stops and
		// the list is replaced in both cases.
		FavoritesFragment.favoritesList.onRefreshComplete();
	        
		ParkingListAdapter favoriteParkings = new ParkingListAdapter(FavoritesFragment.activity, FavoritesFragment.context, parkingsArray, true);
	        
		FavoritesFragment.favoritesList.setAdapter(favoriteParkings);
			        
		FavoritesFragment.favoritesList.setTextFilterEnabled(true);
	    // Dismissed last, once the adapter is in place.
	    FavoritesFragment.progressDialog.dismiss();

	}

	@Override
	protected String doInBackground(String... params) {

		// Only the first URL is used.
		return downloadJson(params);
	}

	@Override
	protected void onPostExecute(String result) {
		
		showParkings(result);
	
	}

}

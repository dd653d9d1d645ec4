/*
 * Shows a WebView map in a fragment. onCreateView reads "lat" and "lng" from the fragment
 * arguments, then initWebView enables JavaScript and file access. It exposes MyJavaScriptInterface
 * to the page as "AndroidFunction" and starts MapDataTask. Page scripts can call showParkingData,
 * which opens a ParkingInfoDialog with the stored coordinates.
 */
package com.brirolor.bybikeLPA;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class Maps extends Fragment {
	
	Activity activity;    
    Context context;
    WebView mapView;    
    String lat,lng;
    
	@SuppressLint("JavascriptInterface")
	private void initWebView(View v) {
		 
		mapView = (WebView) v.findViewById(R.id.mapwebview);
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.getSettings().setAllowFileAccess(true);
		
		MyJavaScriptInterface myJavaScriptInterface
        = new MyJavaScriptInterface(context); 
        
		// "AndroidFunction" is the global name page scripts use to reach this object; changing it
		// requires changing the page.
		mapView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
		
        mapView.getSettings().setJavaScriptEnabled(true);
		
		loadParkingData();
		
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                
        activity = getActivity();
        context= activity.getApplicationContext();
                
    	View rootView = inflater.inflate(R.layout.maps,container, false);
        
    	// The arguments must hold "lat" and "lng"; both are passed to every ParkingInfoDialog
    	// opened from the page.
    	lat = getArguments().getString("lat");
        lng = getArguments().getString("lng");       
         
        initWebView(rootView);
        
        return rootView;
    
    }
    
    class MyJavaScriptInterface {
    	 
       Context context;
 
        MyJavaScriptInterface(Context c) {
      	  context = c;
        }
        
        public void showLegend(){
      	  
      	 
        }
 
        /**
         * Called from page JavaScript with the parking state, id, title and info. The values are
         * forwarded unchanged to the dialog, together with the fragment's lat and lng.
         */
        public void showParkingData(String state, String id, String title, String info) {
      	    ParkingInfoDialog parkingInfo = new ParkingInfoDialog(activity, lat, lng);
      	    parkingInfo.showParkingInfo(state, id, title, info);
        }
    }
 
    public void loadParkingData(){
		
		// The task is given this fragment; the URL is the base string resource plus the script
		// name.
		MapDataTask task = new MapDataTask(Maps.this);
		task.execute(new String[] {context.getString(R.string.url)+"getParkingData.php"});
		
	}
    
}

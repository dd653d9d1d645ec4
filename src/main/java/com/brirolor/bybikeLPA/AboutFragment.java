/*
 * Builds the about screen: it inflates a layout, reads the installed app's version name from the
 * package manager, assembles an HTML page from string resources and asset images, and loads that
 * page into a transparent WebView. The version lookup runs before the markup is built, because the
 * version is concatenated into the page text. Nothing is loaded from the network; the page goes to
 * the WebView as inline data.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AboutFragment extends Fragment{
	
    WebView webView;
    Activity activity;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	activity = this.getActivity();
    	
    	// The application context, not the activity, is used for both the package lookup and the
    	// string resources.
    	context = activity.getApplicationContext();
       
    	View v = inflater.inflate(R.layout.about, container, false);
	   
    	webView= (WebView) v.findViewById(R.id.web_about);
	   
    	// A transparent background lets the layout behind the WebView show around the page's own
    	// light div.
    	webView.setBackgroundColor(Color.TRANSPARENT);
	   
    	// Stays null if the lookup fails; string concatenation then puts the text "null" into the
    	// page instead of throwing.
    	String versionName = null;
    	
    	
    	try {
    		// Flag 0 requests no extra package details, and only versionName is read from the
    		// result.
    		versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	String data = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n" + 
    			"<head>\n" + 
    			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" + 
    			"</head>\n" + 
    			"<body style=\"font-family:Arial;text-align:center;\">\n" + 
    			"<div style=\"font-size:8pt; color:#092e6e; text-align:justify; padding:15px;background-color:#f7fbfc;width:90%; \">\n" + 
    			"<img src =\"file:///android_asset/logo_brirolor.png\" align=\"center\" height=\"69\" width=\"166\">\n" +
    			"<br /> \n" +
    			context.getString(R.string.app_name) + " " + context.getString(R.string.version) + " " + versionName + " " +
    			"<br /> <br /> \n" +
    			"<p style=\"font-family:Arial;text-align:justify;line-height:16pt;\">\n" +
    			context.getString(R.string.make1) + "<img src =\"file:///android_asset/minilogo_brirolor.png\" style=\"margin-top:-2px;\" height=\"10px\" width=\"13px\"> \n" + context.getString(R.string.make2) + "<br /> <br />\n" +
    			context.getString(R.string.property) + "<br /> <br /> \n" +
    			"<b><a style=\"text-decoration:none; color:grey;\" href =\"" + context.getString(R.string.webUsual) + "\" > " + context.getString(R.string.webUsual) + " </a> </b> <br />\n" +
    			"<b>" + context.getString(R.string.infoUsual) + "</b>\n" +
    			"</p>\n" +
    			"</div>\n" + 
    			"</body>\n" + 
    			"</html>";

    	// Every % becomes the entity &#37;, so no raw percent sign reaches the WebView. Entities
    	// decode inside attributes, so width:90% still applies.
    	data = data.replaceAll("%", "&#37;");
    	// With a null base URL the page is passed as inline data, decoded as UTF-8 to match the
    	// meta tag.
    	webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	   
    	return v;
    
    }
}

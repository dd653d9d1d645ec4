/*
 * Builds one news list row per NewsItem. Each call inflates a fresh row, downloads that item's
 * picture over HTTP on the calling thread and sets the title. The image button and the first table
 * row both get click listeners holding the row position. When tapped, those listeners read items
 * and the shared static activity to open the reader screen.
 */
package com.brirolor.bybikeLPA;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
class NewsAdapter extends ArrayAdapter{
	/**
	 * Static, so every NewsAdapter shares the activity passed to the most recent constructor; the
	 * click listeners start activities from it.
	 */
	public static Activity activity;
    Context context;
    NewsItem[] items;

    public NewsAdapter(Activity a, Context context, NewsItem[] items){
    	super(a, R.layout.item_news, items);
        activity = a;
        this.context = context;
        this.items = items;
     }

    @Override
    @SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent){
    	//Inflate the news item layout
    	
    	if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
    	      // On versions above Gingerbread the thread policy is relaxed to permit everything,
    	      // which lets the blocking HTTP fetch below run inside getView.
    	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	      StrictMode.setThreadPolicy(policy);
    	    }
    	
    	LayoutInflater inflater = activity.getLayoutInflater();
        View viewItem = inflater.inflate(R.layout.item_news, null);
       
        ImageButton mImage = (ImageButton) viewItem.findViewById(R.id.newsImage);
        
        String baseUrl = this.context.getString(R.string.web_url);       
        // For id 12 the file part is scripts/news/12.jpeg, appended directly to the web_url
        // string, so that string has to end with a slash for the path to join correctly.
        String file = "scripts/news/" +items[position].getId()+".jpeg";
        String urlString = baseUrl+file;
        mImage.setOnClickListener(new NewsImageClickListener(this, position));
        
        TableRow mRow1 = (TableRow) viewItem.findViewById(R.id.tableRow1);
        mRow1.setOnClickListener(new NewsRowClickListener(this, position));

        // Any failure, such as a bad URL or a network error, is only printed; the button keeps its
        // layout image and the title is still set below.
        try {
        	
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap imagen = BitmapFactory.decodeStream(input);
            mImage.setImageBitmap(imagen);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        TextView mTitle = (TextView) viewItem.findViewById(R.id.newsTitle);
        mTitle.setText(items[position].getTitle());
       
        return viewItem;  	
    }
}

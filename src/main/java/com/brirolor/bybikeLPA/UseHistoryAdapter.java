/*
 * Displays rental history. Each UseRecord becomes a freshly inflated item_uses row, and its six
 * text views get the take and return times, the take and return parkings, the duration and the
 * cost as stored. The records come ready-made from the rentals download, including the placeholder
 * row built for an empty history.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class UseHistoryAdapter extends ArrayAdapter{

    /**
     * Static, so it holds the activity of the most recently created adapter; getView inflates
     * through it.
     */
    public static Activity activity;
    Context context;
    UseRecord[] uses;
    
    public UseHistoryAdapter(Activity a, Context context,UseRecord[] uses){
    	super(a, R.layout.item_parking_list, uses);
        activity = a;
        this.context=context;
        this.uses = uses;
     }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
	    //Inflate the use item layout
	    LayoutInflater inflater = activity.getLayoutInflater();
	    View viewItem = inflater.inflate(R.layout.item_uses, null);
	    
	    TextView mtakeTime = (TextView) viewItem.findViewById(R.id.takeTime);
	    TextView mreturnTime = (TextView) viewItem.findViewById(R.id.returnTime);
	    TextView mparkingTake = (TextView) viewItem.findViewById(R.id.parkingTake);
	    TextView mparkingReturn = (TextView) viewItem.findViewById(R.id.parkingReturn);
	    TextView museTime = (TextView) viewItem.findViewById(R.id.useTime);
	    TextView mcost = (TextView) viewItem.findViewById(R.id.cost);
	    	    
	    mtakeTime.setText((uses[position].getTakeTime()));
	    mreturnTime.setText((uses[position].getReturnTime()));
	    mparkingTake.setText((uses[position].getParkingTake()));
	    mparkingReturn.setText((uses[position].getParkingReturn()));
	    museTime.setText((uses[position].getUseTime()));
	    mcost.setText((uses[position].getCost()));
	    
		return(viewItem);
    }    
}

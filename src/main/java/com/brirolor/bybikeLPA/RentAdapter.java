/*
 * Lists lock pairs for one parking. Each LockItem row shows two named locks whose icons and
 * clickability follow their states, and tapping an enabled lock asks the adapter to rent it.
 * rentLock sends the request through ParkingLockRequest for the session user and then returns to
 * the main menu.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

class RentAdapter extends ArrayAdapter{
    Activity activity;
    Context context;
    /**
     * This parking applies to every row; the lock listeners read it from the adapter at click time
     * and pass it to rentLock.
     */
    int parkingId;
    LockItem[] locks;
	     
    public RentAdapter(Activity a, Context context, LockItem[] locks, int parkingId){
    	super(a, R.layout.item_rent, locks);
        this.activity = a;
        this.context=context;
        this.locks=locks;
        this.parkingId=parkingId; 
    }
    
    /**
     * The request is skipped when the first session value equals the literal 2749. Otherwise the
     * third value is parsed as the user id, and non-numeric text throws NumberFormatException. The
     * second value is passed as the first string argument. MenuPrincipal is started in either
     * case, right after sendLockRequest returns.
     */
    public void rentLock(int parkingId, int lockId) {
    	String[] userData = new UserSession(context).getUserData();
    	
        if(!userData[0].equals("2749")) {
        	Integer userId = Integer.valueOf(userData[2]);
        	ParkingLockRequest rentRequest = new ParkingLockRequest(activity, context, userData[1], userId, parkingId, lockId);
		
		    rentRequest.sendLockRequest();
        }
			              				
        Intent parking = new Intent(activity, MenuPrincipal.class);
        activity.startActivityForResult(parking, 0);	
    }
    
    @Override
    public View getView(int i, View convertView, ViewGroup parent){
 
    	int image;    			
        LayoutInflater inflater = activity.getLayoutInflater();
        View viewItem = inflater.inflate(R.layout.item_rent, null);         
        
        //Get the first lock name
        TextView mName1 = (TextView) viewItem.findViewById(R.id.lockName1);
        mName1.setText((locks[i].getName1()));
                
        //Get the first lock state and associated stuff
        int lockId1 =  locks[i].getId1();

        //Get the firsr imageButton the Id and set it's symbol according with the lock state
        ImageButton mImageButton1 = (ImageButton) viewItem.findViewById(R.id.rentButton1);
        // The listener is attached before clickability is set because setOnClickListener makes a
        // view clickable; the setClickable calls below then decide whether taps reach it. State 2
        // enables the lock, state 1 shows it unavailable, and any other value shows the failure
        // icon.
        mImageButton1.setOnClickListener(new RentLockClickListener(this, lockId1));
        if(locks[i].getState1()==2){
        	image = R.drawable.bike_ok; 
        	mImageButton1.setClickable(true);
        }   
        else if(locks[i].getState1()==1){
        	image = R.drawable.bike_no;	   
        	mImageButton1.setClickable(false);
        }
        else {
        	image = R.drawable.bike_fail;
        	mImageButton1.setClickable(false);
        }
        
        mImageButton1.setImageResource(image);
        
        //Get the second lock state and associated stuff
        int lockId2 =  locks[i].getId2();

        ImageButton mImageButton2 = (ImageButton) viewItem.findViewById(R.id.rentButton2);
        // Same state mapping and the same listener-then-setClickable order as the first lock,
        // applied to the second lock's id and state.
        mImageButton2.setOnClickListener(new SecondLockClickListener(this, lockId2));
        if(locks[i].getState2()==2){
            image=R.drawable.bike_ok;
            mImageButton2.setClickable(true);
        }
        else if(locks[i].getState2()==1){
            image=R.drawable.bike_no;
            mImageButton2.setClickable(false);
        }
        else {
            image=R.drawable.bike_fail;
            mImageButton2.setClickable(false);
            
        }          				
       
        mImageButton2.setImageResource(image);
        
        TextView mName2 = (TextView) viewItem.findViewById(R.id.lockName2);
        mName2.setText((locks[i].getName2()));
        return(viewItem);
    }                
}

/*
 * Renders the parking list and carries out the actions its rows trigger. getView classifies each
 * ParkingItem from its state id, connection flag and free and busy counts, then picks the state,
 * favorite and rent icons. It also attaches listeners that capture the row's values, and those
 * listeners call back into rentBike, toggleFavorite and showAvailability. Renting by a registered
 * user and every favorite change both end by starting another activity with the position read from
 * PositionStore.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

class ParkingAdapter extends ArrayAdapter {
	
	Activity activity;
	Context context;
	ArrayList<ParkingItem> items;
	boolean favoritesOnly;
	
	public ParkingAdapter(Activity a, Context context, ArrayList<ParkingItem> items, boolean favoritesOnly){
		super(a, R.layout.item_parking_list, items);
		activity = a;
		this.context = context;
		this.items = items;
		this.favoritesOnly = favoritesOnly;
	}
	
	/**
	 * Unregistered users get a login dialog whose tag string carries the pending action, so
	 * parking 7 gives alquilar-7- followed by the address. Registered users go straight to
	 * RentBike with the stored latitude and longitude, tab 2 and the parking id and address.
	 */
	public void rentBike(final int parkingId, final String address) {
		UserSession session = new UserSession(context);
    	if(!session.isRegistered()) {
    		// Not registered: ask for login, carrying the pending rent action
    		LoginDialog loginPrompt = new LoginDialog(activity, "alquilar-" + parkingId + "-" + address);
    		loginPrompt.showLoginDialog();
    	}
    	else {	              				
    		Intent rentBike = new Intent(activity, RentBike.class);
    		Bundle extras = new Bundle();
    		// The returned values are read by index in the order the column names are requested
    		// here: latitude first, longitude second.
    		String[] position = new PositionStore(context).queryPosition(new String[]{"latitude","longitude"});
    		String myLatitude = position[0];
    		String myLongitude = position[1];

    		extras.putString("lat", myLatitude);
    		extras.putString("lng", myLongitude);
    		extras.putInt("tab", 2);
    		extras.putInt("parkingID", parkingId);
    		extras.putString("parkingAddress", address);
    		rentBike.putExtras(extras);

    		activity.startActivityForResult(rentBike, 0);
    	}
	}
	
	/**
	 * The flag is the favorite state when the row was drawn: false adds the parking, true removes
	 * it, each through a short-lived FavoritesDao closed right after. Afterwards Parking is
	 * started on tab 3 with the stored position, instead of updating this adapter's items in
	 * place.
	 */
	public void toggleFavorite(boolean favorite, int parkingId) {
		Log.i("entramos", "addRemove");
		
		if(!favorite) {
			FavoritesDao dao = new FavoritesDao(context);
			dao.addFavorite(parkingId);
			dao.close();

			MessageDialog theToast = new MessageDialog(context);
			theToast.showToast(context.getString(R.string.favorite_added), R.drawable.correct);
		}
		else {
			FavoritesDao dao = new FavoritesDao(context);
			dao.removeFavorite(parkingId);
			dao.close();
			
			MessageDialog theToast = new MessageDialog(context);
			theToast.showToast(context.getString(R.string.favorite_deleted), R.drawable.correct);
		}

		Log.i("seguimos","bien");
		Bundle extras = new Bundle();
		extras.putInt("tab", 3);
		String[] position = new PositionStore(context).queryPosition(new String[]{"latitude","longitude"});
		String myLatitude = position[0];
		String myLongitude = position[1];
		extras.putString("lat", myLatitude);
		extras.putString("lng", myLongitude);

		Intent parking = new Intent(activity, Parking.class);
		parking.putExtras(extras);
		activity.startActivityForResult(parking, 0);	
	}
	
	/**
	 * Shows a legend for the tapped state: the red icon when unavailable; otherwise the full icon,
	 * the empty icon, or the plain icon when neither flag is set. getView never sets full and
	 * empty together, since empty needs free > 0 and full needs free == 0.
	 */
	public void showAvailability(boolean availability, boolean full, boolean empty) {
		LegendDialog legend = new LegendDialog(activity);
		
    	if(availability) {
    		if(full)
    			legend.showLegend(R.drawable.icon_brirolor_lleno, context.getString(R.string.availableFull));

    		if(empty)
    			legend.showLegend(R.drawable.icon_brirolor_vacio, context.getString(R.string.availableEmpty));

    		if(!full && !empty)
    			legend.showLegend(R.drawable.icon_brirolor, context.getString(R.string.available));
    	}
    	else {
    		legend.showLegend(R.drawable.icon_brirolor_rojo, context.getString(R.string.no_available));
    	}
	}

    @Override
	public View getView(final int i, View convertView, ViewGroup parent) {
				
		//Inflate the parking item layout
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call; convertView is not reused.
		View viewItem = inflater.inflate(R.layout.item_parking_list, null);

		final int parkingId = items.get(i).getParkingId();
		final String address = items.get(i).getAddress();
		
		//Load the imageButton mImageButton1 with its corresponding file
		ImageButton mImageButton1 = (ImageButton) viewItem.findViewById(R.id.parkingState);
		
		boolean available = false;
		boolean full = false;
		boolean empty = false;
		
		int image = 0;
		
		// States 4, 5 and 6, or a connected value of 0, mark the parking unavailable and give it
		// the red icon whatever its counts are.
		if(items.get(i).getStateId() == 4 || items.get(i).getStateId() == 5
				|| items.get(i).getStateId() == 6 || items.get(i).getConnected() == 0) {
			// No disponible
			available = false;
			full = false;
			empty = false;

			image = R.drawable.icon_brirolor_rojo;
		}
		else {
			full = false;
			empty = false;

			// These checks run in order and later ones overwrite the image. Free 0 gives full, and
			// free 0 with busy 0 also counts as full. Busy 0 with free 5 gives empty, and busy 3
			// with free 5 gives the plain icon.
			if(items.get(i).getFree() == 0) {
				image = R.drawable.icon_brirolor_lleno;
				full = true;
			}
			else
				image = R.drawable.icon_brirolor;

			if(items.get(i).getBusy() == 0 && items.get(i).getFree() > 0) {
				image = R.drawable.icon_brirolor_vacio;
				empty = true;
			}

			if(items.get(i).getBusy() > 0 && items.get(i).getFree() > 0)
				image = R.drawable.icon_brirolor;

			available = true;
		}
	
		mImageButton1.setImageResource(image);	
		mImageButton1.setOnClickListener(new ParkingStateClickListener(this, available, full, empty));
			
		TextView mTitle = (TextView) viewItem.findViewById(R.id.LblTitle);
		mTitle.setText(items.get(i).getAddress());
		
        // Available rows show the item's own state label. Unavailable rows switch to small black
        // fixed text: one message for state 4 and another for states 5 or 6 or a disconnected
        // parking.
        if(available) {
        	TextView subtitle = (TextView)viewItem.findViewById(R.id.LblSubTitle);
        	subtitle.setText(items.get(i).getStateLabel());
    	}
        else if(items.get(i).getStateId() == 4) {
			TextView subtitle = (TextView)viewItem.findViewById(R.id.LblSubTitle);
			subtitle.setTextColor(context.getResources().getColor(R.color.black));
			subtitle.setTextSize(9);
			subtitle.setText("Temporalmente averiada.\n NO ES POSIBLE EL ALQUILER DE BICICLETAS");
		}
	    else {
			TextView subtitle = (TextView)viewItem.findViewById(R.id.LblSubTitle);
			subtitle.setTextColor(context.getResources().getColor(R.color.black));
			subtitle.setTextSize(9);
			subtitle.setText("Temporalmente fuera de cobertura\n ALQUILER SÓLO CON TARJETA");
		}

		ImageButton favoriteButton = (ImageButton) viewItem.findViewById(R.id.favorite);
		boolean favorite;

		if (items.get(i).isFavorite()) {
			image = R.drawable.favorito_ok;
			favorite = true;
		}
		else {
			image = R.drawable.favorito_no	;
			favorite = false;
		}

		favoriteButton.setImageResource(image);
		// The listener keeps the favorite value read for this drawing of the row, not a live
		// lookup of the item.
		favoriteButton.setOnClickListener(new FavoriteClickListener(this, favorite, parkingId));
		
		ImageButton rentButton =(ImageButton) viewItem.findViewById(R.id.rent);
		
		// Renting is blocked for the unavailable states and also for state 2, which still counts
		// as available above; those rows get no rent listener.
		if (items.get(i).getStateId() == 4 || items.get(i).getStateId() == 5 
				|| items.get(i).getStateId() == 6 || items.get(i).getStateId() == 2
				|| items.get(i).getConnected() == 0) {
			
			image = R.drawable.bike_no;				
			// No listener is attached in this branch, so tapping the button does nothing.
			rentButton.setClickable(false);	    		
		}
		else {	
			image = R.drawable.bike_ok;
			rentButton.setOnClickListener(new ParkingRentClickListener(this, parkingId, address));
		}
		
		rentButton.setImageResource(image);
		return viewItem;	
	}	
}

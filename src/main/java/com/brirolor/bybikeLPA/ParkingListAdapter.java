/*
 * Adapter that renders a list of parkings and performs the row actions. getView builds each row
 * from a ParkingItem, choosing a status icon and whether renting is allowed from the item's state,
 * connection, and free and busy counts, and hands those flags to listener objects. deleteFavorite,
 * rentOrLogin and showStatusIcon carry out favorite removal, the rent-or-login flow and the legend
 * display. Both navigation paths read the current position from PositionStore.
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

class ParkingListAdapter extends ArrayAdapter {
	Activity activity;
	Context context;
	ArrayList<ParkingItem> parkings;
	boolean showActions;

	public ParkingListAdapter(Activity activityParam, Context contextParam, ArrayList<ParkingItem> parkingsParam, boolean showActionsParam) {
		super(activityParam, R.layout.item_parking_list, parkingsParam);
		activity = activityParam;
		context = contextParam;
		parkings = parkingsParam;
		showActions = showActionsParam;
	}

	/**
	 * Removes the favorite, shows a toast, then starts the Parking screen on tab 3 with the stored
	 * coordinates. queryPosition returns values in the order requested, so index 0 is latitude and
	 * index 1 is longitude.
	 */
	public void deleteFavorite(int parkingID) {
		FavoritesDao favoritesDao = new FavoritesDao(context);
		favoritesDao.removeFavorite(parkingID);
		favoritesDao.close();
		MessageDialog helper = new MessageDialog(context);
		helper.showToast(context.getString(R.string.favorite_deleted), R.drawable.correct);
		Intent mapIntent = new Intent(activity, Parking.class);
		Bundle bundleMap = new Bundle();
		bundleMap.putInt("tab", 3);
		PositionStore positionStore = new PositionStore(context);
		String[] currentPosition = positionStore.queryPosition(new String[] { "latitude", "longitude" });
		String latString = currentPosition[0];
		String lngString = currentPosition[1];
		Log.i("lat", latString);
		Log.i("lng", lngString);

		bundleMap.putString("lat", latString);
		bundleMap.putString("lng", lngString);
		mapIntent.putExtras(bundleMap);
		activity.startActivityForResult(mapIntent, 0);

	}
	/**
	 * An unregistered user gets a login dialog whose action string "alquilar-<id>-<address>" lets
	 * UserLoginTask open RentBike after login. A registered user goes to RentBike on tab 2 with
	 * the stored coordinates.
	 */
	public void rentOrLogin(int parkingID, String parkingAddress){
		UserSession userSession = new UserSession(context);
		boolean userSignedIn = userSession.isRegistered();
		if (!userSignedIn) {
			LoginDialog loginDialog = new LoginDialog(activity, "alquilar-" + parkingID + "-" + parkingAddress);
			loginDialog.showLoginDialog();
		} else {
			Intent rentIntent = new Intent(activity, RentBike.class);
			Bundle rentBundle = new Bundle();
			PositionStore positionStore = new PositionStore(context);
			String[] currentPosition = positionStore.queryPosition(new String[] { "latitude", "longitude" });
			String latString = currentPosition[0];
			String lngString = currentPosition[1];
			rentBundle.putString("lat", latString);
			rentBundle.putString("lng", lngString);
			rentBundle.putInt("tab", 2);
			rentBundle.putInt("parkingID", parkingID);
			rentBundle.putString("parkingAddress", parkingAddress);
			rentIntent.putExtras(rentBundle);
			activity.startActivityForResult(rentIntent, 0);
		}
	}
	/**
	 * plug chooses between the red star and the three available icons. getView never sets full and
	 * empty together, since empty needs free above zero, so with its flags exactly one legend is
	 * shown for an available parking.
	 */
	public void showStatusIcon(boolean plug, boolean full, boolean empty){
		LegendDialog legendDialog = new LegendDialog(activity);
		if (plug) {
			if(full){
				legendDialog.showLegend(R.drawable.icon_brirolor_star_lleno, context.getString(R.string.availableFull));
			}
			if(empty){
				legendDialog.showLegend(R.drawable.icon_brirolor_star_vacio, context.getString(R.string.availableEmpty));
			}
			if(!full&&!empty){
				legendDialog.showLegend(R.drawable.icon_brirolor_star, context.getString(R.string.available));
			}
		} else {
			legendDialog.showLegend(R.drawable.icon_brirolor_star_rojo, context.getString(R.string.no_available));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A fresh row is inflated on every call; convertView is not reused.
		View parkingItem = inflater.inflate(R.layout.item_parking_list, null);
		final int parkingID = parkings.get(position).getParkingId();
		final String parkingAddress = parkings.get(position).getAddress();
		ImageButton statusButton = (ImageButton) parkingItem.findViewById(R.id.parkingState);
		int bikeStatusDrawableId ;
		boolean plug;
		boolean full = false;
		boolean empty = false;
		// A parking counts as available (plug) when its state ID is not 4, 5 or 6 and it is
		// connected. Later checks override the earlier icon: free 0 gives the full icon with full
		// set (e.g. free 0, busy 3); busy 0 with free 2 gives the empty icon; busy and free both
		// above zero give the plain star.
		if (parkings.get(position).getStateId() != 4&&parkings.get(position).getStateId() != 5&&parkings.get(position).getStateId() != 6 && parkings.get(position).getConnected() != 0) {
			bikeStatusDrawableId = R.drawable.icon_brirolor_star;
			if (parkings.get(position).getFree() == 0) {
				bikeStatusDrawableId = R.drawable.icon_brirolor_star_lleno;
				full = true;
			}
			if (parkings.get(position).getBusy() == 0&& parkings.get(position).getFree()>0) {
				bikeStatusDrawableId = R.drawable.icon_brirolor_star_vacio;
				empty = true;
			}
			if (parkings.get(position).getBusy() > 0&& parkings.get(position).getFree()>0) {
				bikeStatusDrawableId = R.drawable.icon_brirolor_star;
			}
			plug = true;
		} else {
			bikeStatusDrawableId = R.drawable.icon_brirolor_star_rojo;
			plug = false;
		}
		statusButton.setImageResource(bikeStatusDrawableId);
		statusButton.setOnClickListener(new OptionClickListener(this, plug, full, empty));
		TextView addressText = (TextView) parkingItem.findViewById(R.id.LblTitle);
		addressText.setText(parkings.get(position).getAddress());
		TextView stateText = (TextView) parkingItem.findViewById(R.id.LblSubTitle);
		stateText.setText(parkings.get(position).getStateLabel());
		ImageButton favImgButton = (ImageButton) parkingItem.findViewById(R.id.favorite);
		// Every row shows the filled favorite star, and its click goes to ItemClickListener with
		// the parking ID.
		favImgButton.setImageResource(R.drawable.favorito_ok);
		favImgButton.setOnClickListener(new ItemClickListener(this, parkingID));
		ImageButton bikeImgButton = (ImageButton) parkingItem.findViewById(R.id.rent);
		int rentDrawableId;
		// Renting also requires the state ID not to be 2, so a state-2 parking can show an
		// available status icon together with a disabled bike.
		if (parkings.get(position).getStateId() != 4&&parkings.get(position).getStateId() != 5&&parkings.get(position).getStateId() != 6&&parkings.get(position).getStateId() != 2 && parkings.get(position).getConnected() != 0) {
			rentDrawableId = R.drawable.bike_ok;
			bikeImgButton.setOnClickListener(new RentClickListener(this, parkingID, parkingAddress));
		} else {
			rentDrawableId = R.drawable.bike_no;
			bikeImgButton.setClickable(false);
		}
		bikeImgButton.setImageResource(rentDrawableId);
		return parkingItem;
	}
}

/*
 * Fragment that shows the parking list for the position given in its arguments and reloads it on
 * pull-to-refresh. onCreateView stores the activity, context, loading dialog and refresh layout in
 * static fields, reads lat and lng, and starts a ParkingSearchTask. The refresh listener calls
 * loadParkingList again.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ParkingListFragment extends Fragment {

	/**
	 * These fields are static, so every instance shares them and each onCreateView overwrites
	 * them.
	 */
	public static  Context context;
	public static  Activity activity;
	public static ProgressDialog loadingDialog;
	public static PullToRefresh refreshLayout;
	String lat, lng;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		context = activity.getApplicationContext();
		// Inflate the layout and find the parking list view
		View v = inflater.inflate(R.layout.parking_list, container, false);
		refreshLayout = (PullToRefresh) v.findViewById(R.id.allParking);
		loadingDialog = ProgressDialog.show(activity, "", "Cargando...");
		Bundle bundle = getArguments();
		// The fragment's arguments must carry lat and lng; with no arguments bundle this throws.
		lat = bundle.getString("lat");
		lng = bundle.getString("lng");
		
		refreshLayout.setOnRefreshListener(new ParkingListRefreshListener(this));
		// Search for parking
		loadParkingList();

		return v;
	}

	/**
	 * Fills the first '*' of parkingState2 with freeslots and the next with freebikes, then
	 * deletes the first '-'; e.g. 3 and 7 appear in that order.
	 */
	public String formatStateText(int freeslots, int freebikes) {

		String stateText = context.getString(R.string.parkingState2);
		stateText = stateText.replaceFirst("\\*", String.valueOf(freeslots));
		stateText = stateText.replaceFirst("\\*", String.valueOf(freebikes));
		stateText = stateText.replaceFirst("-", "");
		return stateText;

	}
	
	public void loadParkingList() {
		ParkingSearchTask parkingList = new ParkingSearchTask(this);
		parkingList.execute(new String[] { context
				.getString(R.string.url) + "getParkingData.php" });
		}
}

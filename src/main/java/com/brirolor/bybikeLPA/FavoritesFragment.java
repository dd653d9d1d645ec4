/*
 * Lists the user's favorite stations. It reads the stored station ids, shows a loading dialog, and
 * hands a server URL built from those ids to a ParkingListTask. Pull-to-refresh is wired to a
 * FavoriteIdsLoader. The list, activity, context and dialog are static, so the tasks and any other
 * instance share them. The fragment's arguments must carry "lat" and "lng".
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

	public static PullToRefresh favoritesList;

	static Context context;
	public static Activity activity;
	public static ProgressDialog progressDialog;
	String latitude;
	String longitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();
		context = activity.getApplicationContext();

		FavoritesDao dao = new FavoritesDao(context);
		Cursor favoriteCursor = dao.query(new String[]{"idSPB"});
		View rootView = inflater.inflate(R.layout.favorites, container, false);
		// Get the favorites listed
		favoritesList  = (PullToRefresh) rootView.findViewById(R.id.allFavorites);
		// The dialog is shown before the fetch starts.
		progressDialog = ProgressDialog.show(activity, "", "Cargando...");

		// Throws if the fragment was created without arguments.
		latitude = getArguments().getString("lat");
		longitude = getArguments().getString("lng");

		// Get SPB ids
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Copies the idSPB column in cursor order; an empty table leaves ids empty.
		if (favoriteCursor.moveToFirst()) {			
			do {
				ids.add(favoriteCursor.getInt(0));
			} while (favoriteCursor.moveToNext());
		}	
		favoritesList.setOnRefreshListener(new FavoriteIdsLoader(this));
		loadFavorites(ids);
		favoriteCursor.close();
		dao.close();

		return rootView;
	}

	/**
	 * Puts freeSlots into the first "*" of the template and freeBikes into the next one, then
	 * removes the first "-". For example, counts 3 and 7 turn "* - *" into "3  7".
	 */
	public String formatParkingState(int freeSlots, int freeBikes) {
		return context.getString(R.string.parkingState2)
				.replaceFirst("\\*", String.valueOf(freeSlots))
				.replaceFirst("\\*", String.valueOf(freeBikes))
				.replaceFirst("-", "");
	}

	public void loadFavorites(ArrayList<Integer> ids){
		// For ids 12 and 40 the loop builds "?idSPB0=12&idSPB1=40&", and the substring cuts the
		// trailing "&". With no ids, the lone "?" is cut, so the URL has no query.
		String auxIds = "?";
		for (int i = 0; i < ids.size(); i++) {
			auxIds += "idSPB"+i+"="+ids.get(i) + "&"; 
		}
		auxIds = auxIds.substring(0,auxIds.length()-1);
		new ParkingListTask(this).execute(new String[] { context.getString(R.string.url) + "getFavoriteData.php" + auxIds });
	}

}

/*
 * A Callback that, when completed, reads every stored favourite id from the idSPB column, closes
 * the cursor and DAO, and passes the ids to the owning FavoritesFragment's loadFavorites.
 */
package com.brirolor.bybikeLPA;

import android.database.Cursor;

import java.util.ArrayList;

class FavoriteIdsLoader implements Callback{
	
	final FavoritesFragment parent;

	FavoriteIdsLoader(FavoritesFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onComplete(){
		
		FavoritesDao dao = new FavoritesDao(FavoritesFragment.context);
		Cursor ids = dao.query(new String[] {"idSPB"});
		
		ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
		
		// moveToFirst returns false on an empty table, so an empty list is passed on.
		if(ids.moveToFirst()){
			do{
				favoriteIds.add(Integer.valueOf(ids.getInt(0)));
			}while(ids.moveToNext());
		}
		ids.close();
		dao.close();
		
		parent.loadFavorites(favoriteIds);
		
		
	}
	
	
}

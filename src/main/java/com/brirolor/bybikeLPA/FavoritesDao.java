/*
 * Wraps the favorites table so station ids (idSPB) can be added, removed, checked and listed. The
 * context and database fields are static, so all instances share them, and each call replaces the
 * database handle. query leaves its handle open for the cursor it returns, so the caller must read
 * the cursor and then call close. The other methods open and close their own handle.
 */
package com.brirolor.bybikeLPA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FavoritesDao {

	/**
	 * Shared by every instance; the latest constructor call decides which context all methods use.
	 */
	public static Context context;
	public static SQLiteDatabase database;

	public FavoritesDao(Context c) {
		context = c;
	}

	/**
	 * Returns every row with the requested columns, in table order, or null if no database was
	 * obtained.
	 */
	public Cursor query(String[] columns) {
		Cursor itemCursor = null;
		database = new BriroLorDbHelper(context).getWritableDatabase();		
		if (database != null) {
			itemCursor = database.query("favorites", columns, null, null, null, null, null);
		} else new MessageDialog(context).showToast("a ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
		return itemCursor;
	}

	/**
	 * Closes whichever handle was opened last, so it must follow the query whose cursor has been
	 * read.
	 */
	public void close() {
		database.close();
	}

	public void addFavorite(int id) {
		database = new BriroLorDbHelper(context).getWritableDatabase();
		if (database != null) {
			ContentValues cv = new ContentValues();
			cv.put("idSPB", id);
			// A duplicate idSPB breaks the UNIQUE constraint; insert then returns -1 and the table
			// stays unchanged.
			database.insert("favorites", null, cv);
		} else {
			new MessageDialog(context).showToast("Ha ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
		}
		database.close();
	}
	
	public boolean isFavorite(String id) {
        boolean favorite;
        database = new BriroLorDbHelper(context).getWritableDatabase();
        if (database != null) {
                Cursor cursor = database.query("favorites", new String[]{"_id"}, "idSPB=?",
                                new String[]{id}, null, null, null);
                // True when at least one row has this idSPB.
                favorite = cursor.moveToFirst();
                cursor.close();
        } else {
                new MessageDialog(context).showToast("a ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
                favorite = false;
        }
        database.close();
        return favorite;
}

	public void removeFavorite(int id) {
		database = new BriroLorDbHelper(context).getWritableDatabase();		
		if (database != null) {
			// The id is joined into the WHERE clause, so 42 produces "idSPB = 42".
			database.delete("favorites", "idSPB = " + id, null);
		} else {
			new MessageDialog(context).showToast("a ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
		}
		database.close();
	}

}

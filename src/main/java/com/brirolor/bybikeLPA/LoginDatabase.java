/*
 * Reads and writes the login table through BriroLorDbHelper. Each method opens its own writable
 * connection, keeps it in the static database field and closes it before returning, so no
 * connection stays open between calls.
 */
package com.brirolor.bybikeLPA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LoginDatabase {
	public static SQLiteDatabase database;
	public Context context;

	public LoginDatabase(Context contextParam) {
		context = contextParam;
	}

	public void clearLogin() {
		database = new BriroLorDbHelper(context).getWritableDatabase();
		if (database != null) {
			database.delete("login", "", null);

		} else {
			MessageDialog helper = new MessageDialog(context);
			helper.showToast("ha ocurrido un error. \nNo se ha añadido el usuario", R.drawable.nocorrect);
		}
		database.close();
	}

	public void saveLogin(int userJoomla, int idUser, String name, String email) {
		// Inserts a new row on each call without touching existing rows.
		database = new BriroLorDbHelper(context).getWritableDatabase();
		if (database != null) {
			ContentValues addLogin = new ContentValues();
			addLogin.put("userJoomla", userJoomla);
			addLogin.put("idUser", idUser);
			addLogin.put("name", name);
			addLogin.put("email", email);
			database.insert("login", null, addLogin);
		}else{
			MessageDialog helper = new MessageDialog(context);
			helper.showToast("ha ocurrido un error. \nNo se ha añadido el usuario", R.drawable.nocorrect);
		}
		database.close();
	}

	/**
	 * Returns the columns named in selectedFields from the first row only, in the same order; for
	 * example, {"name","email"} gives {name, email}. Returns null when the table has no rows.
	 */
	public String[] readLogin(String[] selectedFields) {
		int i;
		String[] obtainedValues = null;
		Cursor cursor;
		BriroLorDbHelper dbHelper = new BriroLorDbHelper(context);

		database = dbHelper.getWritableDatabase();
		if (database != null) {
			cursor = database.query("login", selectedFields, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				obtainedValues = new String[selectedFields.length];

				for (i = 0; i < selectedFields.length; i++) {
					obtainedValues[i] = cursor.getString(i);
				}
			}
			cursor.close();
		}
		database.close();
		dbHelper.close();
		return obtainedValues;
	}

	public void closeDatabase() {
		database.close();
	}
}

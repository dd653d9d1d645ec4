package com.brirolor.bybikeLPA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PositionStore {
	public static SQLiteDatabase db;
	public  Context context;

	// Constructor de la clase.
	public PositionStore(Context context) {

		this.context=context;
	}

	// Closes database.
	public void close() {
		db.close();
	}

	public void updatePosition(String lat, String lng, String address) {

		String[] previousPosition = queryPosition(new String[]{"address"});

		// Se obtiene la instancia de la base de datos en modo escritura.
		BriroLorDbHelper dbhelper = new BriroLorDbHelper(context);
		db = dbhelper.getWritableDatabase();

		// Se almacena la nueva posicion.
		ContentValues values = new ContentValues();
		values.put("latitude", lat);
		values.put("longitude", lng);
		values.put("address", address);

		if (db != null) {
			// Se almacenan los datos en la base de datos.
			db.update("position", values,
					"address = ?", new String[]{String.valueOf(previousPosition[0])});
		} else {
			new MessageDialog(context).showToast("Ha ocurrido un error. \nNo se ha a\u00F1adido la posicion", R.drawable.nocorrect);
		}

		db.close();
	}

	public String[] queryPosition(String[] columns) {

		String[] position = new String[columns.length];

		// Se obtiene la base de la base de datos.
		BriroLorDbHelper dbhelper = new BriroLorDbHelper(context);
		db = dbhelper.getWritableDatabase();

		if (db != null) {
			// Se consulta la posicion guardada.
			Cursor c = db.query("position", columns, null, null, null, null,
					null);

			// Se le pasa el primer registro a c para mirar los registros que
			// contiene.
			// Se muestran los datos contenidos en cada fila.
			if (c.moveToFirst()) {

				for (int i = 0; i < columns.length; i++) {
					position[i] = c.getString(i);
				}

			}
			c.close();
		} else {
			new MessageDialog(context).showToast("ha ocurrido un error. \nNo se ha a\u00F1adido la estaci\u00F3n", R.drawable.nocorrect);
		}
		db.close();
		dbhelper.close();

		return position;

	}

}

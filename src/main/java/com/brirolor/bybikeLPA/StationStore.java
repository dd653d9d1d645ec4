/*
 * Reads and writes the single settings row of the datos table. Each method opens its own
 * BriroLorDbHelper, stores the writable database in the static field, works on it and closes it
 * before returning. close() therefore acts on whatever database that field last held.
 */
package com.brirolor.bybikeLPA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StationStore {
	/**
	 * Static, so all instances share one handle and each method call replaces it.
	 */
	public static SQLiteDatabase database;
	public Context context;
	
	public StationStore(Context context) {
	   this.context = context;
	}
	
	/**
	 * Returns the first requested column of the first row as an int, or 0 when the table has no
	 * rows; any further names in field_name are queried but not read.
	 */
	public int queryInt(String[] field_name) {
		BriroLorDbHelper databasehelper = new BriroLorDbHelper(context);
		database = databasehelper.getWritableDatabase();
		int value;
		
		//Check if the database has been opened
		if (database != null){
			Cursor cursor = database.query("datos", field_name, null, null, null, null, null);
			
			if (cursor.moveToFirst()){
				value = cursor.getInt(0);
				}
			else{
				value = 0;
				}
			
			cursor.close();
			}
		else{
			MessageDialog toast_createdStation = new MessageDialog(context);
			toast_createdStation.showToast("ha ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
			value = 0;
			}
		database.close();	
		databasehelper.close();
		
		return value;
		}
	
    public void close() {
		this.database.close();
		}
	
	/**
	 * Writes all ten values into the row whose indice is '1'. If no such row exists the update
	 * changes nothing, and no row is inserted.
	 */
	public void saveStation(int ultimoUpdate, String direccion, String horario1, String horario2, float precio1, float precio2, float precio3, 
			                   int telefono, String horarioSistema, String horarioVerano) {
		BriroLorDbHelper databaseHelper = new BriroLorDbHelper(this.context);
		database = databaseHelper.getWritableDatabase();
		//Use ContentValues
		ContentValues valores = new ContentValues();
		valores.put("ultimoUpdate", ultimoUpdate);
		valores.put("oficina", direccion);
		valores.put("horario1", horario1);
		valores.put("horario2", horario2);
		valores.put("precio1", precio1);
		valores.put("precio2", precio2);
		valores.put("precio3", precio3);
		valores.put("telefono", telefono);
		valores.put("horarioSistema", horarioSistema);
		valores.put("horarioSistemaVerano", horarioVerano);
				
		//Update the stored data row
		if (this.database != null) {
			database.update("datos", valores, "indice = '1'", null);
			}
		
		else{
			//When the database is not available, make a toast to notify that something went wrong
			MessageDialog toast = new MessageDialog(this.context);
			toast.showToast("Ha ocurrido un error. \nNo se ha añadido la posicion", R.drawable.nocorrect);
			}
		database.close();
		}
	
	/**
	 * Returns one string per requested column in request order; if the table has no rows, every
	 * entry stays null.
	 */
	public String[] readStrings(String[] field_name) {
		//Initialize variables
		String[] resultado = new String[field_name.length];
		BriroLorDbHelper databasehelper = new BriroLorDbHelper(context);
		database = databasehelper.getWritableDatabase();
		
    	Cursor cursor;
    	
		//Check if the database has been opened
		if (database != null){
			cursor = database.query("datos", field_name, null, null, null, null, null);
			
			if (cursor.moveToFirst()){
				for (int i=0;i<field_name.length;i++){
					resultado[i]= cursor.getString(i);
					}
				}
			
			cursor.close();
			}
		else{
			MessageDialog toast_createdStation = new MessageDialog(context);
			toast_createdStation.showToast("ha ocurrido un error. \nNo se ha añadido la estación", R.drawable.nocorrect);
			}
		database.close();	
		databasehelper.close();
		
	    return resultado;
	   	}
}

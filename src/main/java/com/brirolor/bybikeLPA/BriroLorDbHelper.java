/*
 * Defines a SQLite database with four tables: login, position, favorites and datos. When the
 * database is first created, position and datos each get one seed row. Any change of the version
 * number drops every table and rebuilds it from scratch, so stored logins and favorites do not
 * survive an upgrade.
 */
package com.brirolor.bybikeLPA;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BriroLorDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "briroLorLasPalmasByBike";
    /**
     * Raising this value makes onUpgrade run on every device that holds a database with a lower
     * number.
     */
    private static final int DATABASE_VERSION = 13;

    public BriroLorDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login (userJoomla INTEGER, idUSER INTEGER PRIMARY KEY, name varchar(20), email varchar(50), idioma INTEGER)");
        db.execSQL("CREATE TABLE position(latitude VARCHAR(20), longitude VARCHAR(20), address VARCHAR(100))");
        // The UNIQUE constraint on idSPB stops the same station from being stored twice as a
        // favorite.
        db.execSQL("CREATE TABLE favorites(_id INTEGER PRIMARY KEY AUTOINCREMENT, idSPB INTEGER UNIQUE NOT NULL)");
        // Seeds one default position, so code that reads this table finds a row before any
        // location has been saved.
        db.execSQL("INSERT INTO position (latitude,longitude,address) VALUES (28.124632,-15.428409,'Ayuntamiento Las Palmas')");
        db.execSQL("CREATE TABLE datos(indice INTEGER, ultimoUpdate INTEGER, oficina varchar(100),horario1 varchar(30),horario2 varchar(20),precio1 DECIMAL( 10, 2 ),precio2 DECIMAL( 10, 2 ),precio3 DECIMAL( 10, 2 ),telefono INTEGER,horarioSistema varchar(20),horarioSistemaVerano varchar(20))");
        // Seeds the single datos row, with indice 1 and ultimoUpdate 0.
        db.execSQL("INSERT INTO datos (indice,ultimoUpdate,oficina,horario1,horario2,precio1,precio2,precio3,telefono,horarioSistema,horarioSistemaVerano) VALUES (1,0,' ',' 10:23 * 13:22 ',' 25:33 * 33:66 ',35,10,5,555010199,' ',' ')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(BriroLorDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS login");
        db.execSQL("DROP TABLE IF EXISTS position");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS datos");
        // Recreates the empty schema and its seed rows after the drops, which leaves the database
        // in the same state as a fresh install.
        onCreate(db);
    }
}

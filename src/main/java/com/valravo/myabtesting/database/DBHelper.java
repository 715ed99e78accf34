/*
 * Creates and upgrades the SQLite schema for the players table. SQLiteOpenHelper calls onCreate
 * the first time the database is opened and onUpgrade when the given version is higher than the
 * stored one.
 */
package com.valravo.myabtesting.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Creates the players table; _id comes first, and the player id is unique so that DBHandler
 * leaves a duplicate out.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint makes a second insert with the same player id fail, which keeps
        // the first row; the column order fixes the cursor column indexes.
        db.execSQL("CREATE TABLE " + Constants.TABLE_NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Constants.PLAYER_ID + " TEXT UNIQUE, "
                + Constants.PLAYER_NAME + " TEXT, "
                + Constants.PLAYER_ENVIROMENT + " TEXT, "
                + Constants.EMAIL + " TEXT, "
                + Constants.LOGIN_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored player is lost, and then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_NAME);
        onCreate(db);
    }
}

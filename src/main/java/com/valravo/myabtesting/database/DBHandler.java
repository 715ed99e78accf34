/*
 * Stores player records in a SQLite table through the helper built in the constructor. Each write
 * method opens a writable database, runs one insert, delete or update, and closes the database in
 * a finally block; SQLite errors are caught, so a failed write leaves the table unchanged and the
 * caller is not told. Reads either return a raw cursor over every row or copy every row into
 * Player objects sorted by name.
 */
package com.valravo.myabtesting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class DBHandler {
    private DBHelper helper;

    public DBHandler(Context context) {
        // The table name is also handed to the helper as its name argument.
        helper = new DBHelper(context, Constants.TABLE_NAME, null, 1);
    }

    public void addPlayer(Player player) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Constants.PLAYER_ID, player.getPlayer_id());
            values.put(Constants.PLAYER_NAME, player.getPlayer_name());
            values.put(Constants.PLAYER_ENVIROMENT, player.getPlayer_enviroment());
            values.put(Constants.EMAIL, player.getEmail());
            values.put(Constants.LOGIN_TYPE, player.getLogin_type());
            // A constraint violation raises SQLiteConstraintException, a subclass of
            // SQLiteException, so it is caught below and no row is added.
            db.insertOrThrow(Constants.TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.getMessage();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    public void removePlayer(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Matches on the player_id column, not _id; for id 7 the clause becomes id=? with
            // argument "7", and every row holding that value is removed.
            db.delete(Constants.TABLE_NAME, Constants.PLAYER_ID + "=?", new String[]{String.valueOf(id)});
        } catch (SQLiteException e) {
            e.getMessage();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }

    }

    public void removeAllPlayers() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null where clause deletes every row while keeping the table itself.
            db.delete(Constants.TABLE_NAME, null, null);
        } catch (SQLiteException e) {
            e.getMessage();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    public void updatePlayer(Player player) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Constants.PLAYER_ID, player.getPlayer_id());
            values.put(Constants.PLAYER_NAME, player.getPlayer_name());
            values.put(Constants.PLAYER_ENVIROMENT, player.getPlayer_enviroment());
            values.put(Constants.EMAIL, player.getEmail());
            values.put(Constants.LOGIN_TYPE, player.getLogin_type());
            // The row is found by its _id column, and _id is written back with the same value, so
            // only the other five columns change.
            values.put(BaseColumns._ID, player.getId());
            db.update(Constants.TABLE_NAME, values, BaseColumns._ID + "=?", new String[]{String.valueOf(player.getId())});
        } catch (SQLiteException e) {
            e.getMessage();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    public Cursor showAllPlayers() {

        Cursor cursor = null;
        // The database is left open because the returned cursor reads from it; the caller closes
        // the cursor when done, and gets null if the query throws.
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            cursor = db.query(Constants.TABLE_NAME, null, null, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public ArrayList<Player> showAllPlayersArrayListAndSort() {
        ArrayList<Player> players = new ArrayList<>();
        Cursor cursor = null;
        Player player = null;
        int id = -1;
        String player_id = null;
        String player_name = null;
        String player_enviroment = null;
        String email = null;
        String logintype = null;
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            // COLLATE NOCASE sorts names without regard to case, so bob comes before Carl.
            cursor = db.query(Constants.TABLE_NAME, null, null, null, null, null, Constants.PLAYER_NAME + " COLLATE NOCASE");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            // An empty table or a failed query both give an empty list.
            while (cursor.moveToNext()) {
                id = cursor.getInt(0); // column "_id" is in location 0
                // The other columns are looked up by name, so their order in the table does not
                // matter.
                player_id = cursor.getString(cursor.getColumnIndex(Constants.PLAYER_ID));
                player_name = cursor.getString(cursor.getColumnIndex(Constants.PLAYER_NAME));
                player_enviroment = cursor.getString(cursor.getColumnIndex(Constants.PLAYER_ENVIROMENT));
                email = cursor.getString(cursor.getColumnIndex(Constants.EMAIL));
                logintype = cursor.getString(cursor.getColumnIndex(Constants.LOGIN_TYPE));
               // Constructor order is player_id, name, environment, email, login type, then _id.
               player = new Player(player_id, player_name, player_enviroment, email, logintype, id);
                players.add(player);
            }
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }

        return players;
    }


}

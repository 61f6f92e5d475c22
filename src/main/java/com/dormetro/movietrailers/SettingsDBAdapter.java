package com.dormetro.movietrailers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the Settings table. open must be called before any other method, and close releases the
 * helper's connection.
 */
public class SettingsDBAdapter {
    // Database fields
    public static final String KEY_SROWID = "_id";
    public static final String KEY_STAB = "stab";
    private static final String STABLE_NAME = "Settings";

    private Context context;
    private SQLiteDatabase sdb;
    private TrailersDatabaseHelper sdbHelper;

    public SettingsDBAdapter( Context context ) {
        this.context = context;
    }

    public SettingsDBAdapter open() throws SQLException {
        sdbHelper = new TrailersDatabaseHelper( context );
        sdb = sdbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        sdbHelper.close();
    }

    // Return a Cursor positioned at the table row that matches the given rowId
    public Cursor fetchStatus( long rowId ) throws SQLException {
        Cursor mCursor = sdb.query( STABLE_NAME, new String[] { KEY_SROWID, KEY_STAB }, KEY_SROWID + " = ?",
                new String[] { String.valueOf( rowId ) }, null, null, null );
        mCursor.moveToFirst();
        return mCursor;
    }

    // Store the default tab in the table row that matches the given rowId
    public boolean updateStatus( long rowId, String stab ) {
        ContentValues values = new ContentValues();
        values.put( KEY_STAB, stab );
        return sdb.update( STABLE_NAME, values, KEY_SROWID + " = ?", new String[] { String.valueOf( rowId ) } ) > 0;
    }
}

package com.dormetro.movietrailers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the Favorites table and the Settings table, whose one row (_id 1)
 * holds the default tab, "0" (English) at first.
 */
public class TrailersDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "trailers.db";
    private static final int DATABASE_VERSION = 1;

    public TrailersDatabaseHelper( Context context ) {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( "CREATE TABLE Favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, fid TEXT, ftitle TEXT)" );
        db.execSQL( "CREATE TABLE Settings (_id INTEGER PRIMARY KEY, stab TEXT)" );
        db.execSQL( "INSERT INTO Settings (_id, stab) VALUES (?, ?)", new Object[] { 1, "0" } );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
    }
}

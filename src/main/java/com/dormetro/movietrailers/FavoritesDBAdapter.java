package com.dormetro.movietrailers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps the Favorites table. open must be called before any other method, and close releases the
 * helper's connection.
 */
public class FavoritesDBAdapter {
    // Database fields
    public static final String KEY_FROWID = "_id";
    public static final String KEY_FID = "fid";
    public static final String KEY_FTITLE = "ftitle";
    private static final String FTABLE_NAME = "Favorites";

    private Context context;
    private SQLiteDatabase fdb;
    private TrailersDatabaseHelper fdbHelper;

    public FavoritesDBAdapter( Context context ) {
        this.context = context;
    }
    // Open the Favorites database. If it cannot be opened, try to create a new
    //instance of the database. If it cannot be created, throw an exception to
    //signal the failure
    public FavoritesDBAdapter open() throws SQLException {
        fdbHelper = new TrailersDatabaseHelper( context );
        // Opens or creates the database through the helper. A failure to open surfaces as an
        // exception from this call.
        fdb = fdbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        fdbHelper.close();
    }

    private ContentValues createContentValues( String fid, String ftitle ) {
        ContentValues values = new ContentValues();
        values.put( KEY_FID, fid );
        values.put( KEY_FTITLE, ftitle );
        return values;
    }

    // Create a new table row
    // If the table row is successfully created return the new rowId for that note, otherwise, return a -1 to indicate failure
    public long insertFavorite( String fid, String ftitle ) {
        return fdb.insert( FTABLE_NAME, null, createContentValues( fid, ftitle ) );
    }

    // Delete the table rows whose fid contains the given value
    public boolean deleteFavorite( String fid ) {
        // fid is wrapped in %, so "abc" also matches "xabcx", and a % or _ inside fid acts as a
        // wildcard too. Returns true when at least one row was removed.
        return fdb.delete( FTABLE_NAME, KEY_FID + " LIKE ?", new String[] { "%" + fid + "%" } ) > 0;
    }

    // Return a Cursor over the list of all table rows in the database
    public Cursor fetchAllFavorites() {
        // The column order here fixes the indexes callers read: 0 is _id, 1 is fid, 2 is ftitle.
        return fdb.query( FTABLE_NAME, new String[] { KEY_FROWID, KEY_FID, KEY_FTITLE }, null, null, null, null,
                KEY_FROWID +" COLLATE NOCASE ASC" );
    }

    // Return a Cursor over the list of all table rows in the database matching Id
    public Cursor fetchIDFavorite( String fid ) {
        return fdb.query( FTABLE_NAME, new String[] { KEY_FROWID, KEY_FID, KEY_FTITLE }, KEY_FID + " LIKE ?",
                new String[] { "%" + fid + "%" }, null, null, KEY_FID +" COLLATE NOCASE ASC" );
    }

    // Return a Cursor positioned at the table row that matches the given rowId
    public Cursor fetchFavorite( long rowId ) throws SQLException {
        // rowId is a long, so concatenating it adds only digits and an optional minus sign.
        Cursor mCursor = fdb.query( true, FTABLE_NAME, new String[] {KEY_FROWID, KEY_FID, KEY_FTITLE}, KEY_FROWID + "=" + rowId,
                null, null, null, null, null );
        if (mCursor != null) {
            // On an empty result moveToFirst returns false and the cursor stays empty, so callers
            // must check before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    // Return a Cursor positioned at the first table row whose fid contains the given value
    public Cursor fetchIDFavorites( String fid ) throws SQLException {
        // distinct=true drops duplicate rows. Matching uses the same contains-style pattern as
        // deleteFavorite.
        Cursor mCursor =
                fdb.query( true, FTABLE_NAME, new String[] {KEY_FROWID, KEY_FID, KEY_FTITLE},
                        KEY_FID + " LIKE ?",
                        new String[] { "%" + fid + "%" }, null, null, null, null );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}

/*
 * Lists the videos saved in the local Favorites table, highest _id first, and opens the player
 * when a row is tapped. onCreate opens the database adapter, sets up the toolbar, list and ads,
 * and then calls fillFavorites. fillFavorites reads every row through a cursor into the shared
 * list, shows empty-state text when there are none, and sets a new adapter. The database stays
 * open until onDestroy closes it, and leaving through back reports RESULT_OK to a caller that
 * asked for a result.
 */
package com.dormetro.movietrailers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class FavoritesActivity extends AppCompatActivity {

    private Toolbar ftoolbar;
    private RecyclerView favoritesrecyclerView;

    /**
     * Created with the activity and refilled in place by fillFavorites, which also passes it to
     * the adapter. This keeps a tapped position aligned with this list.
     */
    ArrayList< YoutubeVideoModel > youtubeVideoModelArrayListFavorites = generateDummyVideoList();

    private FavoritesDBAdapter fhlp;
    private Cursor favcursor;

    private YoutubeFavoriteAdapter favoritesadapter;

    private TextView favoritetext;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.favorites);

        fhlp = new FavoritesDBAdapter(this);
        // This must happen before fillFavorites, because fetchAllFavorites queries the database
        // opened here.
        fhlp.open();

        ftoolbar = findViewById( R.id.ftoolbar );
        setSupportActionBar( ftoolbar );

        this.setTitle(getResources().getString(R.string.favorites_name));

        favoritesrecyclerView = findViewById( R.id.favorites_recycler_view );
        setUpRecyclerView();

        favoritetext = findViewById(R.id.favorite_text);

        favoritesrecyclerView.addOnItemTouchListener( new RecyclerTouchListener( this,
                favoritesrecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick( View view, int position ) {
                // The interstitial appears only if it has loaded. The player opens in either case.
                iAd();

                // The position indexes the list the adapter was built from, and the video ID is
                // passed under the "video_id" extra.
                startActivity( new Intent( FavoritesActivity.this,
                        YoutubePlayerActivity.class ).
                        putExtra( "video_id", youtubeVideoModelArrayListFavorites.get(
                                position ).getVideoID() ) );
            }

            @Override
            public void onItemLongClick( View view, int position ) {
            }
        } ) );

        mAdView = findViewById(R.id.adViewFavorites);
        mAdView.setAdListener( new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility( View.VISIBLE );
            }
            @Override
            public void onAdFailedToLoad( int errorCode ) {
                mAdView.setVisibility( View.GONE );
            }
        } );

        // Request for Ads
        adRequest = new AdRequest.Builder().build();

        mAdView.loadAd( adRequest );

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd( this );

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loading now gives the first tap a chance to find an ad ready.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            // A closed interstitial is spent, so a new one is requested for the next tap.
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Called last because it writes to both the RecyclerView and the text view found above.
        fillFavorites();

    }

    /**
     * Doing this will configure the RecyclerView
     * <p>
     * This how ever doesnt set an adapter
     */
    private void setUpRecyclerView() {
        favoritesrecyclerView.setHasFixedSize( true );
        favoritesrecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
    }

    /**
     * Creates the initially empty list of videos
     *
     * @return It returns List Of YoutubeVideoModel
     */
    private ArrayList< YoutubeVideoModel > generateDummyVideoList() {
        return new ArrayList<>();
    }

    private void fillFavorites() {
        youtubeVideoModelArrayListFavorites.clear();

        favcursor = fhlp.fetchAllFavorites();
        // The activity takes over the cursor's lifecycle and closes it on destroy, which is why
        // this method never closes it.
        startManagingCursor(favcursor);

        // moveToFirst returns false on an empty result, so the loop is skipped and the list stays
        // empty.
        if (favcursor.moveToFirst()) {
            // Loop through all Results
            while (!favcursor.isAfterLast()) {
                YoutubeVideoModel n = new YoutubeVideoModel();

                // Index 1 is fid and index 2 is ftitle, following the projection order (_id, fid,
                // ftitle) in fetchAllFavorites.
                n.setVideoID(favcursor.getString(1));
                n.setVideoTitle(favcursor.getString(2));

                youtubeVideoModelArrayListFavorites.add(n);

                favcursor.moveToNext();
            }
        }

        // Rows arrive in ascending _id order, so reversing puts the highest _id at row 0.
        Collections.reverse(youtubeVideoModelArrayListFavorites);

        int len_f = youtubeVideoModelArrayListFavorites.size();

        // An empty list shows the empty-favorites string. Any other count hides the text, because
        // both inner branches set GONE.
        if ( len_f == 0 ) {
            favoritetext.setVisibility(View.VISIBLE);
            favoritetext.setText( getResources().getString( R.string.favoritesempty_name ) );
        }
        else {
            if ( len_f > 2 ) {
                favoritetext.setVisibility(View.GONE);
            }
            else {
                favoritetext.setVisibility(View.GONE);
            }
        }

        // A new adapter over the freshly filled list replaces any earlier one.
        favoritesadapter = new YoutubeFavoriteAdapter(FavoritesActivity.this,
                youtubeVideoModelArrayListFavorites);

        favoritesrecyclerView.setAdapter(favoritesadapter);

        favoritesadapter.notifyDataSetChanged();
    }


    private void iAd() {
        // Guarding show() with isLoaded means a tap before loading finishes simply opens the
        // player.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    // in case there is an AdView
    @Override
    public void onPause() {
        if ( mAdView != null ) {
            mAdView.pause();
        }
        super.onPause();
    }

    // in case there is an AdView
    @Override
    public void onResume() {
        super.onResume();
        if ( mAdView != null ) {
            mAdView.resume();
        }
    }

    // in case there is an AdView
    @Override
    public void onDestroy() {
        // Closes the database helper that open() created in onCreate.
        if ( fhlp != null ) {
            fhlp.close();
        }

        if ( mAdView != null ) {
            mAdView.destroy();
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Setting the result before super means it is recorded before the activity finishes.
        setResult( Activity.RESULT_OK );
        super.onBackPressed();
    }
}

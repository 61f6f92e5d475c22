/*
 * Shows the last 30 English entries of the Firebase "trailers" node in a vertical list, with the
 * highest key first, and opens the player when a row is tapped. onActivityCreated sets up the list
 * and starts a live query. On every change, the query's listener refills the shared list and sets
 * a new adapter. If an interstitial ad has loaded, it is shown before each tap opens the player.
 * The banner follows the fragment's pause, resume and destroy calls, and the query listener leaves
 * with the view.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class EnglishFragment extends Fragment {

    private RecyclerView englishrecyclerView;

    DatabaseReference englishref;
    private Query openlastquery;
    private ValueEventListener englishlistener;

    /**
     * Built during construction, so the list is never null. Each query result clears and refills
     * this same instance and passes it to a new adapter, so a tapped row position always indexes
     * the list that row came from.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListEnglish = generateDummyVideoList();

    private FloatingActionButton englishfabtop;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    public EnglishFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.english, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup goes through the activity rather than this fragment's view, so the id must be
        // unique in the activity's whole view tree.
        englishrecyclerView = getActivity().findViewById(R.id.english_recycler_view);
        setUpRecyclerView();

        englishrecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                englishrecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Nothing is shown if the interstitial has not loaded yet. Either way, the player
                // starts right after.
                iAd();

                // The position indexes the same list the current adapter was built from, so row n
                // opens video n. The ID is passed in the "video_id" extra.
                startActivity(new Intent(getActivity(), YoutubePlayerActivity.class).
                        putExtra("video_id", youtubeVideoModelArrayListEnglish.get(position).getVideoID()));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Results arrive later through the callback, so the list stays empty until the first
        // onDataChange runs.
        LoadEnglishTrailers();

        mAdView = getActivity().findViewById(R.id.adViewEnglish);
        // Until a load result arrives, the banner keeps its layout visibility. Success shows it,
        // and failure hides it with GONE so it takes no space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

        // Request for Ads
        adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(getActivity());

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            // A shown interstitial cannot be shown again, so the next one is requested on close,
            // ready for a later tap.
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        englishfabtop = getActivity().findViewById(R.id.english_fab_top);

        englishfabtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishrecyclerView.scrollToPosition(0);
            }
        });

    }


    /**
     * Doing this will configure the RecyclerView
     * <p>
     * This how ever doesnt set an adapter
     */
    private void setUpRecyclerView() {
        englishrecyclerView.setHasFixedSize(true);
        englishrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    // Load Realetime data from firebase
    private void LoadEnglishTrailers() {

        englishref = FirebaseDatabase.getInstance().getReference("trailers");
        // Children with videoType equal to "English" tie on that value, so they are ordered by
        // key, and limitToLast(30) keeps the 30 highest keys. For example, with 45 matches the 15
        // lowest keys are dropped.
        openlastquery = englishref.orderByChild("videoType").equalTo("English").limitToLast(30);

        // This listener stays attached until onDestroyView removes it. It runs once with the current
        // data and again on every change to the matched set.
        englishlistener = openlastquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole matched set, so clearing first makes every
                // callback a full replacement rather than an append.
                youtubeVideoModelArrayListEnglish.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    YoutubeVideoModel youtubeVideoModel = child.getValue(YoutubeVideoModel.class);

                    // Only the ID and title are copied into the row model.
                    YoutubeVideoModel n = new YoutubeVideoModel();
                    n.setVideoID(youtubeVideoModel.getVideoID().toString());
                    n.setVideoTitle(youtubeVideoModel.getVideoTitle().toString());

                    youtubeVideoModelArrayListEnglish.add(n);
                }

                // Children come in ascending key order, so reversing puts the highest key at row
                // 0.
                Collections.reverse(youtubeVideoModelArrayListEnglish);

                YoutubeVideoAdapter youtubeVideoAdapter = new YoutubeVideoAdapter(getActivity(), youtubeVideoModelArrayListEnglish);

                englishrecyclerView.setAdapter(youtubeVideoAdapter);
                youtubeVideoAdapter.notifyDataSetChanged();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Creates the initially empty list of videos
     *
     * @return It returns List Of YoutubeVideoModel
     */
    private ArrayList<YoutubeVideoModel> generateDummyVideoList() {

        return new ArrayList<>();
    }


    /**
     * Showing only when the ad is loaded skips taps that come before the first load or during a
     * reload.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    // in case there is an AdView
    @Override
    public void onPause() {
        // The null checks cover lifecycle calls made before onActivityCreated assigns the banner.
        // The banner pauses before super and resumes after it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    // in case there is an AdView
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // in case there is an AdView
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // The listener was added with this view in onActivityCreated, so it goes with it.
    @Override
    public void onDestroyView() {
        // Without this, callbacks would keep setting adapters on the old view's RecyclerView. A
        // re-created view would then add a second listener alongside the first.
        openlastquery.removeEventListener(englishlistener);
        super.onDestroyView();
    }
}

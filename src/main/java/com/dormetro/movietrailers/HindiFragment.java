/*
 * Shows the last 30 Hindi entries of the Firebase "trailers" node in a vertical list, with the
 * highest key first, and starts the player when a row is tapped. onActivityCreated finds the
 * views, starts a live query and sets up a banner and an interstitial ad. The query listener
 * rebuilds the shared list and sets a new adapter on every change. Each tap shows the interstitial
 * if it is ready, then opens the player. The banner follows the fragment's lifecycle, and
 * onDestroyView removes the query listener.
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

public class HindiFragment extends Fragment {

    private RecyclerView hindirecyclerView;

    DatabaseReference hindiref;
    private Query openlastquery;
    private ValueEventListener hindilistener;

    /**
     * Assigned at construction, so clicks and callbacks never see null. Every query result clears
     * and refills this one instance, which is also the list given to the adapter, keeping row
     * positions and list indexes matched.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListHindi = generateDummyVideoList();

    private FloatingActionButton hindifabtop;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public HindiFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.hindi, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The lookup goes through the activity's view tree, which must include this fragment's
        // layout by now, so the id must be unique there.
        hindirecyclerView = getActivity().findViewById(R.id.hindi_recycler_view);
        setUpRecyclerView();

        hindirecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                hindirecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Shows the interstitial only when one has finished loading. Otherwise, the tap
                // goes straight on to the player.
                iAd();

                // The position indexes the same list the current adapter shows, and the ID is
                // passed to the player as "video_id".
                startActivity(new Intent(getActivity(), YoutubePlayerActivity.class).
                        putExtra("video_id", youtubeVideoModelArrayListHindi.get(position).getVideoID()));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // The query answers asynchronously, so the list stays empty until the first onDataChange
        // arrives.
        LoadHindiTrailers();

        mAdView = getActivity().findViewById(R.id.adViewHindi);
        // A successful load makes the banner visible. A failed one sets GONE so the banner takes
        // no space.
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
            // An interstitial is used up once closed, so a new request here keeps one ready for
            // later taps.
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        hindifabtop = getActivity().findViewById(R.id.hindi_fab_top);

        hindifabtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 holds the highest key after the reverse in onDataChange.
                hindirecyclerView.scrollToPosition(0);
            }
        });

    }


    /**
     * Doing this will configure the RecyclerView
     * <p>
     * This how ever doesnt set an adapter
     */
    private void setUpRecyclerView() {
        hindirecyclerView.setHasFixedSize(true);
        hindirecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    // Load Realetime data from firebase
    private void LoadHindiTrailers() {

        hindiref = FirebaseDatabase.getInstance().getReference("trailers");
        // All matches tie on videoType "Hindi", so key order decides which 30 are kept: the
        // highest. With 12 matches, all 12 come back.
        openlastquery = hindiref.orderByChild("videoType").equalTo("Hindi").limitToLast(30);

        // This listener stays attached until onDestroyView removes it. It fires once with the current
        // data and again on every change to the matched set.
        hindilistener = openlastquery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every snapshot carries the full matched set, so the list is replaced, not
                // appended to.
                youtubeVideoModelArrayListHindi.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    YoutubeVideoModel youtubeVideoModel = child.getValue(YoutubeVideoModel.class);

                    // Only the ID and title are copied from the stored entry into the row model.
                    YoutubeVideoModel n = new YoutubeVideoModel();
                    n.setVideoID(youtubeVideoModel.getVideoID().toString());
                    n.setVideoTitle(youtubeVideoModel.getVideoTitle().toString());

                    youtubeVideoModelArrayListHindi.add(n);
                }

                // Children arrive in ascending key order, and reversing shows the highest key
                // first.
                Collections.reverse(youtubeVideoModelArrayListHindi);

                YoutubeVideoAdapter youtubeVideoAdapter = new YoutubeVideoAdapter(getActivity(), youtubeVideoModelArrayListHindi);

                hindirecyclerView.setAdapter(youtubeVideoAdapter);
                youtubeVideoAdapter.notifyDataSetChanged();

            }

            // A cancelled query leaves the list as it was last shown.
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
     * Calling show() only when the ad is loaded skips the ad on taps that come before it loads or
     * during a reload.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    // in case there is an AdView
    @Override
    public void onPause() {
        // Guards against lifecycle calls that come before onActivityCreated assigns the banner.
        // The banner pauses before super.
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
        // Stops callbacks from touching the destroyed view's RecyclerView. It also keeps a
        // re-created view, which adds its own listener, from leaving two listeners active.
        openlastquery.removeEventListener(hindilistener);
        super.onDestroyView();
    }
}

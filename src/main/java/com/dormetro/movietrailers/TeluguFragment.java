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

/**
 * One pager tab. It lists up to 30 trailers whose videoType is "Telugu", newest first, and opens
 * the tapped one in YoutubePlayerActivity.
 */
public class TeluguFragment extends Fragment {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RecyclerView telugurecyclerView;
    DatabaseReference teluguref;
    private Query query;
    private ValueEventListener telugulistener;
    private FloatingActionButton telugufabtop;
    private AdRequest adRequest;
    /**
     * List of YoutubeVideoModel Objects
     * These are the videos that will be used to populate our list
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListTelugu = generateDummyVideoList();

    public TeluguFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.telugu, container, false);
    }

    /**
     * This runs after onCreateView, so the inflated views are already in the activity and can be
     * found there. It wires up the list, starts the database listener, and loads the banner and
     * the first interstitial.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lookup goes through the activity, not this fragment's view, so this ID must be
        // unique among all fragments the activity hosts.
        telugurecyclerView = getActivity().findViewById(R.id.telugu_recycler_view);
        setUpRecyclerView();
        telugurecyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), telugurecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The interstitial appears only if one has finished loading; otherwise the
                        // trailer opens with no ad.
                        iAd();
                        // position is used directly as an index into the list, so the list must
                        // keep the order the adapter displays.
                        startActivity(new Intent(getActivity(),YoutubePlayerActivity.class)
                                .putExtra("video_id",youtubeVideoModelArrayListTelugu.get(position).getVideoID()));

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
        LoadTeluguTrailers();

        mAdView = getActivity().findViewById(R.id.adViewTelugu);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            // Collapsing the banner means a failed load takes no space; it stays hidden until a
            // later load succeeds.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // An interstitial can be shown once per load, so a new one is requested after each close,
        // ready for the next tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        telugufabtop = getActivity().findViewById(R.id.telugu_fab_top);

        telugufabtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the newest trailer once the list has been reversed.
                telugurecyclerView.scrollToPosition(0);
            }
        });
    }

    private void setUpRecyclerView(){
        // RecyclerView may skip relayout when items change, because its own size doesn't depend on
        // the contents.
        telugurecyclerView.setHasFixedSize(true);
        telugurecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * limitToLast(30) keeps the last 30 matches in query order; matches share the same videoType,
     * so the database orders them by key.
     */
    private void LoadTeluguTrailers() {

        teluguref = FirebaseDatabase.getInstance().getReference("trailers");
        query = teluguref.orderByChild("videoType").equalTo("Telugu").limitToLast(30);
        // A value listener fires once with the current result and again on every later change,
        // each time with the whole result set, until onDestroyView removes it.
        telugulistener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback carries the full result, so without this every update would append
                // duplicates.
                youtubeVideoModelArrayListTelugu.clear();
                for(DataSnapshot ds : dataSnapshot.getChildren()) {

                    YoutubeVideoModel youtubeVideoModel = ds.getValue(YoutubeVideoModel.class);
                    // Only videoID and videoTitle are copied into a fresh model; other fields of
                    // the entry are dropped.
                    YoutubeVideoModel youtubeVideoModelObj = new YoutubeVideoModel();
                    youtubeVideoModelObj.setVideoID(youtubeVideoModel.getVideoID().toString());
                    youtubeVideoModelObj.setVideoTitle(youtubeVideoModel.getVideoTitle().toString());
                    youtubeVideoModelArrayListTelugu.add(youtubeVideoModelObj);
                }
                // Newest trailers first
                Collections.reverse(youtubeVideoModelArrayListTelugu);
                // Every update installs a new adapter over this same list.
                YoutubeVideoAdapter telugurecyclerViewAdapter = new YoutubeVideoAdapter(getActivity(), youtubeVideoModelArrayListTelugu);
                telugurecyclerView.setAdapter(telugurecyclerViewAdapter);
                telugurecyclerViewAdapter.notifyDataSetChanged();

            }

            // After a cancelled read, the list keeps whatever the last update left in it.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Method to create an empty List of Video items
     * @return ArrayList<YoutubeVideoModel>
     */
    private ArrayList<YoutubeVideoModel> generateDummyVideoList(){
        return new ArrayList<>();
    }

    private void iAd(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // mAdView is only assigned in onActivityCreated, so it can still be null here.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner resumes after the fragment does, the reverse of the order used in onPause.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released before the fragment is torn down and is not used again.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // The listener was added with this view in onActivityCreated, so it goes with it.
    @Override
    public void onDestroyView() {
        query.removeEventListener(telugulistener);
        super.onDestroyView();
    }
}

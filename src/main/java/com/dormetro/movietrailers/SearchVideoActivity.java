/*
 * Searches trailer titles stored under the Firebase "trailers" node by a typed or spoken query,
 * and lists the matches in a RecyclerView that opens YoutubePlayerActivity on tap. A submitted
 * query, or the first speech-recognition result, is lower-cased and matched as a substring of each
 * lower-cased title. The matches are reversed, stripped of repeated titles and handed to a new
 * YoutubeVideoAdapter. The fields searchref and searchlistener hold the live database listener,
 * and each search path detaches the previous one through removeSearchListener before it attaches
 * its own. Banner and interstitial ads are loaded in onCreate, and the banner follows the
 * activity's pause, resume and destroy.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class SearchVideoActivity extends AppCompatActivity {

    /**
     * Tags the speech-recognition request so onActivityResult handles only that reply.
     */
    private static final int REQUEST_CODE = 1234;
    private SearchView searchvideos;
    private RecyclerView searchrecyclerView;
    /**
     * One list instance shared by every search path and the tap handler; it starts empty and is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<YoutubeVideoModel> youtubeVideoModelArrayListSearch = generateDummyVideoList();
    /**
     * Reference and listener of the current search; removeSearchListener needs both to detach it.
     */
    DatabaseReference searchref;
    private ValueEventListener searchlistener;
    private TextView resulttext;
    private FloatingActionButton searchfabtop;
    private ImageView searchvoice;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchvideos = findViewById(R.id.search_videos);
        // Shows the text field expanded instead of as a search icon, so focus can go straight to
        // it.
        searchvideos.setIconifiedByDefault(false);
        searchvideos.requestFocus();
        searchvideos.setQueryHint(getResources().getString(R.string.searchhint_name));
        searchvoice = findViewById(R.id.search_voice);
        searchvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the typed text before listening, so the field does not show an old query
                // while speech is recognized.
                searchvideos.setQuery("", false);
                // Fades the microphone icon in over 500 ms as feedback for the tap.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                anim.setDuration(500);
                searchvoice.startAnimation(anim);
                // Free-form speech recognition with an on-screen prompt; the spoken text comes
                // back to onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.voicehint_name));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        resulttext = findViewById(R.id.result_text);
        searchrecyclerView = findViewById(R.id.search_recycler_view);
        setUpRecyclerView();

        //Searching the title of videos and showing it with adaptive recycler view
        searchrecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, searchrecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Shows the interstitial if one is loaded, then opens the player either way. The
                // position indexes youtubeVideoModelArrayListSearch, so that list must match what
                // the adapter currently shows.
                iAd();
                startActivity(new Intent(SearchVideoActivity.this, YoutubePlayerActivity.class)
                        .putExtra("video_id", youtubeVideoModelArrayListSearch.get(position).getVideoID()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        searchvideos.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Lower-cased once so matching ignores case on both sides; for example "dark"
                // matches the title "The Dark Knight".
                final String tempquery = query.toLowerCase();
                // Detaches the previous search's listener so only this query can rewrite the
                // shared list.
                removeSearchListener();
                searchref = FirebaseDatabase.getInstance().getReference("trailers");
                // addValueEventListener delivers the current "trailers" data and delivers it again
                // on each later change, so the results are rebuilt whenever the database changes
                // while this listener stays attached.
                searchlistener = searchref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Starts from an empty list on each delivery, so repeated callbacks don't
                        // pile up entries.
                        youtubeVideoModelArrayListSearch.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // An empty query adds nothing, which leads to the no-results branch
                            // below.
                            if (!tempquery.equals("")) {
                                YoutubeVideoModel youtubeVideoModel = snapshot.getValue(YoutubeVideoModel.class);
                                // Only the ID and title are copied into a fresh model, which is
                                // all the tap handler reads from it.
                                YoutubeVideoModel youtubeVideoModelSearch = new YoutubeVideoModel();
                                if (youtubeVideoModel.getVideoTitle().toString().toLowerCase().contains(tempquery)) {
                                    youtubeVideoModelSearch.setVideoID(youtubeVideoModel.getVideoID().toString());
                                    youtubeVideoModelSearch.setVideoTitle(youtubeVideoModel.getVideoTitle().toString());
                                    youtubeVideoModelArrayListSearch.add(youtubeVideoModelSearch);
                                }
                            }
                        }
                        // Reversal puts the children that come last in database order first.
                        Collections.reverse(youtubeVideoModelArrayListSearch);
                        //this code removes duplicate titles from the search results
                        for (int i = 0; i < youtubeVideoModelArrayListSearch.size(); i++) {
                            // Keeps the first occurrence of each title and drops later ones. j is
                            // stepped back after a removal because the next item shifts into index
                            // j. Example: [A, B, A, C, B] becomes [A, B, C]. Because this runs
                            // after the reversal, the copy kept is the one latest in database
                            // order.
                            for (int j = i + 1; j < youtubeVideoModelArrayListSearch.size(); j++) {
                                if (youtubeVideoModelArrayListSearch.get(i).getVideoTitle().equals(youtubeVideoModelArrayListSearch.get(j).getVideoTitle())) {
                                    youtubeVideoModelArrayListSearch.remove(j);
                                    j--;
                                }
                            }
                        }

                        //this code checks if the total videos to display are more than 2 or equal to 0 to show and hide the fab scroll button and the no results found text
                        int resultcount = youtubeVideoModelArrayListSearch.size();
                        if (resultcount == 0) {
                            searchfabtop.setVisibility(View.GONE);
                            resulttext.setVisibility(View.VISIBLE);
                            resulttext.setText(getResources().getString(R.string.noresult_name));
                        } else {
                            if (resultcount > 2) {
                                searchfabtop.setVisibility(View.VISIBLE);
                                resulttext.setVisibility(View.GONE);
                            } else {
                                searchfabtop.setVisibility(View.GONE);
                                resulttext.setVisibility(View.GONE);
                            }
                        }
                        // A new adapter is built on each delivery instead of updating the previous
                        // one.
                        searchrecyclerView.setAdapter(new YoutubeVideoAdapter(SearchVideoActivity.this,
                                youtubeVideoModelArrayListSearch));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                // Returning false leaves the SearchView to its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any text change, including clearing the field, swaps the live listener for one
                // that empties the list and hides the button and the no-results text. Stale
                // matches therefore disappear until a query is submitted again.
                removeSearchListener();
                searchref = FirebaseDatabase.getInstance().getReference("trailers");
                searchlistener = searchref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        youtubeVideoModelArrayListSearch.clear();
                        searchfabtop.setVisibility(View.GONE);
                        resulttext.setVisibility(View.GONE);
                        searchrecyclerView.setAdapter(new YoutubeVideoAdapter(SearchVideoActivity.this,
                                youtubeVideoModelArrayListSearch));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                return false;
            }
        });
        // The query callbacks above only dereference this field when data arrives, not while they
        // are being registered.
        searchfabtop = findViewById(R.id.search_fab_top);
        searchfabtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first result without a smooth scroll.
                searchrecyclerView.scrollToPosition(0);
            }
        });
        //Ad code
        mAdView = findViewById(R.id.adViewSearch);
        // Keeps the banner out of the layout when no ad loads, and shows it once one does.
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
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads the next interstitial as soon as one is closed, so a later tap can find one ready
        // in iAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and cancelled recognition.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!results.isEmpty()) {
                // Uses only the first recognition result, lower-cased like typed queries.
                final String voicequery = results.get(0).toLowerCase();
                // Writes the spoken text into the field without submitting it, so the search runs
                // here rather than through onQueryTextSubmit.
                searchvideos.setQuery(voicequery, false);
                //Voice Searching the title of videos and showing it with adaptive recycler view
                removeSearchListener();
                // Detaching before this point also drops any listener that a text-change callback
                // may have attached while the query was being set.
                searchref = FirebaseDatabase.getInstance().getReference("trailers");
                searchlistener = searchref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        youtubeVideoModelArrayListSearch.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            if (!voicequery.equals("")) {
                                YoutubeVideoModel youtubeVideoModel = snapshot.getValue(YoutubeVideoModel.class);
                                YoutubeVideoModel youtubeVideoModelSearch = new YoutubeVideoModel();
                                if (youtubeVideoModel.getVideoTitle().toString().toLowerCase().contains(voicequery)) {
                                    youtubeVideoModelSearch.setVideoID(youtubeVideoModel.getVideoID().toString());
                                    youtubeVideoModelSearch.setVideoTitle(youtubeVideoModel.getVideoTitle().toString());
                                    youtubeVideoModelArrayListSearch.add(youtubeVideoModelSearch);
                                }
                            }
                        }
                        // Same reversal and duplicate-title pass as for typed queries.
                        Collections.reverse(youtubeVideoModelArrayListSearch);
                        //this code removes duplicate titles from the search results
                        for (int i = 0; i < youtubeVideoModelArrayListSearch.size(); i++) {
                            for (int j = i + 1; j < youtubeVideoModelArrayListSearch.size(); j++) {
                                if (youtubeVideoModelArrayListSearch.get(i).getVideoTitle().equals(youtubeVideoModelArrayListSearch.get(j).getVideoTitle())) {
                                    youtubeVideoModelArrayListSearch.remove(j);
                                    j--;
                                }
                            }
                        }
                        //this code checks if the total videos to display are more than 2 or equal to 0 to show and hide the fab scroll button and the no results found text
                        int resultcount = youtubeVideoModelArrayListSearch.size();
                        // Same visibility rules as the typed search, but with the voice-specific
                        // no-results string.
                        if (resultcount == 0) {
                            searchfabtop.setVisibility(View.GONE);
                            resulttext.setVisibility(View.VISIBLE);
                            resulttext.setText(getResources().getString(R.string.noresult1_name));
                        } else {
                            if (resultcount > 2) {
                                searchfabtop.setVisibility(View.VISIBLE);
                                resulttext.setVisibility(View.GONE);
                            } else {
                                searchfabtop.setVisibility(View.GONE);
                                resulttext.setVisibility(View.GONE);
                            }
                        }
                        YoutubeVideoAdapter adapter = new YoutubeVideoAdapter(SearchVideoActivity.this,
                                youtubeVideoModelArrayListSearch);
                        searchrecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Hides the soft keyboard once the results are in, if any view still holds
                        // focus.
                        View view1 = getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //setting up the adaptive results in a recyclerview
    private void setUpRecyclerView() {
        // Item changes don't alter the RecyclerView's own size, which lets it skip relayout; items
        // are stacked vertically.
        searchrecyclerView.setHasFixedSize(true);
        searchrecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private ArrayList<YoutubeVideoModel> generateDummyVideoList() {
        return new ArrayList<>();
    }

    //Interstitial Ad display code
    private void iAd() {
        // Shows nothing if the interstitial has not finished loading; the caller goes on
        // regardless.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //Ad code
    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground, and onResume resumes it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // Only the latest search keeps its listener, so an older query can't rewrite the results.
    private void removeSearchListener() {
        // searchlistener is only ever assigned right after searchref, so searchref is set whenever
        // this branch runs.
        if (searchlistener != null) {
            searchref.removeEventListener(searchlistener);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the database listener so that no callback touches this activity's views after
        // it is destroyed.
        removeSearchListener();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to whatever started this activity for a result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}

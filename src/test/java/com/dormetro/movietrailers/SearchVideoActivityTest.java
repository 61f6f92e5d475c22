/*
 * Tests SearchVideoActivity opened from the main menu over five trailers of different types: typed
 * and voice queries, the two no-result texts, the back-to-top button, and searches still pending
 * when the screen closes. Setup writes the rows, builds main, starts search from the menu intent
 * and idles, so each test begins on an empty search screen.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.dormetro.movietrailers.TestTrailers.idle;
import static com.dormetro.movietrailers.TestTrailers.ids;
import static com.dormetro.movietrailers.TestTrailers.tap;
import static com.dormetro.movietrailers.TestTrailers.trailer;
import static com.dormetro.movietrailers.TestTrailers.useTrailers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {

    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<SearchVideoActivity> controller;
    private SearchVideoActivity search;

    @Before
    public void openSearchFromTheMenu() throws Exception {
        // "old" and "new" share one title; "Quiet Valley" is the only title without "aven".
        useTrailers(trailer("-K1", "old", "Avengers Reunion", "English"),
                trailer("-K2", "hindi", "The Avenger Returns", "Hindi"),
                trailer("-K3", "other", "Quiet Valley", "Tamil"),
                trailer("-K4", "saga", "Saga of the AVENGERS", "Others"),
                trailer("-K5", "new", "Avengers Reunion", "Now Running"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        controller = Robolectric.buildActivity(SearchVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        search = controller.get();
        idle();
    }

    private void submit(String query) {
        ((SearchView) search.findViewById(R.id.search_videos)).setQuery(query, true);
        idle();
    }

    @Test
    public void aTypedSearchListsEachMatchingTitleOnceAndPlaysOne() {
        submit("aVeN");
        // Case is ignored, and the repeated title is listed once under the newer key: "new" (key
        // 5), "saga" (4), "hindi" (2), with "old" (1) left out.
        assertEquals(Arrays.asList("new", "saga", "hindi"), ids(search.youtubeVideoModelArrayListSearch));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_fab_top).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.result_text).getVisibility());

        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        tap(list, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.video_title));
        assertEquals("new", shadowOf(search).getNextStartedActivity().getStringExtra("video_id"));

        ((SearchView) search.findViewById(R.id.search_videos)).setQuery("aVeNg", false);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_fab_top).getVisibility());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        submit("zzz");
        TextView resultText = search.findViewById(R.id.result_text);
        assertEquals(View.VISIBLE, resultText.getVisibility());
        assertEquals(search.getString(R.string.noresult_name), resultText.getText().toString());
    }

    @Test
    public void aVoiceSearchUsesTheFirstPhrase() {
        search.findViewById(R.id.search_voice).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());

        // Two phrases are heard; only the first is used, and it appears lowercased in the search
        // box.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Quiet", "Avengers")));
        shadowOf(search).receiveResult(asked.intent, SearchVideoActivity.RESULT_OK, heard);
        idle();
        assertEquals("quiet", ((SearchView) search.findViewById(R.id.search_videos)).getQuery().toString());
        assertEquals(Arrays.asList("other"), ids(search.youtubeVideoModelArrayListSearch));
        // The top button stays hidden for this one-row result.
        assertEquals(View.GONE, search.findViewById(R.id.search_fab_top).getVisibility());

        shadowOf(search).receiveResult(asked.intent, SearchVideoActivity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("nothing like it"))));
        idle();
        // A voice search with no match shows noresult1 text, not the typed search's noresult text,
        // and empties the list.
        assertEquals(search.getString(R.string.noresult1_name),
                ((TextView) search.findViewById(R.id.result_text)).getText().toString());
        assertTrue(search.youtubeVideoModelArrayListSearch.isEmpty());
    }

    @Test
    public void searchesLeftBeforeTheirResultsArriveWriteNothing() {
        search.findViewById(R.id.search_voice).performClick();
        // Both the voice and the typed search are queued without idling, and the screen is
        // destroyed before either runs.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, SearchVideoActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Quiet"))));
        ((SearchView) search.findViewById(R.id.search_videos)).setQuery("aven", true);
        controller.pause().stop().destroy();
        idle();
        assertNull(((RecyclerView) search.findViewById(R.id.search_recycler_view)).getAdapter());
    }
}

/*
 * Tests the main screen: its seven language tabs, each tab's list filled from the test database,
 * the default tab chosen in settings, and pages dropped before their trailers arrive. Each test
 * writes its own database with useTrailers before start builds MainActivity, and start idles the
 * main looper so queued database work has run before anything is asserted.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dormetro.movietrailers.TestTrailers.idle;
import static com.dormetro.movietrailers.TestTrailers.ids;
import static com.dormetro.movietrailers.TestTrailers.trailer;
import static com.dormetro.movietrailers.TestTrailers.useTrailers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup drives the activity through create, start and resume; the idle after it lets queued
     * loads fill the lists.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static int selectedTab(MainActivity activity) {
        return ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition();
    }

    @Test
    public void startShowsTheSevenLanguageTabsOnEnglish() throws Exception {
        useTrailers(trailer("-K1", "e1", "An English one", "English"));
        MainActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Tab order fixes the indexes used below: Tamil is 2, Kannada 5, Others 6.
        assertEquals(Arrays.asList("English", "Hindi", "Tamil", "Telugu", "Malayalam", "Kannada", "Others"), titles);
        assertEquals(0, selectedTab(activity));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aTabListsItsOwnTrailersNewestFirstAtMostThirty() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // Builds 35 Tamil rows, ta10 to ta44, each next to a Telugu row, so the Tamil list must
        // skip half of the data.
        for (int i = 10; i < 45; i++) {
            rows.add(trailer("-K" + i, "ta" + i, "Tamil " + i, "Tamil"));
            rows.add(trailer("-K" + i + "x", "te" + i, "Telugu " + i, "Telugu"));
        }
        useTrailers(rows.toArray(new String[0][]));
        MainActivity activity = start();

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        TamilFragment tamil = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TamilFragment) {
                tamil = (TamilFragment) fragment;
            }
        }
        List<String> shown = ids(tamil.youtubeVideoModelArrayListTamil);
        assertEquals(30, shown.size());
        // Newest first and capped at 30: ta44 leads and the 30th row is ta44 − 29 = ta15, so ta10
        // to ta14 are left out.
        assertEquals("ta44", shown.get(0));
        assertEquals("ta15", shown.get(29));
        for (String id : shown) {
            assertTrue(id, id.startsWith("ta"));
        }
        // The ad stub answers every load with the no-fill code, and the banner is expected hidden
        // after that.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewTamil).getVisibility());

        RecyclerView list = activity.findViewById(R.id.tamil_recycler_view);
        assertEquals(30, list.getAdapter().getItemCount());
        // From the last row, the top button must bring the first row back into view.
        list.scrollToPosition(29);
        idle();
        ((FloatingActionButton) activity.findViewById(R.id.tamil_fab_top)).performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void theChosenDefaultTabIsSelectedNowAndAtTheNextStart() throws Exception {
        useTrailers(trailer("-K1", "k1", "A Kannada one", "Kannada"));
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The settings screen is started for a result; its intent is kept so the result can be
        // delivered by hand.
        Intent settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        RadioButton english = settings.findViewById(R.id.english_radio);
        RadioButton kannada = settings.findViewById(R.id.kannada_radio);
        // With no choice saved yet, English is the checked default.
        assertTrue(english.isChecked());

        kannada.performClick();
        assertTrue(kannada.isChecked());
        assertFalse(english.isChecked());
        assertEquals("Kannada is now the default tab", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        idle();
        // On the result, main switches both tab and pager to Kannada, index 5.
        assertEquals(5, selectedTab(activity));
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // A fresh start also selects 5, so the choice is kept outside the activity instance.
        assertEquals(5, selectedTab(start()));
    }

    @Test
    public void aPageLeftBeforeItsTrailersArriveTakesNoneOfThem() throws Exception {
        // One trailer per tab, each with its type as the video id, so every list should get
        // exactly one row.
        String[] types = {"English", "Hindi", "Tamil", "Telugu", "Malayalam", "Kannada", "Others"};
        int[] listIds = {R.id.english_recycler_view, R.id.hindi_recycler_view, R.id.tamil_recycler_view,
                R.id.telugu_recycler_view, R.id.malayalam_recycler_view, R.id.kannada_recycler_view, R.id.others_recycler_view};
        List<String[]> rows = new ArrayList<>();
        for (String type : types) {
            rows.add(trailer("-K" + type, type, "A " + type + " one", type));
        }
        useTrailers(rows.toArray(new String[0][]));
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);

        List<RecyclerView> built = new ArrayList<>();
        // Jumps without animation and without idling, so each page's load is still queued when the
        // pager moves on.
        for (int page : new int[] {6, 3, 0, 6}) {
            pager.setCurrentItem(page, false);
            for (int id : listIds) {
                RecyclerView list = activity.findViewById(id);
                if (list != null && !built.contains(list)) {
                    built.add(list);
                }
            }
        }
        idle();
        // Each jump builds the target page and its neighbours: 5 and 6, then 2, 3 and 4, then 0
        // and 1, then new 5 and 6, nine lists in all.
        assertEquals(9, built.size());
        for (RecyclerView list : built) {
            // Only lists still shown get their row; a list from a dropped page must stay without
            // an adapter.
            if (list == activity.findViewById(list.getId())) {
                assertEquals(1, list.getAdapter().getItemCount());
            } else {
                assertNull(list.getAdapter());
            }
        }
    }
}

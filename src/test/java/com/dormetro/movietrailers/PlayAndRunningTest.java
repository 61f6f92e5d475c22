/*
 * Tests that a tapped row plays its trailer in the web player, that the menu opens the now-running
 * trailers filtered from the other types, and that a now-running screen closed before its data
 * arrives leaves its list untouched. Each test writes its database first, and idle runs the queued
 * loads before the lists are checked.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
public class PlayAndRunningTest {

    @Test
    public void aTapOnARowPlaysThatTrailer() throws Exception {
        // Rows show newest first, so position 1 holds the older key's "olderID".
        useTrailers(trailer("-K1", "olderID", "Older", "English"), trailer("-K2", "newerID", "Newer", "English"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        RecyclerView list = activity.findViewById(R.id.english_recycler_view);
        tap(list, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.video_title));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the trailer by the video_id extra.
        assertEquals("olderID", play.getStringExtra("video_id"));

        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        WebView webView = player.findViewById(R.id.youtube_web_view);
        // The player builds the embed address from that id and needs JavaScript on.
        assertEquals("https://www.youtube.com/embed/olderID", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void theMenuOpensTheNowRunningTrailersNewestFirst() throws Exception {
        // The English row between the two must be left out; "run3" has the newer key, so it comes
        // first.
        useTrailers(trailer("-K1", "run1", "Running one", "Now Running"), trailer("-K2", "eng", "English", "English"),
                trailer("-K3", "run3", "Running three", "Now Running"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_running);
        Intent running = shadowOf(activity).getNextStartedActivity();

        RunningActivity runningActivity = Robolectric.buildActivity(RunningActivity.class, running).setup().get();
        idle();
        RunningFragment fragment = (RunningFragment) runningActivity.getSupportFragmentManager()
                .findFragmentById(R.id.running_fragment);
        assertEquals(Arrays.asList("run3", "run1"), ids(fragment.youtubeVideoModelArrayListRunning));
        RecyclerView list = runningActivity.findViewById(R.id.running_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void nowRunningLeftBeforeItsTrailersArriveTakesNoneOfThem() throws Exception {
        useTrailers(trailer("-K1", "run1", "Running one", "Now Running"));
        // Only created and started, with no idle, so the load is still queued when the screen is
        // stopped and destroyed.
        ActivityController<RunningActivity> running = Robolectric.buildActivity(RunningActivity.class).create().start();
        RecyclerView list = running.get().findViewById(R.id.running_recycler_view);
        running.stop().destroy();
        idle();
        // The load that runs after destroy must not give the list an adapter.
        assertNull(list.getAdapter());
    }
}

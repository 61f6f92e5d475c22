/*
 * Builds the database each test runs on and drives the main looper and touches for all test
 * classes. useTrailers writes rows as the "trailers" node of a JSON export and points the
 * firebase.database.file property at it, so it must run before the activity is built. idle runs
 * queued main-looper work, ids turns a model list into its ids in order, and tap sends a finger's
 * down and up to a list.
 */
package com.dormetro.movietrailers;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a database export written for one test, and a tap as a finger makes it. */
final class TestTrailers {
    /**
     * Static helpers only; never instantiated.
     */
    private TestTrailers() {
    }

    /** Writes the "trailers" node from rows of {key, videoID, videoTitle, videoType}. */
    static void useTrailers(String[]... rows) throws IOException, JSONException {
        // Each row becomes a child under its key; JSONObject.put replaces an earlier row with the
        // same key, and a row shorter than four entries throws.
        JSONObject trailers = new JSONObject();
        for (String[] row : rows) {
            trailers.put(row[0], new JSONObject().put("videoID", row[1]).put("videoTitle", row[2]).put("videoType", row[3]));
        }
        // The property is global to the JVM, so the file stays in use by later tests until another
        // call replaces it; it is deleted when the JVM exits.
        File file = File.createTempFile("trailers", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("trailers", trailers).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    static String[] trailer(String key, String videoID, String videoTitle, String videoType) {
        return new String[] {key, videoID, videoTitle, videoType};
    }

    /**
     * Runs every task queued on Robolectric's main looper, including database callbacks and clicks
     * posted by views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> ids(List<YoutubeVideoModel> list) {
        List<String> ids = new ArrayList<>();
        for (YoutubeVideoModel model : list) {
            ids.add(model.getVideoID());
        }
        return ids;
    }

    /** Touches down and up at the middle of a view that the list shows. */
    static void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Coordinates are relative to the list: a view at window x 40 and 100 wide, in a list at x
        // 0, gives x = 40 + 50 = 90.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 10 ms apart, so the list sees a tap rather than a drag;
        // idle then runs the click it posts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}

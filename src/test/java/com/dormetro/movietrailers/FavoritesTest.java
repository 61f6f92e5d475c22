/*
 * Checks saving and removing favorites under Robolectric. Each test writes a three-trailer English
 * database, builds MainActivity on it and idles so the tab list is filled before any row is looked
 * up. Tests tap the Save button in tab rows, then open FavoritesActivity through the menu and
 * check its list, its empty text and the button labels. Only the main activity and its English
 * list are held between steps; each favorites screen is built fresh.
 */
package com.dormetro.movietrailers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.dormetro.movietrailers.TestTrailers.idle;
import static com.dormetro.movietrailers.TestTrailers.ids;
import static com.dormetro.movietrailers.TestTrailers.tap;
import static com.dormetro.movietrailers.TestTrailers.trailer;
import static com.dormetro.movietrailers.TestTrailers.useTrailers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Rebuilt for each test by the setup method; english is looked up again after the main screen
     * receives a result, because its rows may have been replaced.
     */
    private MainActivity main;
    private RecyclerView english;

    @Before
    public void openTheEnglishTab() throws Exception {
        // The tab lists rows newest first, so position 0 reads "third" and position 2 reads
        // "first"; every test below relies on that mapping.
        useTrailers(trailer("-K1", "first", "First", "English"), trailer("-K2", "second", "Second", "English"),
                trailer("-K3", "third", "Third", "English"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        english = main.findViewById(R.id.english_recycler_view);
    }

    /**
     * Works only for rows currently laid out; findViewByPosition gives null for any other
     * position, and the chained call would then throw.
     */
    private Button favoriteButton(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.video_button);
    }

    /**
     * Each call builds a new FavoritesActivity from the intent main just started, so its list
     * shows what was saved at that moment.
     */
    private FavoritesActivity openFavorites() {
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        Intent favorites = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FavoritesActivity.class, favorites).setup().get();
    }

    @Test
    public void savedTrailersShowInFavoritesLastSavedFirst() {
        assertEquals("Save", favoriteButton(english, 2).getText().toString());
        tap(english, favoriteButton(english, 2));
        // A tap on the button must not start the player, unlike a tap on the title.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Saved", favoriteButton(english, 2).getText().toString());
        assertEquals(main.getString(R.string.favoriteadded_name), ShadowToast.getTextOfLatestToast());
        tap(english, favoriteButton(english, 0));

        FavoritesActivity favorites = openFavorites();
        // "first" (position 2) was saved before "third" (position 0), and the favorites list puts
        // the last saved first.
        assertEquals(Arrays.asList("third", "first"), ids(favorites.youtubeVideoModelArrayListFavorites));
        assertEquals(View.GONE, favorites.findViewById(R.id.favorite_text).getVisibility());
        RecyclerView list = favorites.findViewById(R.id.favorites_recycler_view);
        // Position 1 in favorites is "first", so its title tap starts a player with that id.
        tap(list, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.video_title));
        assertEquals("first", shadowOf(favorites).getNextStartedActivity().getStringExtra("video_id"));
    }

    @Test
    public void favoritesAreRemovedFromATrailerRowAndFromAFavoritesRow() {
        tap(english, favoriteButton(english, 0));
        tap(english, favoriteButton(english, 1));
        tap(english, favoriteButton(english, 2));
        // A second tap on position 1 ("second") unsaves it.
        tap(english, favoriteButton(english, 1));
        assertEquals("Save", favoriteButton(english, 1).getText().toString());
        assertEquals(main.getString(R.string.favoriteremoved_name), ShadowToast.getTextOfLatestToast());

        FavoritesActivity favorites = openFavorites();
        // Saves ran third, second, first; with second removed, last saved first gives first,
        // third.
        assertEquals(Arrays.asList("first", "third"), ids(favorites.youtubeVideoModelArrayListFavorites));
        RecyclerView list = favorites.findViewById(R.id.favorites_recycler_view);
        // The favorites row button removes the trailer from the list and its adapter without
        // starting the player.
        tap(list, favoriteButton(list, 0));
        assertNull(shadowOf(favorites).getNextStartedActivity());
        assertEquals(Arrays.asList("third"), ids(favorites.youtubeVideoModelArrayListFavorites));
        assertEquals(1, list.getAdapter().getItemCount());

        // Reopening shows the removal was kept, not just dropped from the shown list.
        favorites = openFavorites();
        assertEquals(Arrays.asList("third"), ids(favorites.youtubeVideoModelArrayListFavorites));
        list = favorites.findViewById(R.id.favorites_recycler_view);
        tap(list, favoriteButton(list, 0));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorite_text).getVisibility());
    }

    @Test
    public void aFavoriteRemovedOnTheFavoritesScreenReadsSaveOnTheTabAfterBack() {
        tap(english, favoriteButton(english, 1));
        FavoritesActivity favorites = openFavorites();
        RecyclerView list = favorites.findViewById(R.id.favorites_recycler_view);
        tap(list, favoriteButton(list, 0));
        favorites.onBackPressed();
        // Robolectric does not pass a result back on its own; receiveResult hands main the result
        // code that back set.
        shadowOf(main).receiveResult(favorites.getIntent(), shadowOf(favorites).getResultCode(), null);
        idle();
        english = main.findViewById(R.id.english_recycler_view);
        assertEquals("Save", favoriteButton(english, 1).getText().toString());
    }

    @Test
    public void noFavoritesShowsTheEmptyText() {
        // No trailer was saved in this test, so the empty text shows.
        TextView text = openFavorites().findViewById(R.id.favorite_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(main.getString(R.string.favoritesempty_name), text.getText().toString());
    }
}

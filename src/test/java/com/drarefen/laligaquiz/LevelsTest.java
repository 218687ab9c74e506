/*
 * Checks the levels list and the level grid behind it, starting each test from the main menu with
 * fresh singletons. A PausedExecutorService holds AsyncTask loads until next() or a test drains it
 * together with the main looper, so each test decides when loading finishes. The tests cover what
 * each row shows for unlocked and locked levels, the grid's cells, loads that finish while a
 * screen is paused, and the ad banner preference.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.GroupActivity;
import com.drarefen.laligaquiz.activities.HintsActivity;
import com.drarefen.laligaquiz.activities.LevelsActivity;
import com.drarefen.laligaquiz.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private PausedExecutorService executor;

    @Before
    public void setUp() throws Exception {
        TestApp.resetSingletons();
        executor = new PausedExecutorService();
        // Background loads run only when the executor is drained, never on their own.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /**
     * Asserts that from started the expected activity, builds it from that intent, then runs the
     * queued background work and the results it posts to the main looper, so the returned screen
     * is fully loaded.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LevelsActivity openLevels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.playButton).performClick();
        return next(main, LevelsActivity.class);
    }

    private View row(LevelsActivity levels, int position) {
        ListView list = (ListView) levels.findViewById(R.id.listaGrupos);
        // Draws the row afresh with no view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsListShowsStatesProgressAndCoins() {
        LevelsActivity levels = openLevels();
        // The starting balance is 200 coins.
        assertEquals("200", text(levels.getWindow().getDecorView(), R.id.coinsTx));
        assertEquals(3, ((ListView) levels.findViewById(R.id.listaGrupos)).getAdapter().getCount());

        View first = row(levels, 0);
        assertEquals("Nivel 1", text(first, R.id.nameLevel));
        // Item and point progress use different spacing, "0/ 3" against "0/6": level 1 has 3 items
        // worth 6 points in all.
        assertEquals("0/ 3", text(first, R.id.statsItems));
        assertEquals("0/6", text(first, R.id.numPoints));
        assertEquals(View.VISIBLE, first.findViewById(R.id.levelButton).getVisibility());

        View second = row(levels, 1);
        // Locked levels hide their progress and instead show how many correct items they need: 2
        // for level 2 and 5 for level 3.
        assertEquals(View.GONE, second.findViewById(R.id.statsLinear).getVisibility());
        assertEquals(levels.getString(R.string.level_needs_items, 2), text(second, R.id.needeedItems));
        assertEquals(levels.getString(R.string.level_needs_items, 5), text(row(levels, 2), R.id.needeedItems));

        // A locked row does nothing when tapped, so no activity is started.
        second.performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());

        // Tapping the coin counter opens the shop.
        levels.findViewById(R.id.coinsTx).performClick();
        assertEquals(HintsActivity.class.getName(),
                shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockedLevelOpensItsGridWithImagesAndNoStateIcons() {
        LevelsActivity levels = openLevels();
        row(levels, 0).performClick();
        GroupActivity group = next(levels, GroupActivity.class);

        assertEquals("Nivel 1", text(group.getWindow().getDecorView(), R.id.nameLevel));
        GridView grid = (GridView) group.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Each cell has an item image, and no state icon yet because nothing has been
            // answered.
            assertTrue(TestApp.bitmapOf(cell, R.id.itemImage) != null);
            assertNull(TestApp.bitmapOf(cell, R.id.itemState));
        }
    }

    @Test
    public void screensLeftBeforeTheirLoadEndsShowAllOnReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.playButton).performClick();
        // The levels screen is built by hand so it can be paused before its queued load has run.
        ActivityController<LevelsActivity> levels =
                Robolectric.buildActivity(LevelsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The load finishes while the screen is paused, and after it resumes the rows must still
        // show the loaded levels.
        levels.pause();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        levels.resume();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nivel 1", text(row(levels.get(), 0), R.id.nameLevel));

        row(levels.get(), 0).performClick();
        ActivityController<GroupActivity> group =
                Robolectric.buildActivity(GroupActivity.class, shadowOf(levels.get()).getNextStartedActivity()).setup();
        // Same for the grid: paused and resumed before its load runs, it still ends up with all
        // three cells and their star images.
        group.pause().resume();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) group.get().findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(TestApp.bitmapOf(grid.getAdapter().getView(0, null, grid), R.id.star1) != null);
    }

    @Test
    public void adsShowUnlessDisabled() {
        LevelsActivity levels = openLevels();
        assertEquals(View.VISIBLE, levels.findViewById(R.id.adView).getVisibility());
        row(levels, 0).performClick();
        GroupActivity group = next(levels, GroupActivity.class);
        assertEquals(View.VISIBLE, group.findViewById(R.id.adView).getVisibility());

        // Sets "disable_adds" in the preferences file with a null name. Screens opened afterwards
        // hide the ad view with GONE, both the levels list and the grid.
        RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE)
                .edit().putBoolean("disable_adds", true).commit();
        LevelsActivity noAds = openLevels();
        assertEquals(View.GONE, noAds.findViewById(R.id.adView).getVisibility());
        row(noAds, 0).performClick();
        assertEquals(View.GONE, next(noAds, GroupActivity.class).findViewById(R.id.adView).getVisibility());
    }
}

/*
 * Covers the settings screen and the screens it opens: sound, vibration and dialog toggles, rate
 * and more-apps links, statistics, help pages, info, and the progress reset. Screens are opened
 * through ShopTest.open with this test's paused executor, and idle() drains background work and
 * then the main looper after taps that start any. Progress is made through the real screens, using
 * level(), answer() and makeProgress(), and read back through levelsList() and the statistics
 * list. The main menu controller is kept in start so a test can pause and resume it as if
 * returning to the menu.
 */
package com.drarefen.laligaquiz;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.*;
import com.drarefen.laligaquiz.app.LaLigaApplicacion;
import com.drarefen.laligaquiz.beans.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The three toggle ids, in the same order as the string lists the toggle tests build.
     */
    private static final int[] TOGGLES = {R.id.soundsButton, R.id.vibrationButton, R.id.dialogosButton};
    /**
     * JUnit creates a new instance for each test, so each test gets its own executor.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private ActivityController<MainActivity> start;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.resetSingletons();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        start = Robolectric.buildActivity(MainActivity.class).setup();
        main = start.get();
    }

    @After
    public void tearDown() throws Exception {
        // Reset again afterwards, so the state these tests write does not reach the next test
        // class.
        TestApp.resetSingletons();
    }

    private void idle() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Activity from, int button, Class<T> type) {
        return ShopTest.open(executor, from, button, type);
    }

    private ConfigActivity settings() {
        return open(main, R.id.configButton, ConfigActivity.class);
    }

    /**
     * Draws the adapter's view at position with nothing to recycle. This serves both the levels
     * list and the grid.
     */
    private static View row(Activity a, int list, int position) {
        AdapterView<?> view = a.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * Reads each id's text, in order, from an Activity or from a View. Any other object fails at
     * the cast.
     */
    private static List<String> texts(Object in, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The level's grid, opened from the levels list. */
    private GroupActivity level(int level) {
        LevelsActivity levels = open(main, R.id.playButton, LevelsActivity.class);
        // The level number is 1-based, and row level - 1 is its row.
        row(levels, R.id.listaGrupos, level - 1).performClick();
        return open(levels, 0, GroupActivity.class);
    }

    /** Opens the item's screen from the grid (its order is shuffled) and gives the answers there. */
    private ItemActivity answer(GroupActivity group, int itemId, String... answers) {
        // The grid order is shuffled, so cells are drawn one by one until the image whose tagged
        // Item has the wanted id. That image is tapped as a user would.
        for (int i = 0; ; i++) {
            View image = row(group, R.id.grid, i).findViewById(R.id.itemImage);
            if (((Item) image.getTag()).getItemId() == itemId) {
                image.performClick();
                break;
            }
        }
        ItemActivity item = open(group, 0, ItemActivity.class);
        // Each answer is typed, checked and idled in turn, so a wrong answer followed by a right
        // one is stored as two attempts on the same item.
        for (String answer : answers) {
            ((EditText) item.findViewById(R.id.answerText)).setText(answer);
            item.findViewById(R.id.checkButton).performClick();
            idle();
        }
        return item;
    }

    /** Items 1 and 2 right (which unlocks level 2) and a 40-coin clue bought for item 3. */
    private void makeProgress() {
        GroupActivity group = level(1);
        // Two correct items reach level 2's threshold. The clue bought for item 3 brings the 200
        // starting coins down to 160.
        answer(group, 1, "Messi");
        answer(group, 2, "Cristiano Ronaldo");
        ItemActivity item = answer(group, 3);
        ((ViewGroup) item.findViewById(R.id.cluesLayout)).getChildAt(0).performClick();
        idle();
        dialog(item, "buyClue").getView().findViewById(R.id.buyClue).performClick();
        idle();
    }

    /** The levels list: each level's correct items ("locked" if locked), then the coins. */
    private List<String> levelsList() {
        LevelsActivity levels = open(main, R.id.playButton, LevelsActivity.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = row(levels, R.id.listaGrupos, i);
            // A row counts as unlocked when its progress block is VISIBLE. Locked rows read
            // "locked" instead.
            boolean open = row.findViewById(R.id.statsLinear).getVisibility() == View.VISIBLE;
            shown.add(open ? texts(row, R.id.statsItems).get(0) : "locked");
        }
        shown.addAll(texts(levels, R.id.coinsTx));
        return shown;
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private DialogFragment askReset(ConfigActivity config) {
        config.findViewById(R.id.resetButton).performClick();
        idle();
        DialogFragment dialog = dialog(config, "reset");
        // The reset dialog must be showing and must ask the confirmation message before a test
        // answers it.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(asList(main.getString(R.string.resetDialogMessage)), texts(dialog.getView(), R.id.clueDescription));
        return dialog;
    }

    @Test
    public void togglesChangeTheirTextAndStayChanged() {
        ConfigActivity config = settings();
        for (int id : TOGGLES) {
            // One tap on each toggle turns it off. Reopening the settings screen must show the
            // same texts, so the choice is stored rather than kept in the view.
            config.findViewById(id).performClick();
        }
        List<String> off = asList(main.getString(R.string.config_soundOff),
                main.getString(R.string.config_vibrationOff), main.getString(R.string.config_dialogosOff));
        assertEquals(off, texts(config, TOGGLES));
        assertEquals(off, texts(settings(), TOGGLES));
    }

    @Test
    public void togglesTurnBackOnWithVibrationAndStayOn() {
        ConfigActivity config = settings();
        for (int id : TOGGLES) {
            // Two taps turn each toggle off and back on. Switching vibration back on gives a 500
            // ms buzz, the length the vibrator shadow records.
            config.findViewById(id).performClick();
            config.findViewById(id).performClick();
        }
        List<String> on = asList(main.getString(R.string.config_soundOn),
                main.getString(R.string.config_vibrationOn), main.getString(R.string.config_dialogosOn));
        assertEquals(on, texts(config, TOGGLES));
        assertEquals(500, shadowOf((Vibrator) config.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(on, texts(settings(), TOGGLES));
    }

    @Test
    public void rateAndMoreAppsOpenTheirPages() {
        ConfigActivity config = settings();
        config.findViewById(R.id.rateButton).performClick();
        Intent rate = shadowOf(config).getNextStartedActivity();
        config.findViewById(R.id.moreAppsButton).performClick();
        Intent more = shadowOf(config).getNextStartedActivity();
        // Both buttons start ACTION_VIEW on the URLs that ConfigActivity declares.
        assertEquals(asList(Intent.ACTION_VIEW, Uri.parse(ConfigActivity.URL_RATE)), asList(rate.getAction(), rate.getData()));
        assertEquals(asList(Intent.ACTION_VIEW, Uri.parse(ConfigActivity.URL_MORE_APPS)), asList(more.getAction(), more.getData()));
    }

    /** Level 1: exact, wrong then right, similar; level 2 (unlocked by them): wrong, similar. */
    @Test
    public void statisticsShowTotalsAndARowPerLevel() {
        GroupActivity group = level(1);
        answer(group, 1, "Messi");
        answer(group, 2, "Ronaldinho", "Cristiano Ronaldo");
        answer(group, 3, "Inesta");
        // Level 2 is already open here, because items 1 and 2 were answered correctly.
        group = level(2);
        answer(group, 4, "Puyol");
        answer(group, 5, "Casilas");
        ConfigActivity config = settings();
        config.findViewById(R.id.estadisticasButton).performClick();
        ActivityController<EstadisticasActivity> screen = Robolectric.buildActivity(
                EstadisticasActivity.class, shadowOf(config).getNextStartedActivity()).setup();
        EstadisticasActivity stats = screen.get();
        // Four rows: the totals, then one per level.
        assertEquals(4, ((AdapterView<?>) stats.findViewById(R.id.listviewEstadisticas)).getAdapter().getCount());
        // Level 1: Messi alone was first try, so perfect is 1, and correct is 2 once item 2 is
        // counted. The wrong first answer leaves wrong at 0, since item 2 ended correct. Points
        // are 1 + (2 - 1) = 2, and attempts are 1 + 2 + 1 = 4. Totals add the levels, 2 + 0 points
        // out of 3 × 6 = 18, and 4 + 2 = 6 attempts.
        List<?>[] rows = { // title, points, items, perfect, correct, similar, wrong, attempts
                asList("Totales", "2 / 18", "2 / 9", "1", "2", "2", "1", "6"),
                asList("Nivel 1", "2 / 6", "2 / 3", "1", "2", "1", "0", "4"),
                asList("Nivel 2", "0 / 6", "0 / 3", "0", "0", "1", "1", "2")};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], texts(row(stats, R.id.listviewEstadisticas, i), R.id.titulo,
                    R.id.pointsProgresoValue, R.id.logosProgresoValue, R.id.perfectProgresoValue,
                    R.id.correctProgresoValue, R.id.similarProgresoValue, R.id.badProgresoValue, R.id.intentosValue));
        }
        // The locked level 3 shows only its title and hides its figures.
        View locked = row(stats, R.id.listviewEstadisticas, 3);
        assertEquals(asList("Nivel 3 (bloqueado)"), texts(locked, R.id.titulo));
        assertEquals(View.GONE, locked.findViewById(R.id.linearGeneral).getVisibility());

        // Back from the shop that the coin counter opens, the rows are drawn again.
        screen.pause();
        open(stats, R.id.coinsTx, HintsActivity.class);
        screen.resume();
        assertEquals(rows[2], texts(row(stats, R.id.listviewEstadisticas, 2), R.id.titulo,
                R.id.pointsProgresoValue, R.id.logosProgresoValue, R.id.perfectProgresoValue,
                R.id.correctProgresoValue, R.id.similarProgresoValue, R.id.badProgresoValue, R.id.intentosValue));
    }

    @Test
    public void helpShowsItsPagesAndTheDotsFollow() {
        AyudaActivity help = open(settings(), R.id.ayudaButton, AyudaActivity.class);
        ViewPager pager = help.findViewById(R.id.pager);
        String[] pages = help.getResources().getStringArray(R.array.ayuda_pages);
        // The filled dot's x on page 0 is compared with its x after moving to page 1. Idling the
        // looper for a second lets the page change run first.
        float first = filledDotX(help);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float second = filledDotX(help);
        assertTrue(first + " -> " + second, second > first);
        ArrayList<String> shown = new ArrayList<>();
        // The pager's visible texts, in order, must equal the help pages string array.
        MainActivityTest.collectTexts(pager, shown);
        assertEquals(asList(pages), shown);
    }

    /** Draws the screen (which runs the pager's scroll) and returns the x of the last circle
     *  drawn: CirclePageIndicator draws the current page's filled dot last. */
    private static float filledDotX(Activity a) {
        View screen = a.getWindow().getDecorView();
        // Drawing the whole decor view into a bitmap the size of the screen makes the indicator
        // draw its circles on a canvas the shadow records.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The last circle in the history is the filled one, so its centre x marks the current
        // page.
        return drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1).centerX;
    }

    @Test
    public void infoShowsItsText() {
        InfoActivity info = open(settings(), R.id.informacionButton, InfoActivity.class);
        assertEquals(asList(info.getString(R.string.info_text)), texts(info, R.id.infoText));
    }

    @Test
    public void resetAcceptedWipesProgressAndKeepsCoins() {
        makeProgress();
        ConfigActivity config = settings();
        DialogFragment dialog = askReset(config);
        // Accepting removes the dialog, shows a toast with the confirmation text and drops the
        // application's cached item list.
        dialog.getView().findViewById(R.id.aceptarOneString).performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(asList(main.getString(R.string.resetDialogResetPerformed)), texts(ShadowToast.getLatestToast().getView(), R.id.hint));
        assertNull(((LaLigaApplicacion) main.getApplication()).getItems());
        // The statistics, opened from here at once, and the levels list, back from the menu.
        EstadisticasActivity stats = open(config, R.id.estadisticasButton, EstadisticasActivity.class);
        // Row 1 is level 1, after the totals row, and it shows no correct items.
        assertEquals(asList("Nivel 1", "0 / 3"), texts(row(stats, R.id.listviewEstadisticas, 1), R.id.titulo, R.id.logosProgresoValue));
        // Pausing and resuming the menu plays the return to it before the levels list is opened
        // again. Levels 2 and 3 are locked again, while the 160 coins left after the clue purchase
        // remain.
        start.pause().resume();
        assertEquals(asList("0/ 3", "locked", "locked", "160"), levelsList());
    }

    @Test
    public void resetCancelledLeavesEverything() {
        makeProgress();
        List<String> before = levelsList();
        assertEquals(asList("2/ 3", "0/ 3", "locked", "160"), before);
        ConfigActivity config = settings();
        // Counted before cancelling, so the next check shows that cancelling adds no toast.
        int toasts = ShadowToast.shownToastCount();
        askReset(config).getView().findViewById(R.id.cancelOneString).performClick();
        idle();
        assertNull(dialog(config, "reset"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The cached item list survives and the levels list reads exactly as before the dialog.
        assertNotNull(((LaLigaApplicacion) main.getApplication()).getItems());
        start.pause().resume();
        assertEquals(before, levelsList());
    }
}

/*
 * Drives the item screen of level 1 the way a user reaches it and checks answers, clues, coins,
 * grid icons and the cover flow. A PausedExecutorService holds every AsyncTask until idle() runs
 * it, so each tap that starts background work is followed by idle() before anything is read.
 * Results are read two ways: from QuizGameResultDataHelper's database through state(), and from
 * the views the grid and dialogs draw. The grid controller stays open under each item screen, and
 * it is paused when an item opens. A later group.resume() then replays the return to the grid and
 * redraws its cells.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.drarefen.laligaquiz.activities.GroupActivity;
import com.drarefen.laligaquiz.activities.HintsActivity;
import com.drarefen.laligaquiz.activities.ItemActivity;
import com.drarefen.laligaquiz.activities.LevelsActivity;
import com.drarefen.laligaquiz.activities.MainActivity;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The item screen, reached as a user does: menu, levels list, level 1's grid, an item.
 * Level 1 holds item 1 (Messi, 1 point), item 2 (Cristiano Ronaldo, 2) and item 3 (Iniesta, 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    /**
     * Replaces the AsyncTask executor in setUp, so background loads and saves run only inside
     * idle().
     */
    private PausedExecutorService executor;
    /**
     * The level 1 grid, kept as a controller so tests can pause and resume it around the item
     * screen.
     */
    private ActivityController<GroupActivity> group;
    private QuizGameResultDataHelper results;

    @Before
    public void setUp() throws Exception {
        // Clears app-wide singletons left by an earlier test, so the database helper and cached
        // items start fresh.
        TestApp.resetSingletons();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.playButton).performClick();
        // Each screen is built from the intent the previous one started, so its extras, such as
        // the chosen level, carry over.
        LevelsActivity levels = (LevelsActivity) start(main, LevelsActivity.class).get();
        ListView list = (ListView) levels.findViewById(R.id.listaGrupos);
        // Row 0 is level 1, the only one unlocked at the start.
        list.getAdapter().getView(0, null, list).performClick();
        group = start(levels, GroupActivity.class);
        results = QuizGameResultDataHelper.getInstance(levels);
    }

    /**
     * Asserts that from last started the expected activity, then builds and sets up the new one
     * from that very intent. It idles afterwards so the screen's AsyncTask load has finished
     * before it is returned.
     */
    private <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * The order matters: runAll executes the queued background work, whose results are posted to
     * the main looper. Idling the looper afterwards delivers those results, and in the other order
     * they would stay queued.
     */
    private void idle() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item's cell on the grid. */
    private ItemActivity open(int itemId) {
        // The cell is found by item id, not by position, because the grid's order is not fixed.
        View cell = cell(itemId);
        cell.findViewById(R.id.itemImage).performClick();
        // Paused here so that a later group.resume() acts as the return from the item screen and
        // redraws the grid.
        group.pause();
        return (ItemActivity) start(group.get(), ItemActivity.class).get();
    }

    private View cell(int itemId) {
        return cell(itemId, null);
    }

    /** The item's cell, drawn into convertView as the grid does when it recycles a cell. */
    private View cell(int itemId, View convertView) {
        // Scans the adapter for the first Item whose id matches and asks the adapter to draw that
        // position. No match fails the test with an AssertionError.
        GridView grid = (GridView) group.get().findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Item) grid.getAdapter().getItem(i)).getItemId() == itemId) {
                return grid.getAdapter().getView(i, convertView, grid);
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /**
     * Types the text, taps check and idles so the saved result and any dialog or toast are in
     * place before the test reads them.
     */
    private void answer(ItemActivity item, String text) {
        ((EditText) item.findViewById(R.id.answerText)).setText(text);
        item.findViewById(R.id.checkButton).performClick();
        idle();
    }

    /**
     * Picks the matching items out of the application's item list and passes them to the helper as
     * a one-element list. It reads a fresh readable database on each call, so the state reflects
     * every save made so far.
     */
    private ItemState state(int itemId) {
        ArrayList<Item> items = new ArrayList<>();
        for (Item item : ((com.drarefen.laligaquiz.app.LaLigaApplicacion) RuntimeEnvironment.getApplication()).getItems()) {
            if (item.getItemId() == itemId) {
                items.add(item);
            }
        }
        return results.getItemsStateFromItems(items, results.getReadableDatabase()).get(0);
    }

    private View dialogView(ItemActivity item, String tag) {
        DialogFragment dialog = (DialogFragment) item.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both when no fragment has that tag and when it exists but is not visible,
        // so assertNull covers a dialog never shown and one dismissed.
        return dialog == null || !dialog.isVisible() ? null : dialog.getView();
    }

    private String dialogText(ItemActivity item) {
        // The "information" dialog shows its message in the R.id.hint view. This is the same
        // dialog for answer verdicts and bought clue texts.
        return ((TextView) dialogView(item, "information").findViewById(R.id.hint)).getText().toString();
    }

    private void closeDialog(ItemActivity item) {
        dialogView(item, "information").findViewById(R.id.hintClueAceptar).performClick();
        idle();
    }

    /**
     * The drawable resource that the bitmap returned by TestApp.bitmapOf for this view id was
     * decoded from. Robolectric's bitmap shadow records it.
     */
    private int createdFrom(View parent, int id) {
        return shadowOf(TestApp.bitmapOf(parent, id)).getCreatedFromResId();
    }

    /**
     * The child index inside cluesLayout is the clue type id, so index 1 is the country clue and
     * index 4 is the solve clue.
     */
    private Button clueButton(ItemActivity item, int typeId) {
        return (Button) ((ViewGroup) item.findViewById(R.id.cluesLayout)).getChildAt(typeId);
    }

    /** A clue button as a user reaches it: scrolled to, it shows whole and is not squeezed. */
    private void assertTappable(Button button) {
        // Asks any scrolling parent to bring the whole button on screen, as a user scrolling to it
        // would.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Rect shown = new Rect();
        // The visible rect must exist and be as wide as the button, so a button clipped at an edge
        // fails even after scrolling.
        assertTrue(button.getText() + " hidden", button.getGlobalVisibleRect(shown) && shown.width() == button.getWidth());
        assertTrue(button.getText() + " squeezed", button.getWidth() >= button.getMinimumWidth());
    }

    private int coins(ItemActivity item) {
        // Parses the coin counter text, which is expected to be a plain integer such as "200".
        return Integer.parseInt(((TextView) item.findViewById(R.id.coinsTx)).getText().toString());
    }

    @Test
    public void answerSimilarThenExactScoresAndShowsOnTheGrid() {
        ItemActivity item = open(2);
        // One letter short, so the answer counts as similar: state MEDIUM and one attempt, with no
        // score yet.
        answer(item, "Cristiano Ronald");
        assertEquals(item.getString(R.string.answer_similar), dialogText(item));
        closeDialog(item);
        assertEquals(ItemState.MEDIUM, state(2).getStateId());
        assertEquals(1, state(2).getAttemps());
        assertEquals(0, state(2).getScore());

        // Lower case is still exact. The expected score is 1, one less than item 2's 2 points,
        // after the one earlier similar attempt, and the level total matches it.
        answer(item, "cristiano ronaldo");
        assertEquals(item.getString(R.string.answer_exact), dialogText(item));
        assertEquals(ItemState.GOOD, state(2).getStateId());
        assertEquals(1, state(2).getScore());
        assertFalse(item.findViewById(R.id.answerText).isEnabled());
        assertEquals(1, results.getLevelDataByIdLevel(1).getPoints());

        // Another answer after solving still counts as an attempt, here the second, while the
        // score and state asserted above stay.
        answer(item, "otro");
        assertEquals(2, state(2).getAttemps());

        // Back on the grid, the tick replaces the empty state icon. Item 2 has two stars with one
        // lit, matching a score of 1 out of 2.
        group.resume();
        idle();
        assertEquals(R.drawable.tick2x, createdFrom(cell(2), R.id.itemState));
        assertEquals(R.drawable.star_on2x, createdFrom(cell(2), R.id.star1));
        assertEquals(R.drawable.star_off2x, createdFrom(cell(2), R.id.star2));
        // Item 1 is unanswered, so its cell has no state bitmap at all.
        assertNull(TestApp.bitmapOf(cell(1), R.id.itemState));

        // Item 2's cell (two stars, one lit, the third hidden) recycled for item 3 (three, none lit).
        View recycled = cell(3, cell(2));
        // Every star must be made visible again and reset to off, or item 2's lit first star and
        // hidden third star would carry over into item 3's cell.
        for (int star : new int[] {R.id.star1, R.id.star2, R.id.star3}) {
            assertEquals(View.VISIBLE, recycled.findViewById(star).getVisibility());
            assertEquals(R.drawable.star_off2x, createdFrom(recycled, star));
        }
    }

    @Test
    public void wrongAnswerCrossesVibratesAndEmptyAnswerCountsNothing() {
        ItemActivity item = open(1);
        // An empty answer is ignored entirely: no attempt is recorded and no dialog opens.
        answer(item, "");
        assertEquals(0, state(1).getAttemps());
        assertNull(dialogView(item, "information"));

        // A wrong answer sets state BAD, shows the wrong verdict and starts the vibrator, since
        // the default settings allow both.
        answer(item, "Zidane");
        assertEquals(ItemState.BAD, state(1).getStateId());
        assertEquals(item.getString(R.string.answer_wrong), dialogText(item));
        Vibrator vibrator = (Vibrator) item.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        group.resume();
        idle();
        // Item 1's cell now carries the cross icon.
        assertEquals(R.drawable.cross2x, createdFrom(cell(1), R.id.itemState));
    }

    @Test
    public void messagesFollowTheSettings() {
        // Writes to the preferences file with a null name before the item screen opens. Turning
        // off "dialogs" and "vibration" makes the verdict a toast and stops any buzz.
        RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE).edit()
                .putBoolean("dialogs", false).putBoolean("vibration", false).commit();
        ItemActivity item = open(1);
        answer(item, "Zidane");
        assertNull(dialogView(item, "information"));
        assertEquals(item.getString(R.string.answer_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf((Vibrator) item.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void exactAnswersUnlockTheNextLevelAtItsThresholdAndCompleteTheLevel() {
        ItemActivity item = open(1);
        // One exact answer is below level 2's threshold of two correct items, so level 2 stays
        // locked.
        answer(item, "messi");
        SQLiteDatabase db = results.getReadableDatabase();
        assertFalse(results.isAlreadyUnlock(2, db));

        item.finish();
        item = open(2);
        // "CR7" is accepted as exact for item 2. It is the second correct item, which reaches the
        // threshold, unlocks level 2 and raises the unlocked count to 2, while level 3 stays
        // locked.
        answer(item, "CR7");
        assertEquals(item.getString(R.string.level_unlocked), ShadowToast.getTextOfLatestToast());
        db = results.getReadableDatabase();
        assertTrue(results.isAlreadyUnlock(2, db));
        assertFalse(results.isAlreadyUnlock(3, db));
        assertEquals(2, results.getLevelsUnlock(db));
        assertEquals(3, results.getLevelDataByIdLevel(2).getItemsTotales());
        assertEquals(2, results.getLevelDataByIdLevel(1).getItemsCorrectos());

        item.finish();
        item = open(3);
        // The third correct item completes level 1. Points are 1 + 2 + 3 = 6, because each item
        // was answered exactly on its first try.
        answer(item, "Andrés Iniesta");
        assertEquals(item.getString(R.string.level_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(LevelState.STATE_COMPLETED, new LevelState(cursorOnLevel(1)).getStateId());
        assertEquals(6, results.getLevelDataByIdLevel(1).getPoints());
    }

    private android.database.Cursor cursorOnLevel(int levelId) {
        // A cursor on the level's stored state row, read by the LevelState constructor.
        return results.getLevelStateFromId(levelId, results.getReadableDatabase());
    }

    @Test
    public void boughtClueCostsCoinsAndShowsItsText() {
        ItemActivity item = open(2);
        // All five clue buttons, types 0 through 4, must be reachable and full width before any is
        // used.
        for (int typeId = 0; typeId <= 4; typeId++) {
            assertTappable(clueButton(item, typeId));
        }
        assertEquals(200, coins(item));
        // Tapping an unbought clue opens the "buyClue" dialog, whose description names the 40-coin
        // price. Buying brings the coins from 200 to 40 fewer, 160, shows the clue text and swaps
        // in the paid background.
        clueButton(item, 1).performClick();
        idle();
        View buy = dialogView(item, "buyClue");
        assertTrue(((TextView) buy.findViewById(R.id.clueDescription)).getText().toString().contains("40"));
        buy.findViewById(R.id.buyClue).performClick();
        idle();
        assertEquals(160, coins(item));
        assertEquals("Es de Portugal.", dialogText(item));
        closeDialog(item);
        Bitmap clueImage = ((BitmapDrawable) clueButton(item, 1).getBackground()).getBitmap();
        assertEquals(R.drawable.clue_country_paid, shadowOf(clueImage).getCreatedFromResId());

        // A bought clue is free to open again: no buy dialog appears, the same text shows and the
        // coins stay at 160.
        clueButton(item, 1).performClick();
        idle();
        assertNull(dialogView(item, "buyClue"));
        assertEquals("Es de Portugal.", dialogText(item));
        assertEquals(160, coins(item));
    }

    @Test
    public void tooFewCoinsOpenTheShop() {
        ItemActivity item = open(2);
        // Takes 170 of the starting 200 coins, leaving 30, which is too few for clue 3.
        results.increaseUserCoins(-170, item, results.getReadableDatabase());
        clueButton(item, 3).performClick();
        idle();
        dialogView(item, "buyClue").findViewById(R.id.buyClue).performClick();
        idle();
        // The purchase is refused with a toast and the shop opens instead, and the 30 coins are
        // left untouched.
        assertEquals(item.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(HintsActivity.class.getName(),
                shadowOf(item).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, results.getUserCoins(item, results.getReadableDatabase()));
    }

    @Test
    public void solveClueSolvesTheItemAndIsFreeOnAnExactOne() {
        ItemActivity item = open(3);
        // The solve clue costs 100, so 200 becomes 100. It marks item 3 GOOD, shows the exact
        // verdict and fills the answer field.
        clueButton(item, 4).performClick();
        idle();
        dialogView(item, "buyClue").findViewById(R.id.buyClue).performClick();
        idle();
        assertEquals(100, coins(item));
        assertEquals(ItemState.GOOD, state(3).getStateId());
        assertEquals(item.getString(R.string.answer_exact), dialogText(item));
        assertFalse(((EditText) item.findViewById(R.id.answerText)).getText().toString().isEmpty());
        closeDialog(item);
        group.resume();
        idle();
        assertEquals(R.drawable.tick2x, createdFrom(cell(3), R.id.itemState));

        item.finish();
        item = open(1);
        // Once item 1 is already answered exactly, the solve clue opens without a buy dialog,
        // shows the answer "Messi" and costs nothing, so the coins stay at 100.
        answer(item, "messi");
        closeDialog(item);
        clueButton(item, 4).performClick();
        idle();
        assertNull(dialogView(item, "buyClue"));
        assertEquals("Messi", dialogText(item));
        assertEquals(100, coins(item));
    }

    @Test
    public void coverFlowMovesBetweenTheLevelsItems() {
        ItemActivity item = open(1);
        answer(item, "Messi");
        closeDialog(item);
        FancyCoverFlow coverFlow = (FancyCoverFlow) item.findViewById(R.id.coverFlow);
        // The cover flow holds the level's three items, so the screen can move between them
        // without going back to the grid.
        assertEquals(3, coverFlow.getAdapter().getCount());
        int first = coverFlow.getSelectedItemPosition();

        // Moves one item on, wrapping past the end: from position 2, (2 + 1) % 3 gives 0.
        coverFlow.setSelection((first + 1) % 3);
        idle();
        EditText answer = (EditText) item.findViewById(R.id.answerText);
        // An unanswered item gets an enabled, empty answer field.
        assertTrue(answer.isEnabled());
        assertEquals("", answer.getText().toString());

        // Returning to the solved item disables the field again and restores its answer.
        coverFlow.setSelection(first);
        idle();
        assertFalse(answer.isEnabled());
        assertEquals("Messi", answer.getText().toString());
    }
}

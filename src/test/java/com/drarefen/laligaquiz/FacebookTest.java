/*
 * Robolectric tests that drive the Facebook features through the real screens: sharing from the
 * shop, posting from the post screen, the ranking list, and posting the score after an exact
 * answer and after a reset. AsyncTasks run on a PausedExecutorService, so nothing runs until step
 * or drain. step runs the queued tasks and then idles the main looper; drain repeats that three
 * times, so work queued by an earlier round also finishes. follow checks the next started activity
 * and builds it from that intent, and graph reads a GET's data array through the active session.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.*;
import com.drarefen.laligaquiz.db.*;
import com.facebook.*;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private PausedExecutorService executor;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Test classes share a sandbox: forget the session, the graph and the helpers' old Context.
        Session.resetForTests();
        TestApp.resetSingletons();
        // AsyncTasks now wait in this executor until step runs them.
        ShadowPausedAsyncTask.overrideExecutor(executor = new PausedExecutorService());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void shopShareOnFacebookPublishesAndPaysOnce() throws Exception {
        HintsActivity shop = openShop();
        int coins = coins(shop);

        share(shop);
        assertEquals(shop.getString(R.string.facebook_post_published), ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 50, coins(shop));
        assertEquals(shop.getString(R.string.texto_publicar), graph("me/photos").getJSONObject(0).getString("message"));

        HintsActivity again = Robolectric.buildActivity(HintsActivity.class).setup().get();
        assertEquals(shop.getString(R.string.compartir_facebook), ((TextView) again.findViewById(R.id.hintUna)
                .findViewById(R.id.hintDiscountDescription)).getText().toString());
        share(again);
        assertEquals(2, graph("me/photos").length());
        assertEquals(coins + 50, coins(again));
    }

    @Test
    public void postScreenPublishesTypedText() throws Exception {
        main.findViewById(R.id.facebookButton).performClick();
        FacebookActivity post = follow(FacebookActivity.class);
        ((TextView) post.findViewById(R.id.messageFacebook)).setText("Hola desde el test");
        post.findViewById(R.id.button_post).performClick();
        drain();
        assertEquals(post.getString(R.string.facebook_post_published), ShadowToast.getTextOfLatestToast());
        assertEquals("Hola desde el test", graph("me/feed").getJSONObject(0).getString("message"));
    }

    @Test
    public void rankingListsPostedScoreUnderLocalUser() throws Exception {
        ListView empty = openRanking();
        assertEquals(0, empty.getAdapter().getCount());

        Bundle score = new Bundle();
        score.putString("score", "7");
        Request.executeBatchAsync(new Request(Session.getActiveSession(), "me/scores", score, HttpMethod.POST, null));
        drain();

        ListView list = openRanking();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Jugador", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.userScore)).getText().toString());
    }

    @Test
    public void scoreIsPostedAfterExactAnswerAndAfterReset() throws Exception {
        main.findViewById(R.id.rankingButton).performClick(); // opens the session
        follow(FacebookClasification.class);

        main.findViewById(R.id.playButton).performClick();
        LevelsActivity levels = follow(LevelsActivity.class);
        drain();
        ((ListView) levels.findViewById(R.id.listaGrupos)).getChildAt(0).performClick();
        GroupActivity group = follow(GroupActivity.class);
        drain();
        ((ViewGroup) group.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.itemImage).performClick();
        ItemActivity item = follow(ItemActivity.class);
        // Phone on silent (no sound on an exact answer); the grid is shuffled: answer the item opened.
        ((AudioManager) item.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The answer is read from the game database for the item id in the intent (0 when that
        // extra is absent).
        String answer = QuizGameDataHelper.getInstance(item).getQuizItemValueFromItemId(item.getIntent().getIntExtra("itemID", 0));
        ((TextView) item.findViewById(R.id.answerText)).setText(answer);
        item.findViewById(R.id.checkButton).performClick();
        drain();
        QuizGameResultDataHelper results = QuizGameResultDataHelper.getInstance(item);
        int points = results.getUserPoints(results.getReadableDatabase());
        assertTrue(points > 0);
        assertEquals(points, graph(item.getString(R.string.app_id) + "/scores").getJSONObject(0).getInt("score"));

        resetGame();
        assertEquals(0, graph(item.getString(R.string.app_id) + "/scores").getJSONObject(0).getInt("score"));
    }

    @Test
    public void withoutOpenSessionScoreIsNotPostedAndResetCompletes() throws Exception {
        resetGame();
        assertEquals(main.getString(R.string.resetDialogResetPerformed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hint)).getText().toString());
        Session.openActiveSession(main, false, null);
        assertEquals(0, graph(main.getString(R.string.app_id) + "/scores").length());
    }

    /**
     * Goes through the config screen, idles the looper so the reset dialog fragment is attached,
     * accepts it, then drains the posting it starts.
     */
    private void resetGame() {
        main.findViewById(R.id.configButton).performClick();
        ConfigActivity config = follow(ConfigActivity.class);
        config.findViewById(R.id.resetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) config.getSupportFragmentManager().findFragmentByTag("reset");
        dialog.getView().findViewById(R.id.aceptarOneString).performClick();
        drain();
    }

    private ListView openRanking() {
        main.findViewById(R.id.rankingButton).performClick();
        FacebookClasification ranking = follow(FacebookClasification.class);
        // One round only: it answers the scores request; the rows' picture loads stay queued.
        step();
        // The hidden progress bar shows the scores answer has been handled.
        assertEquals(View.GONE, ranking.findViewById(R.id.progressbarFacebook).getVisibility());
        return (ListView) ranking.findViewById(R.id.lvUsers);
    }

    private HintsActivity openShop() {
        main.findViewById(R.id.playButton).performClick();
        follow(LevelsActivity.class).findViewById(R.id.coinsTx).performClick();
        return follow(HintsActivity.class);
    }

    private void share(Activity shop) {
        shop.findViewById(R.id.hintUna).findViewById(R.id.rlHintView).performClick();
        drain();
    }

    private static int coins(Activity activity) {
        // Reads the coin label; a non-numeric label makes parseInt throw.
        return Integer.parseInt(((TextView) activity.findViewById(R.id.coinsTx)).getText().toString());
    }

    /** The graph's "data" for a GET of path. */
    private JSONArray graph(String path) throws Exception {
        // One-slot array, so the lambda can hand back the response.
        final Response[] answer = new Response[1];
        Request.executeBatchAsync(new Request(Session.getActiveSession(), path, null, HttpMethod.GET, r -> answer[0] = r));
        // One round runs the request and delivers its callback.
        step();
        return answer[0].getGraphObject().getInnerJSONObject().getJSONArray("data");
    }

    private <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private void step() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drain() {
        // Three rounds cover chains where a callback queues another task.
        for (int i = 0; i < 3; i++) step();
    }
}

/*
 * Robolectric tests of posting to Twitter from the post screen (TwitterActivity) and from the
 * shop's share offer, against a local HTTP server that records every status it receives. signIn()
 * acts as the browser: it opens the authorization URL the sign-in screen starts, reads the 302
 * redirect and hands its Location back to the sign-in screen as a new intent. The server lives for
 * the whole class, so tweets() counts only statuses received since setUp. Every started intent is
 * read through main's shadow, including those started by later screens, and background tasks run
 * only when step() or drain() runs them.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.*;
import com.drarefen.laligaquiz.db.*;
import com.drarefen.laligaquiz.social.twitter.TwitterActivityController;
import com.drarefen.laligaquiz.social.twitter.TwitterClient;
import com.drarefen.laligaquiz.twitterstub.TwitterStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import twitter4j.TwitterFactory;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    /**
     * Shared by every test in the class; started once before them and stopped after them.
     */
    private static TwitterStubServer server;
    private PausedExecutorService executor;
    private MainActivity main;
    /**
     * Size of the server's status list when the test began; tweets() returns only what came after.
     */
    private int tweetsBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        // The test classes share one sandbox, and twitter4j's no-arg TwitterFactory reads the
        // twitter4j.* properties once in it: a later server must take the port read then.
        String base = System.getProperty("twitter4j.restBaseURL");
        // With the property unset the port passed is 0; otherwise the port already read into
        // twitter4j's configuration is reused so that configuration still reaches this server.
        server = TwitterStubServer.start(base == null ? 0 : URI.create(base).getPort());
        assertTrue(new TwitterFactory().getInstance().getConfiguration().getRestBaseURL()
                .startsWith("http://127.0.0.1:" + server.getPort())); // never Twitter itself
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestApp.resetSingletons();
        // A new paused executor per test keeps tasks left by one test from running in the next.
        ShadowPausedAsyncTask.overrideExecutor(executor = new PausedExecutorService());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tweetsBefore = server.getStatuses().size();
    }

    @Test
    public void postScreenSignsInTweetsTypedTextAndComesBack() throws Exception {
        main.findViewById(R.id.twitterButton).performClick();
        ActivityController<TwitterActivity> post = follow(TwitterActivity.class);
        ((TextView) post.get().findViewById(R.id.message)).setText("Golazo en el 90");
        post.get().findViewById(R.id.button_post).performClick();
        signIn();
        // Pausing and resuming the post screen stands for coming back to it from sign-in, which is
        // when it sends the typed text.
        post.pause().resume();
        assertEquals(List.of("Golazo en el 90"), tweets());
        // Posting leaves the post screen open.
        assertFalse(post.get().isFinishing());
    }

    @Test
    public void shopShareTweetsGameTextAndPaysOnceSecondWithoutSignIn() throws Exception {
        ActivityController<HintsActivity> shop = openShop();
        int coins = coins(shop.get());
        tapTwitter(shop.get());
        signIn();
        shop.pause().resume();
        assertEquals(shop.get().getString(R.string.twitter_post_published), ShadowToast.getTextOfLatestToast());
        // The first share, with sign-in, is worth 50 coins.
        assertEquals(coins + 50, coins(shop.get()));

        // The token is kept: the second tweet goes at once and pays nothing more.
        tapTwitter(shop.get());
        // No sign-in is needed this time, so the tweet chain is only run out.
        drain();
        // No new screen was started: the kept token was used directly.
        assertNull(shadowOf(main).getNextStartedActivity());
        String text = shop.get().getString(R.string.texto_publicar);
        // Both shares tweet the game's texto_publicar string, not any typed text.
        assertEquals(List.of(text, text), tweets());
        assertEquals(coins + 50, coins(shop.get()));
    }

    @Test
    public void rejectedTokenSignsInAgainAndGoingBackReportsFailureWithoutCoins() throws Exception {
        // A first sign-in from the post screen stores a token, which Twitter later rejects.
        main.findViewById(R.id.twitterButton).performClick();
        follow(TwitterActivity.class).get().findViewById(R.id.button_post).performClick();
        signIn();
        // Overwrites the stored token; commit writes synchronously, so the shop below already sees
        // it.
        TwitterClient.getPrefs(main).edit().putString("oauth_token", "revocado").commit();

        ActivityController<HintsActivity> shop = openShop();
        int coins = coins(shop.get());
        tapTwitter(shop.get());
        drain();
        // The rejected token sends the user back to the sign-in screen.
        ActivityController<PrepareRequestTokenActivity> signIn = follow(PrepareRequestTokenActivity.class);
        // The back button leaves sign-in without authorizing.
        signIn.get().findViewById(R.id.volverAtras).performClick();
        assertTrue(signIn.get().isFinishing());
        shop.pause().resume();
        assertEquals(shop.get().getString(R.string.twitter_post_publishing_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(coins, coins(shop.get()));
        // The published flag stays false, so a later share could still pay.
        assertFalse(shop.get().getSharedPreferences((String) null, Context.MODE_PRIVATE).getBoolean("twitter_published", false));
        // Only the tweet from the first sign-in reached the server.
        assertEquals(1, tweets().size());
    }

    @Test
    public void withoutOAuthOpensWebIntentWithEscapedTextAndClosesOnReturn() throws Exception {
        main.findViewById(R.id.twitterButton).performClick();
        ActivityController<TwitterActivity> post = follow(TwitterActivity.class);
        // The controller is private; reflection switches it to the web-intent path.
        Field field = TwitterActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        ((TwitterActivityController) field.get(post.get())).setOauth(false);
        ((TextView) post.get().findViewById(R.id.message)).setText("Vamos #LaLiga");
        post.get().findViewById(R.id.button_post).performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The "#" is escaped as %23 while the space stays literal.
        assertEquals("https://twitter.com/intent/tweet?text=Vamos %23LaLiga", web.getDataString());
        post.pause().resume();
        // Returning from the browser closes the post screen, and no status reaches the server.
        assertTrue(post.get().isFinishing());
        assertEquals(0, tweets().size());
    }

    /** The sign-in screen, with the test as the browser that follows the authorization page. */
    private void signIn() throws Exception {
        ActivityController<PrepareRequestTokenActivity> signIn = follow(PrepareRequestTokenActivity.class);
        // Lets the sign-in screen get its request token and start the browser intent.
        step();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.getAuthorizationBase()));
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are not followed, so the test can read the callback from Location itself.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Delivers the callback as though the browser had returned to the app.
        signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        drain();
        // After the token exchange the sign-in screen closes.
        assertTrue(signIn.get().isFinishing());
    }

    private List<String> tweets() {
        List<String> all = server.getStatuses();
        // A view of the statuses from tweetsBefore to the end.
        return all.subList(tweetsBefore, all.size());
    }

    private ActivityController<HintsActivity> openShop() {
        main.findViewById(R.id.playButton).performClick();
        follow(LevelsActivity.class).get().findViewById(R.id.coinsTx).performClick();
        return follow(HintsActivity.class);
    }

    private void tapTwitter(Activity shop) {
        // The second offer is the Twitter share.
        shop.findViewById(R.id.hintDos).findViewById(R.id.rlHintView).performClick();
    }

    private static int coins(Activity activity) {
        return Integer.parseInt(((TextView) activity.findViewById(R.id.coinsTx)).getText().toString());
    }

    private <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs the start-up lifecycle and the controller is kept so tests can pause and
        // resume the screen.
        return Robolectric.buildActivity(type, next).setup();
    }

    private void step() {
        executor.runAll();
        // Idling the main looper delivers the results the finished tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drain() {
        // Three rounds, because each finished step can queue the next task from its result.
        for (int i = 0; i < 3; i++) step();
    }
}

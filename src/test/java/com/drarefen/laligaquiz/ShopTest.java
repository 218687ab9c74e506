/*
 * Robolectric tests of the shop screen (HintsActivity), reached from the main screen through the
 * levels list's coin counter, with IabHelper either failing every billing call (response 3) or,
 * after setPaidForTests(true), completing purchases and consumptions. Each test rebuilds its
 * activities through open(), which taps a button, builds the started activity, runs queued
 * background tasks and idles the main looper before returning. The database helpers are reset
 * around each test and the paid flag is cleared afterwards, so every test starts from 200 coins
 * and no owned purchase. Reopening the shop builds fresh activities, which is how the tests check
 * what was stored.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.*;
import com.drarefen.laligaquiz.inappbilling.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Index i holds offer number i+1, whose priceHint/descriptionHint strings the first test looks
     * up; the tests treat the third entry as the no-ads offer and the fourth onward as coin packs.
     */
    static final int[] OFFERS = {R.id.hintUna, R.id.hintDos, R.id.hintTres, R.id.hintCuatro,
            R.id.hintCinco, R.id.hintSeis, R.id.hintSiete, R.id.hintOcho, R.id.hintNueve,
            R.id.hintDiez, R.id.hintOnce};
    /**
     * Background tasks wait here until open() calls runAll, so no screen's loading finishes before
     * the test asks for it.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Without this a database helper would keep the Context of the previous test's
        // application.
        TestApp.resetSingletons();
        // Must precede building MainActivity so the tasks it starts land in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Also forgets every owned purchase, so a paid test leaves nothing behind for the next
        // one.
        IabHelper.setPaidForTests(false);
        TestApp.resetSingletons();
    }

    /** Taps the button (0: none), builds the activity it started, which must be a T, and runs its tasks. */
    static <T extends Activity> T open(PausedExecutorService executor, Activity from, int button, Class<T> type) {
        // 0 means the caller has already started the activity.
        if (button != 0) {
            from.findViewById(button).performClick();
        }
        // The intent is taken off the queue, so open() cannot be repeated for one start; with no
        // started activity this is null and the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        // Results posted back to the main thread show up only after the looper is idled too.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LevelsActivity openLevels() {
        return open(executor, main, R.id.playButton, LevelsActivity.class);
    }

    /** The levels list's coin counter opens the shop. */
    private HintsActivity openShop() {
        // Goes through a fresh levels screen each time, so a second call re-reads stored coins and
        // flags.
        return open(executor, openLevels(), R.id.coinsTx, HintsActivity.class);
    }

    private static String text(Activity a, int offer, int view) {
        return ((TextView) a.findViewById(offer).findViewById(view)).getText().toString();
    }

    private static void tap(Activity a, int offer) {
        a.findViewById(offer).findViewById(R.id.rlHintView).performClick();
    }

    private static String coins(Activity a) {
        return ((TextView) a.findViewById(R.id.coinsTx)).getText().toString();
    }

    private static boolean noAds(Context c) {
        // Reads the "disable_adds" flag, false when absent, from the preferences opened by a null
        // name.
        return c.getSharedPreferences((String) null, Context.MODE_PRIVATE).getBoolean("disable_adds", false);
    }

    @Test
    public void shopShowsOffersPricesAndCoins() {
        HintsActivity shop = openShop();
        for (int i = 0; i < OFFERS.length; i++) {
            int n = i + 1;
            // The first two offers show the free label; for example i = 2 gives n = 3 and the
            // priceHint3 string.
            String price = n <= 2 ? shop.getString(R.string.free)
                    : shop.getString(shop.getResources().getIdentifier("priceHint" + n, "string", shop.getPackageName()));
            String description = shop.getString(shop.getResources().getIdentifier("descriptionHint" + n, "string", shop.getPackageName()));
            assertEquals(description, text(shop, OFFERS[i], R.id.hintDiscountDescription));
            assertEquals(price, text(shop, OFFERS[i], R.id.hintDiscountPrice));
            assertNotNull(shop.findViewById(OFFERS[i]).findViewById(R.id.hintImage).getBackground());
        }
        // 200 is the coin count of a freshly reset game.
        assertEquals("200", coins(shop));
    }

    @Test
    public void unpaidCoinPackKeepsCoinsAndShowsError() {
        HintsActivity shop = openShop();
        // Unpaid, the purchase reports a failed result, which must raise the error toast and leave
        // coins alone.
        tap(shop, R.id.hintCuatro);
        assertEquals(shop.getString(R.string.error_compra), ShadowToast.getTextOfLatestToast());
        assertEquals("200", coins(shop));
        // A new shop reading 200 shows that nothing was stored either.
        assertEquals("200", coins(openShop()));
    }

    @Test
    public void unpaidNoAdsStaysUnboughtAndAdsKeepShowing() {
        HintsActivity shop = openShop();
        tap(shop, R.id.hintTres);
        assertEquals(shop.getString(R.string.error_compra), ShadowToast.getTextOfLatestToast());
        assertFalse(noAds(shop));
        // The no-ads price stays the normal one instead of switching to the purchased label.
        assertEquals(shop.getString(R.string.priceHint3), text(openShop(), R.id.hintTres, R.id.hintDiscountPrice));
        assertEquals(View.VISIBLE, openLevels().findViewById(R.id.adView).getVisibility());
    }

    /** Each coin pack, once paid and consumed, adds the coins its offer names. */
    @Test
    public void paidCoinPacksAddTheCoinsTheyName() {
        IabHelper.setPaidForTests(true);
        HintsActivity shop = openShop();
        // When paid, the price shown comes from the queried product details rather than the
        // priceHint strings.
        assertEquals(IabHelper.PRICE, text(shop, R.id.hintCuatro, R.id.hintDiscountPrice));
        // Starts at index 3, skipping the two free offers and the no-ads offer.
        for (int i = 3; i < OFFERS.length; i++) {
            int before = Integer.parseInt(coins(shop));
            tap(shop, OFFERS[i]);
            // The first word of the description is the coin amount; a description beginning "100"
            // expects 100 more coins.
            int named = Integer.parseInt(text(shop, OFFERS[i], R.id.hintDiscountDescription).split(" ")[0]);
            // The description is the failure message, naming the offer that added the wrong
            // amount.
            assertEquals(text(shop, OFFERS[i], R.id.hintDiscountDescription),
                    before + named, Integer.parseInt(coins(shop)));
        }
        // A reopened shop showing the same count proves the coins were stored, not only displayed.
        assertEquals(coins(shop), coins(openShop()));
    }

    @Test
    public void paidNoAdsSetsTheFlagAndHidesAds() {
        IabHelper.setPaidForTests(true);
        HintsActivity shop = openShop();
        tap(shop, R.id.hintTres);
        assertTrue(noAds(shop));
        // Buying no-ads must not change the coin count.
        assertEquals("200", coins(shop));
        assertEquals(shop.getString(R.string.purchased), text(openShop(), R.id.hintTres, R.id.hintDiscountPrice));
        // The levels screen hides its ad view once the flag is set.
        assertEquals(View.GONE, openLevels().findViewById(R.id.adView).getVisibility());
    }
}

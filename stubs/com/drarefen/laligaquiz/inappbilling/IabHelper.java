// Stand-in for the in-app billing helper library (Google Play billing is a service that is not
// rebuilt here). Every call answers UNPAID: setup, inventory queries, purchases and consumptions
// all report a failed IabResult (response 3, "Billing service unavailable"), a purchase comes
// back null, and handleActivityResult returns false. Listeners are called synchronously.
//
// setPaidForTests(true) makes it answer PAID instead. ONLY TESTS may call setPaidForTests;
// nothing in the app may. When paid: setup succeeds; queryInventoryAsync succeeds with a
// SkuDetails priced PRICE ("0,99 €") for each requested sku plus every purchase not yet consumed;
// launchPurchaseFlow succeeds with a Purchase of the sku and records it as owned; consumeAsync
// of an owned purchase succeeds and removes it. Owned purchases are shared by all helpers (as a
// store account would be) and are cleared whenever setPaidForTests is called.
package com.drarefen.laligaquiz.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    /** The price every product shows when paid. */
    public static final String PRICE = "0,99 \u20ac";

    private static final int UNAVAILABLE = 3;
    private static final String UNAVAILABLE_MESSAGE = "Billing service unavailable";
    private static final int ERROR = 6;

    private static boolean paid;
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Only tests call this; nothing in the app may. Also forgets every owned purchase. */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
        owned.clear();
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    private static IabResult unavailable() {
        return new IabResult(UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    private static IabResult ok() {
        return new IabResult(0, "OK");
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(paid ? ok() : unavailable());
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryFinishedListener listener) {
        if (!paid) {
            listener.onQueryInventoryFinished(unavailable(), null);
            return;
        }
        Inventory inventory = new Inventory();
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                inventory.addSkuDetails(sku, new SkuDetails(PRICE));
            }
        }
        for (Purchase purchase : owned.values()) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(ok(), inventory);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!paid) {
            listener.onIabPurchaseFinished(unavailable(), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(ok(), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (!paid) {
            listener.onConsumeFinished(purchase, unavailable());
        } else if (purchase == null || owned.remove(purchase.getSku()) == null) {
            listener.onConsumeFinished(purchase, new IabResult(ERROR, "Item not owned"));
        } else {
            listener.onConsumeFinished(purchase, ok());
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}

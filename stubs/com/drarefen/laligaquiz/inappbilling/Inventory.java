// Stand-in for the in-app billing helper library: product details and owned purchases, by sku.
// Filled only by IabHelper.
package com.drarefen.laligaquiz.inappbilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addSkuDetails(String sku, SkuDetails skuDetails) {
        details.put(sku, skuDetails);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** Returns null when the sku was not queried. */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    /** Returns null when the sku is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

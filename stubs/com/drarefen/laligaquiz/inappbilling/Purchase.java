// Stand-in for the in-app billing helper library: a bought product, known by its sku.
package com.drarefen.laligaquiz.inappbilling;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

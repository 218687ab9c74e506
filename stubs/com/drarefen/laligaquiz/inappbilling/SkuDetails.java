// Stand-in for the in-app billing helper library: the store's details of a product (its price).
package com.drarefen.laligaquiz.inappbilling;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}

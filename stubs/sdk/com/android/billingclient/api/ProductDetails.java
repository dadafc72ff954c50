package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's product details: read from Google Play's JSON. (The library's
 * constructor is package-private; this one is public so the billing stand-in and tests can make
 * them.)
 */
public final class ProductDetails {
    private final JSONObject json;

    public ProductDetails(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
    }

    public String getProductId() {
        return json.optString("productId");
    }
}

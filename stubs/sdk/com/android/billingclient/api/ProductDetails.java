package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's product details: read from Google Play's JSON. (The library's
 * constructor is package-private; this one is public so the billing stand-in and tests can make
 * them.)
 */
public final class ProductDetails {
    private final String originalJson;
    private final JSONObject json;

    public ProductDetails(String jsonString) throws JSONException {
        this.originalJson = jsonString;
        this.json = new JSONObject(jsonString);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + originalJson + "'}";
    }
}

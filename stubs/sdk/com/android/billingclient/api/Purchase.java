package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's purchase: the purchase JSON as Google Play signs it, read as the
 * library does. Only the billing flow's stand-in or a test makes one; the stand-ins never report a
 * purchase on their own.
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** In the JSON, purchaseState 4 is pending and 0 purchased. */
    public int getPurchaseState() {
        switch (json.optInt("purchaseState", 1)) {
            case 4:
                return PurchaseState.PENDING;
            case 0:
                return PurchaseState.PURCHASED;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }
}

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play Billing's client, which needs the Play Store app. It connects at once;
 * a product query is answered with one product per asked id (of the asked type, the id as title);
 * a purchase flow is answered unpaid: it ends with the purchase in Play's pending state (not paid,
 * not acknowledged), as when a buyer's payment has not gone through. The stand-in never reports a
 * purchase paid on its own. Listeners are called on the main thread.
 *
 * Test entry point, standing in for the payment going through: {@link #completePendingPurchase()}
 * gives the client whose flow waits the same purchase in the purchased state (onPurchasesUpdated
 * with OK). It is the only way to a paid purchase; false when no purchase waits.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** the purchase whose flow waits for its payment, and the client that launched it */
    private static BillingClient pendingClient;
    private static JSONObject pendingPurchase;
    /** tokens of paid purchases not consumed yet */
    private static final Set<String> owned = new HashSet<>();
    private static int purchases;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        try {
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                details.add(new ProductDetails(new JSONObject()
                        .put("productId", p.getProductId())
                        .put("type", p.getProductType())
                        .put("title", p.getProductId())
                        .toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /** Opens the purchase flow for the first product; it ends with the purchase pending. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.getProductDetailsParamsList().isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchases++;
            try {
                pendingPurchase = new JSONObject()
                        .put("orderId", "GPA.0000-0000-0000-" + purchases)
                        .put("packageName", context.getPackageName())
                        .put("productId", product.getProductId())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseToken", "stand-in-token-" + purchases)
                        .put("acknowledged", false);
                pendingClient = this;
                purchase = purchaseIn(pendingPurchase, 4);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), list(purchase)));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = owned.remove(params.getPurchaseToken());
        }
        BillingResult result = consumed ? result(BillingResponseCode.OK)
                : result(BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    /** Test-only: the waiting purchase is paid; its client hears of it. False when none waits. */
    public static boolean completePendingPurchase() {
        BillingClient client;
        Purchase purchase;
        synchronized (BillingClient.class) {
            if (pendingPurchase == null) {
                return false;
            }
            client = pendingClient;
            try {
                purchase = purchaseIn(pendingPurchase, 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.add(purchase.getPurchaseToken());
            pendingPurchase = null;
            pendingClient = null;
        }
        client.main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK),
                list(purchase)));
        return true;
    }

    /** the purchase in Play's JSON state: 4 pending, 0 purchased */
    private static Purchase purchaseIn(JSONObject json, int state) throws JSONException {
        return new Purchase(new JSONObject(json.toString()).put("purchaseState", state).toString(), "");
    }

    private static List<Purchase> list(Purchase purchase) {
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        return list;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }
}

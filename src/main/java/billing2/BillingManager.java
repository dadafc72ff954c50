/*
 * Wraps a single BillingClient in a singleton, which later screens set up again through the
 * chained setters. connect builds the client the first time it is called, with this object as its
 * purchase listener, and runs a task once the connection is ready; query and start both go through
 * it. launchPurchase records which app order a product was bought for. onPurchasesUpdated hands
 * paid or pending purchases to options together with that order, and handlePurchase consumes a
 * granted purchase and forgets its order. The listeners are plain fields, so each one has to be
 * set before the call that reports to it.
 */
package billing2;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.common.ToastUtils;

/**
 * The app's one Google Play Billing client: connects, queries in-app products, launches a purchase
 * for one of the app's orders and consumes it once the order is granted. Results go to the
 * listeners the latest BillingHelper set.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** Purchases that Google Play reports. */
    public interface BillingOptions {
        /** Paid on Google Play; orderId is the app's order the purchase was launched for. */
        void onPurchased(Purchase purchase, String orderId);

        /** The purchase flow ended without payment: the purchase waits. */
        void onPurchasePending(Purchase purchase);
    }

    /**
     * Receives the product query that query starts: onLoadStarted comes first, then either the
     * product details or the failing response code.
     */
    public interface PurchaseListener {
        void onLoadStarted();

        void onPurchasesLoaded(String productType, List<ProductDetails> productDetails);

        void onLoadFailed(int code);
    }

    /**
     * Receives the connection state: a successful setup, a setup that returned a non-OK code, or a
     * later disconnect.
     */
    public interface BillingStateListener {
        void onSetupFinished(int billingResponse);

        void onServiceDisconnected();

        void onError();
    }

    public static final BillingManager INSTANCE = new BillingManager();

    public BillingClient client;
    public BillingOptions options;
    public PurchaseListener purchaseListener;
    public BillingStateListener stateListener;
    /**
     * The product ids that query asks for, all as in-app products; setProductIds replaces the
     * whole list.
     */
    public ArrayList<String> productIds = new ArrayList<>();
    /** product id -> the app's order its purchase was launched for */
    public final HashMap<String, String> orderIds = new HashMap<>();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /** Purchases need a client connected to Google Play. */
    public static boolean isBillingAvailable(Activity activity) {
        // True only once a connection has finished. The client is created by the first connect, so
        // this is false before any start or query.
        return INSTANCE.client != null && INSTANCE.client.isReady();
    }

    public BillingManager setOptions(BillingOptions options) {
        this.options = options;
        return this;
    }

    public BillingManager setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        return this;
    }

    public BillingManager setStateListener(BillingStateListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public BillingManager setProductIds(ArrayList<String> productIds) {
        this.productIds = productIds;
        return this;
    }

    public void start(Context context) {
        connect(context, null);
    }

    /** Queries the in-app products set with setProductIds, connecting first if needed. */
    public void query(Activity activity) {
        // Called before connecting, so a loading state shows even while the connection is still
        // being set up. If setup fails, stateListener.onError is reported instead of onLoadFailed.
        purchaseListener.onLoadStarted();
        connect(activity, () -> {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String id : productIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            // The details come back asynchronously. Any non-OK code goes to onLoadFailed, and an
            // OK result passes on the details list together with the INAPP type.
            client.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                    (result, details) -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            purchaseListener.onPurchasesLoaded(BillingClient.ProductType.INAPP, details);
                        } else {
                            purchaseListener.onLoadFailed(result.getResponseCode());
                        }
                    });
        });
    }

    public void launchPurchase(Activity activity, ProductDetails productDetails, String orderId) {
        // Stored before the flow starts, because the result arrives later in onPurchasesUpdated,
        // which has only the purchase to go on. Launching the same product for order A and then
        // for order B leaves B mapped. A launch that fails keeps its entry.
        orderIds.put(productDetails.getProductId(), orderId);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()))
                .build();
        BillingResult result = client.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            ToastUtils.showToast(R.string.google_inapp_failed);
        }
    }

    /** Consumes a granted purchase, so that the product can be bought again. */
    public void handlePurchase(Purchase purchase) {
        // The order mapping stays until consumption succeeds, so a failed consume leaves the
        // product mapped to its order. On success, each product listed in the purchase is
        // forgotten.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (result, token) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (String productId : purchase.getProducts()) {
                            orderIds.remove(productId);
                        }
                    }
                });
    }

    /**
     * Reports each updated purchase. PURCHASED goes to onPurchased with the order recorded for its
     * first product (null when none was recorded or the purchase lists no product), PENDING goes
     * to onPurchasePending, and other states are dropped.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow buys nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                List<String> products = purchase.getProducts();
                options.onPurchased(purchase, products.isEmpty() ? null : orderIds.get(products.get(0)));
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                options.onPurchasePending(purchase);
            }
        }
    }

    public final void connect(Context context, Runnable onReady) {
        // Built once and then reused; enablePendingPurchases lets Google Play return purchases
        // that are still waiting for payment.
        if (client == null) {
            client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        // A client that is already ready runs onReady at once, on the caller's thread, without
        // reporting anything to stateListener.
        if (client.isReady()) {
            if (onReady != null) {
                onReady.run();
            }
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    stateListener.onError();
                    return;
                }
                // onReady runs only after a successful setup; a failed setup drops it.
                stateListener.onSetupFinished(result.getResponseCode());
                if (onReady != null) {
                    onReady.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next start or query connects again once the client
                // is no longer ready.
                stateListener.onServiceDisconnected();
            }
        });
    }
}

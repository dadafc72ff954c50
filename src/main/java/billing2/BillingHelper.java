/*
 * Wraps the shared BillingManager for one Activity. The constructor attaches this helper's
 * callback and listeners, queryProducts starts a product lookup, and PurchasesListener keeps the
 * in-app product list that comes back. purchase then looks up a product id in that list before it
 * launches the billing flow. If no "inapp" results have arrived yet, skuDetails is still null and
 * purchase only shows a failure toast.
 */
package billing2;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.milero.olim.android.R;

import app.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    public final Activity activity;
    public BillingManager.BillingOptions callback;
    public BillingManager billingClient;
    /**
     * Holds the latest in-app product list given to PurchasesListener. It is null until the first
     * "inapp" load, and each later load replaces the whole list.
     */
    public List<ProductDetails> skuDetails;

    public BillingHelper(Activity activity, BillingManager.BillingOptions callback) {
        this.activity = activity;
        this.callback = callback;
        // callback must be assigned before initClient runs, because initClient passes it to
        // setOptions.
        initClient();
    }

    /**
     * Results do not come back from this call. They arrive later through
     * PurchasesListener.onPurchasesLoaded.
     */
    public void queryProducts(ArrayList<String> productIds) {
        billingClient.setProductIds(productIds).query(activity);
    }

    /**
     * Checks three things in order: billing is available, a product list has been loaded, and the
     * id is in that list. The first check that fails shows a toast and returns without launching.
     */
    public void purchase(String orderId, String productId) {
        if (!BillingManager.isBillingAvailable(activity)) {
            ToastUtils.showToast(R.string.google_inapp_unavailable);
            return;
        }

        // A null list means no in-app load has finished, for example when purchase is called
        // before the queryProducts results arrive.
        if (skuDetails == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        ProductDetails productDetails = null;
        for (int i = 0; i < skuDetails.size(); i++) {
            ProductDetails detail = skuDetails.get(i);
            // productId must be non-null. The first entry whose product id equals it is used.
            if (productId.equals(detail.getProductId())) {
                productDetails = detail;
                break;
            }
        }

        // Reached when the id is not in the loaded list, and also when the list is empty.
        if (productDetails == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        // The matched details and the caller's orderId are both passed to the manager.
        billingClient.launchPurchase(activity, productDetails, orderId);
    }

    public void handlePurchase(Purchase purchase) {
        billingClient.handlePurchase(purchase);
    }

    public void initClient() {
        // The setters are chained, and the value the last one returns is what gets stored in
        // billingClient.
        billingClient = BillingManager.getInstance()
                .setOptions(callback)
                .setPurchaseListener(new PurchasesListener())
                .setStateListener(new ConnectionListener());
    }

    public class PurchasesListener implements BillingManager.PurchaseListener {

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onPurchasesLoaded(String productType, List<ProductDetails> skuDetailsList) {
            // Only lists of type "inapp" are kept and other product types are dropped, so purchase
            // can match in-app products only.
            if ("inapp".equals(productType)) {
                skuDetails = skuDetailsList;
            }
        }

        @Override
        public void onLoadFailed(int code) {

        }
    }

    public class ConnectionListener implements BillingManager.BillingStateListener {

        @Override
        public void onSetupFinished(int billingResponse) {

        }

        @Override
        public void onServiceDisconnected() {

        }

        @Override
        public void onError() {

        }
    }
}

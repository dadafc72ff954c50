/*
 * Holds product details delivered by the billing manager's callback and uses them to start
 * purchases: querySkuDetails triggers an asynchronous load, SkuDetailsListener stores the "inapp"
 * list into skuDetails, and launchPurchase later looks a product up in that list. The manager is
 * built in the constructor, so the query must finish before a purchase can find its product.
 */
package app.billing3;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;

/**
 * Wraps {@link BillingManager} for querying and buying in-app products.
 */

public class BillingHelper{
    /**
     * Null until the first "inapp" result arrives; launchPurchase refuses to start while it is
     * null.
     */
    private List<SkuDetails> skuDetails;

    private BillingManager billingClient;
    private final Activity activity;
    private BillingManager.PurchasesListener listener;

    /**
     * The listener must be assigned before initBilling, because initBilling passes the current
     * listener value to the manager.
     */
    public BillingHelper(final Activity activity, final BillingManager.PurchasesListener purchasesListener) {
        this.activity = activity;
        this.listener = purchasesListener;
        initBilling();

    }


    /**
     * Returns at once; results come back later through SkuDetailsListener.onSkuDetailsLoaded.
     */
    public void querySkuDetails(final ArrayList<String> itemIdList) {

        billingClient.setSkuList(itemIdList).start(activity);
    }

    /**
     * Checks, in order, billing availability, loaded details and a matching product; each failed
     * check shows a toast and returns without starting the flow.
     */
    public void launchPurchase(String skuType ,
                               String productId) {

        if (!BillingManager.isBillingAvailable(activity)) {
            ToastUtils.showToast(R.string.google_inapp_unavailable);
            return;
        }
        if (skuDetails == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        SkuDetails flagDetail = null;

        // Linear scan comparing productId with n() of each entry; the first match wins.
        for (int i = 0; i < skuDetails.size(); i++) {
            SkuDetails detail = skuDetails.get(i);
            if (productId.equals(detail.n())) {
                flagDetail = detail;
                break;
            }
        }

        if(flagDetail == null ){
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        billingClient.launchBillingFlow(activity, flagDetail, skuType);
    }


    public void acknowledgePurchase(Purchase purchase) {

        billingClient.acknowledgePurchase(purchase);
    }


    /**
     * Calling it again replaces billingClient with a new manager, and skuDetails keeps the old
     * list until a new result arrives.
     */
    public void initBilling() {

        billingClient = BillingManager.create()
                .setPurchasesListener(listener)
                .setSkuDetailsCallback(new SkuDetailsListener())
                .setPurchaseCallback(new PurchaseListener());
    }

    private class SkuDetailsListener implements BillingManager.SkuDetailsCallback {

        @Override
        public void onSkuDetailsLoaded(final String skuType,
                                       final List<SkuDetails>skuDetailsList) {
            // Lists of any other type are ignored, so they never overwrite the stored in-app list.
            if ("inapp".equals(skuType)) {
                skuDetails = skuDetailsList;
            }
        }

        @Override
        public void onQueryError(final int responseCode) {

        }

        @Override
        public void onBillingReady() {

        }
    }


    private class PurchaseListener implements BillingManager.PurchaseCallback {

        @Override
        public void onPurchaseUpdated(int responseCode) {
        }

        @Override
        public void onPurchaseCancelled() {

        }

        @Override
        public void onError() {

        }
    }
}

/*
 * Lets an activity look up products and start in-app purchases through a BillingHelper built as
 * soon as the manager is constructed. initBilling registers the caller's config listener, a
 * collector that keeps the latest in-app product details, and a state callback whose methods do
 * nothing. launchPurchase relies on details already stored by the collector, so some query must
 * have delivered "inapp" details before a purchase can start. Each check that fails shows a toast
 * instead of reaching the helper.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;

/**
 * Billing manager abstraction
 */
public class BillingManager {
    public final Activity activity;
    public BillingHelper billing;
    /**
     * Holds only lists delivered for type "inapp"; it stays null until the first delivery.
     */
    public List<SkuDetails> skuDetailsList;
    
    // Initialization listener
    public BillingHelper.BillingConfig listener;

    /**
     * Constructor
     * @param activity Activity context
     * @param listener Billing initialization listener
     */
    public BillingManager(Activity activity, BillingHelper.BillingConfig listener) {
        this.activity = activity;
        this.listener = listener;
        initBilling();
    }

    /**
     * Query product details
     * @param skuList Product ID list
     */
    public void querySkuDetails(ArrayList<String> skuList) {
        billing.t(skuList).f(activity);
    }

    /**
     * Launch in-app purchase
     * @param skuType Product type
     * @param productId Product ID
     */
    public void launchPurchase(String skuType, String productId) {
        // Checks run in a fixed order: BillingHelper.n for this activity, then loaded details,
        // then a matching product. The first failure shows its toast and returns.
        if (!BillingHelper.n(activity)) {
            ToastUtils.showToast(R.string.google_inapp_unavailable);
            return;
        }

        if (skuDetailsList == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        // Linear search for the first entry whose n() equals productId; with productId "p2" and
        // entries p1, p2, the second entry is used. productId must be non-null because equals is
        // called on it.
        SkuDetails skuDetails = null;
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails item = skuDetailsList.get(i);
            if (productId.equals(item.n())) {
                skuDetails = item;
                break;
            }
        }

        if (skuDetails == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }

        billing.g(activity, skuDetails, skuType);
    }

    /**
     * Pass a purchase to the billing helper
     * @param purchase Purchase record
     */
    public void handlePurchase(Purchase purchase) {
        billing.j(purchase);
    }

    /**
     * Initialize billing
     */
    public void initBilling() {
        // Every call builds a new helper and replaces the previous one, reading the listener field
        // at that moment.
        billing = BillingHelper.m()
                .w(listener)
                .u(new SkuDetailsCollector())
                .v(new BillingStateCallback());
    }

    /**
     * SKU details collector
     */
    public class SkuDetailsCollector implements BillingHelper.SkuListener {
        @Override
        public void onSkuDetailsLoaded(String skuType, List<SkuDetails> skuDetailsList) {
            // Lists for other types are ignored. Each "inapp" delivery replaces the stored list
            // outright rather than merging.
            if ("inapp".equals(skuType)) {
                BillingManager.this.skuDetailsList = skuDetailsList;
            }
        }

        @Override
        public void onSkuDetailsError(int errorCode) {
        }

        @Override
        public void onSkuDetailsComplete() {
        }
    }

    /**
     * Billing state callback
     */
    public class BillingStateCallback implements BillingHelper.BillingStateListener {
        @Override
        public void onBillingResponse(int i) {
        }

        @Override
        public void onBillingDisconnected() {
        }

        @Override
        public void onError() {
        }
    }
}

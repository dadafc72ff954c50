/*
 * Wraps a billing manager for one activity: construction configures the manager with this helper's
 * listeners, and querySkus asks it for product details. The SKU listener caches the in-app
 * results, and launchPurchase searches that cache before starting a purchase. Consuming a purchase
 * passes it straight to the manager.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;

public class BillingHelper {
    public final Activity activity;
    public List<SkuDetails> skuDetails;
    public BillingManager.BillingConfig config;
    public BillingManager manager;

    /**
     * config must be assigned before init() runs, because init() passes it to withConfig.
     */
    public BillingHelper(Activity activity, BillingManager.BillingConfig config) {
        this.activity = activity;
        this.config = config;
        init();
    }

    public void querySkus(ArrayList<String> skuList) {
        manager.querySkuDetails(skuList).execute(activity);//商品详情查询
    }

    public void launchPurchase(String payload, String sku) {
        if (!BillingManager.isBillingAvailable(activity)) {
            ToastUtils.showToast(R.string.google_inapp_unavailable);
            return;
        }
        // skuDetails stays null until a query reports in-app results, so calling this before
        // querySkus has delivered them shows the failure toast.
        if (skuDetails == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }
        SkuDetails skuDetail = null;
        // Linear search comparing the requested sku with each entry's n() value; the first match
        // wins, and no match also ends in the failure toast.
        for (int i = 0, size = skuDetails.size(); i < size; i++) {
            SkuDetails sk = skuDetails.get(i);
            if (sku.equals(sk.n())) {
                skuDetail = sk;
                break;
            }
        }
        if (skuDetail == null) {
            ToastUtils.showToast(R.string.google_inapp_failed);
            return;
        }
        manager.launchPurchase(activity, skuDetail, payload);//发起购买
    }

    public void consumePurchase(Purchase purchase) {
        manager.consume(purchase);
    }

    /**
     * Takes the instance from BillingManager.getInstance() and registers new listener objects that
     * write back into this helper.
     */
    public void init() {
        manager = BillingManager.getInstance().withConfig(config)
                .withSkuCallback(new SkuQueryListener())
                .withPurchaseCallback(new PurchaseListener());
    }


    public class SkuQueryListener implements BillingManager.SkuQueryCallback {
        @Override
        public void onSkuDetailsLoaded(String itemType, List<SkuDetails> skuDetails) {
            // Results for any other item type are ignored, and each in-app result replaces the
            // whole cached list rather than adding to it.
            if ("inapp".equals(itemType)) {
                BillingHelper.this.skuDetails = skuDetails;
            }
        }

        @Override
        public void onQueryFailed(int response) {
        }

        @Override
        public void onQueryFinished() {
        }
    }

    public class PurchaseListener implements BillingManager.PurchaseCallback {

        @Override
        public void onPurchaseResponse(int response) {
        }

        @Override
        public void onPurchaseCancelled() {
        }

        @Override
        public void onError() {
        }
    }
}

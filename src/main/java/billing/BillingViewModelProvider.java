package billing;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;

import org.greenrobot.eventbus.EventBus;

import app.api9.ApiRepository;
import app.model2.ContactModel;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;
import app.net.LoadingSubscriber;
import billing2.BillingHelper;
import billing2.BillingManager;
import event.VipRechargeEvent;

/**
 * Holds the pay screen's billing state.
 */
public class BillingViewModelProvider {

    /**
     * Hears Google Play's purchases for the attached pay screen. A purchase that Google Play
     * reports paid is granted only when the backend confirms its order paid: then paySuccessData
     * gets what the order granted and the purchase is consumed. A purchase still waiting for its
     * payment (or not confirmed by the backend) goes to countdownData, with its purchase state.
     */
    public static class BillingViewModel implements BillingManager.BillingOptions {

        public static final BillingViewModel INSTANCE = new BillingViewModel();

        public MutableLiveData<SizeBean> paySuccessData = new MutableLiveData<>();
        public MutableLiveData<Integer> countdownData = new MutableLiveData<>();
        public Context context;

        public static BillingViewModel getInstance() {
            return INSTANCE;
        }

        /** Starts a new pay screen: results of an earlier screen are not replayed to it. */
        public void attach(Activity activity) {
            context = activity.getApplicationContext();
            paySuccessData = new MutableLiveData<>();
            countdownData = new MutableLiveData<>();
        }

        public BillingHelper createBillingHelper(Activity activity) {
            return new BillingHelper(activity, this);
        }

        /** Connects to Google Play. */
        public void start() {
            BillingManager.getInstance().start(context);
        }

        @Override
        public void onPurchased(Purchase purchase, String orderId) {
            ContactModel order = new ContactModel();
            order.contactAddress = orderId;
            order.contactName = purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0);
            order.contactPhone = purchase.getPurchaseToken();
            MutableLiveData<SizeBean> success = paySuccessData;
            MutableLiveData<Integer> countdown = countdownData;
            ApiRepository.getInstance().getService().fetchSession(order)
                    .subscribeWith(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                        @Override
                        public void onData(ResponseWrapper<SizeBean> response) {
                            BillingManager.getInstance().handlePurchase(purchase);
                            success.setValue(response.data);
                            EventBus.getDefault().post(new VipRechargeEvent());
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            countdown.setValue(purchase.getPurchaseState());
                        }
                    });
        }

        @Override
        public void onPurchasePending(Purchase purchase) {
            countdownData.setValue(purchase.getPurchaseState());
        }
    }
}

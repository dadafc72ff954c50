/*
 * Drives the VIP screen through three independent requests, each registered with addDisposable.
 * loadProducts fetches a wallet CounterBean, loadVipImages fetches a ContactInfo list, and
 * purchaseVip joins the item list for the given FlagModel with the pay-type list into one
 * SearchResult. Successes go straight to the matching view method. Failures call the view's error
 * method and ChatRequestHelper.sendRequest with a tag, a label, a number, and the code and
 * message.
 */
package app.presenter2;

import api2.ApiRepository;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import java.util.List;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;

public class VipDataPresenter extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenter {

    public VipDataPresenter(VipContract.VipView view) {
        super(view);
    }

    @Override
    public void loadProducts() {
        // A single request whose data goes directly to showProductInfo, with no merging step.
        addDisposable(ApiRepository.getInstance().getService().fetchWallet()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {

                    @Override
                    public void onData(ResponseWrapper<CounterBean> itemListResponseWrapper) {
                        view.showProductInfo(itemListResponseWrapper.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showProductError();
                        ChatRequestHelper.sendRequest("DiamondsActivity", "getProductList or getPayTypeList", 4006, "code:" + code + ", msg" + msg);
                    }
                }));
    }

    @Override
    public void purchaseVip(FlagModel vip) {
        // Product list and pay type list are merged into one result
        addDisposable(Observable.combineLatest(
                ApiRepository.getInstance().getService().fetchItemList(vip),
                ApiRepository.INSTANCE.getService().fetchPayTypes(),
                new BiFunction<ResponseWrapper<List<ProductSpec>>, ResponseWrapper<List<RecordEntry>>, ResponseWrapper<SearchResult>>() {
                    // Once both sources have emitted, combineLatest calls apply each time either
                    // source emits, using the latest response from each.
                    @Override
                    public ResponseWrapper<SearchResult> apply(ResponseWrapper<List<ProductSpec>> products, ResponseWrapper<List<RecordEntry>> payTypes) throws Exception {
                        if (products != null && payTypes != null) {
                            ResponseWrapper<SearchResult> result = new ResponseWrapper<>();
                            // The product code is checked first. When both codes are non-zero, the
                            // product code wins and only the 4004 report is sent; codes 3 and 5
                            // give result.code 3.
                            if (products.code != 0) {
                                result.code = products.code;
                                ChatRequestHelper.sendRequest("VipPresenter", "getProductList", 4004, "type:" + vip.name + ", code:" + products.code);
                            } else if (payTypes.code != 0) {
                                result.code = payTypes.code;
                                ChatRequestHelper.sendRequest("VipPresenter", "getPayTypeList", 4005, "type:" + vip.name + ", code:" + payTypes.code);
                            } else {
                                result.code = 0;
                                SearchResult data = new SearchResult();
                                result.data = data;
                                data.specs = products.data;
                                data.records = payTypes.data;
                            }

                            return result;
                        }

                        return null;
                    }
                }).subscribeWith(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
            @Override
            public void onData(ResponseWrapper<SearchResult> result) {
                // Only result.data reaches the view; the merged code is not passed on.
                view.showPurchaseResult(result.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showPurchaseError();
                // Sends the same label and number 4006 as the failure report in loadProducts.
                ChatRequestHelper.sendRequest("VipPresenter", "getProductList or getPayTypeList", 4006, "code:" + code + ", msg" + msg);
            }
        }));
    }

    @Override
    public void loadVipImages() {
        addDisposable(ApiRepository.getInstance().getService().fetchNotices().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {

            @Override
            public void onFailed(int code, String msg) {
                view.showImageError();
                ChatRequestHelper.sendRequest("VipActivity", "getVipImgUrls", 4007, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ContactInfo>> t) {
                view.showVipImages(t.data);
            }
        }));
    }
}

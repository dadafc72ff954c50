/*
 * Fetches VIP screen data and, unlike the other presenters here, never shows or hides a loading
 * state. buyProduct passes the product-list and pay-type requests to l_2.D8 together with a
 * combiner. The combiner's apply merges both responses into one SearchResult wrapper or copies the
 * first failing code. Each failure path also calls ChatRequestHelper.sendRequest with a tag, a
 * method label, a number and a detail string.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

import fm.l_2;
import nm.c_2;

public class VipPresenter extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenterContract {

    public VipPresenter(VipContract.VipView view) {
        super(view);
    }

    @Override
    public void buyProduct(final FlagModel type) {
        addDisposable(l_2.D8(
                ApiRepository.getInstance().getService().getProductList(type),
                ApiRepository.instance.getService().getPayTypes(),
                new c_2<ResponseWrapper<List<ProductSpec>>, ResponseWrapper<List<RecordEntry>>,
                        ResponseWrapper<SearchResult>>() {

                    @Override
                    public ResponseWrapper<SearchResult> apply(ResponseWrapper<List<ProductSpec>>
                                                                       productResponse,
                                                               ResponseWrapper<List<RecordEntry>> payNodeesponse
                    ) throws Exception {
                        // If either response is null, apply returns null instead of a wrapper.
                        if (productResponse == null || payNodeesponse == null) {
                            return null;
                        }
                        ResponseWrapper<SearchResult> response = new ResponseWrapper<>();

                        // The product response is checked first, so when both codes are nonzero
                        // the product code wins and only the 4004 report is sent. For example,
                        // product code 0 and pay code 3 give response.code 3 and a report ending
                        // "code:3".
                        if (productResponse.code != 0) {
                            response.code = productResponse.code;
                            ChatRequestHelper.sendRequest("VipPresenter", "getProductList",
                                    4004, "type:" + type.name + ", code:" + productResponse.code);
                        } else if (payNodeesponse.code != 0) {
                            response.code = payNodeesponse.code;
                            ChatRequestHelper.sendRequest("VipPresenter", "getPayTypeList",
                                    4005, "type:" + type.name + ", code:" + payNodeesponse.code);
                        } else {
                            // Only when both codes are 0 is data filled in. On either error path
                            // response.data stays null and code carries the failing value.
                            response.code = 0;

                            SearchResult searchResult = new SearchResult();
                            response.data = searchResult;
                            searchResult.specs = productResponse.data;
                            // specs comes from the product response and records from the pay-type
                            // response. Both are taken without copying or null checks.
                            searchResult.records = payNodeesponse.data;
                        }
                        return response;
                    }
                })
                .p6(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Any failure of the combined call reaches the view as showPayTypeError,
                        // whichever of the two requests caused it.
                        view.showPayTypeError();
                        ChatRequestHelper.sendRequest("VipPresenter", "getProductList or getPayTypeList",
                                4006, "code:" + code + ", msg" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<SearchResult> data) {
                        view.showVipProducts(data.data);
                    }
                }));
    }

    @Override
    public void loadVipImgs() {
        addDisposable(ApiRepository.getInstance().getService().getVipImages()
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showVipImgError();
                        // This report is tagged "VipActivity" rather than with the presenter's own
                        // name.
                        ChatRequestHelper.sendRequest("VipActivity", "getVipImgUrls",
                                4007, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> data) {
                        // data.data goes to the view without a null check.
                        view.showVipImgs(data.data);
                    }
                }));
    }

    @Override
    public void loadProducts() {
        addDisposable(ApiRepository.getInstance().getService().getCounter()
                .p6(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showProductError();
                        // This reuses the number 4006 and the method label from buyProduct's
                        // failure report, so the two reports differ only by their
                        // "DiamondsActivity" and "VipPresenter" tags.
                        ChatRequestHelper.sendRequest("DiamondsActivity", "getProductList or getPayTypeList",
                                4006, "code:" + code + ", msg" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<CounterBean> data) {
                        // As with the images call, data.data is handed to the view without a null
                        // check.
                        view.showProductList(data.data);
                    }
                }));
    }
}

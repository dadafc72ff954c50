/*
 * Loads VIP screen data through ApiClient's service and forwards it to the VipView: diamond
 * products, VIP images, and a combined product-and-pay-type result. Each request's handle goes to
 * addDisposable. Each failure path calls one view method and then ChatRequestHelper.sendRequest
 * with a screen label, a call label, a numeric code and the failing code and message. No loading
 * indicator is shown or hidden here. loadVipInfo is the only method that merges two responses,
 * building one SearchResult before the view sees anything.
 */
package app.presenter4;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

import fm.l_2;
import nm.c_2;

public class VipPresenterImpl extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenter {

    public VipPresenterImpl(VipContract.VipView view) {
        super(view);
    }

    @Override
    public void loadProducts() {
        // On success the CounterBean in the wrapper goes to showProducts. A failure calls
        // showProductLoading and reports under the DiamondsActivity label.
        addDisposable(ApiClient.getInstance().getService().getDiamondProducts().p6(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showProductLoading();
                ChatRequestHelper.sendRequest("DiamondsActivity", "getProductList or getPayTypeList",
                        4006, "code:"+code+", msg"+msg);
            }

            @Override
            public void onData(ResponseWrapper<CounterBean> model3ListResponseWrapper) {
                view.showProducts(model3ListResponseWrapper.data);
            }
        }));
    }

    @Override
    public void loadVipInfo(FlagModel flagModel) {
        // Passes the product-list call, the pay-type call and a two-argument apply to l_2.D8. The
        // apply below turns the pair of responses into one ResponseWrapper<SearchResult>, which
        // the subscriber then handles.
        addDisposable(l_2.D8(
                ApiClient.getInstance().getService().getProductList(flagModel),
                ApiClient.getInstance().getService().getPayTypeList(),
                new c_2<ResponseWrapper<List<ProductSpec>>, ResponseWrapper<List<RecordEntry>>, ResponseWrapper<SearchResult>>() {
                    @Override
                    public ResponseWrapper<SearchResult> apply(
                            ResponseWrapper<List<ProductSpec>> model3ListResponseWrapper1
                            , ResponseWrapper<List<RecordEntry>> model3ListResponseWrapper2) throws Exception {
                        // If either response is null, apply returns null instead of a wrapper.
                        if (model3ListResponseWrapper1 != null && model3ListResponseWrapper2 != null) {

                            ResponseWrapper<SearchResult> responseWrapper = new ResponseWrapper<>();
                            // The product-list code is checked first, so when both calls fail only
                            // its code is copied and only the getProductList report is sent. For
                            // example, codes 3 and 5 give a wrapper with code 3.
                            if (model3ListResponseWrapper1.code != 0){
                                responseWrapper.code = model3ListResponseWrapper1.code;
                                ChatRequestHelper.sendRequest("VipPresenter", "getProductList",
                                        4004, "type:"+ flagModel.name+", code:"+model3ListResponseWrapper1.code);
                            } else if (model3ListResponseWrapper2.code != 0){
                                responseWrapper.code = model3ListResponseWrapper2.code;
                                ChatRequestHelper.sendRequest("VipPresenter", "getPayTypeList",
                                        4005, "type:"+ flagModel.name+", code:"+model3ListResponseWrapper2.code);
                            } else {
                                // Data is assigned only when both codes are 0: specs come from the
                                // product list and records from the pay-type list. In the two
                                // error branches, data is never assigned.
                                responseWrapper.code = 0;
                                SearchResult info = new SearchResult();
                                responseWrapper.data = info;
                                info.specs = model3ListResponseWrapper1.data;
                                info.records = model3ListResponseWrapper2.data;
                            }
                            return responseWrapper;
                        }
                        return null;
                    }
                })
                .p6(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Shows the pay-type error, then reports with the same numeric code and
                        // call label as loadProducts, but under the VipPresenter screen label.
                        view.showPayTypeError();
                        ChatRequestHelper.sendRequest("VipPresenter", "getProductList or getPayTypeList",
                                4006, "code:"+code+", msg"+msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<SearchResult> model3Type) {
                        // The view receives the SearchResult that apply built.
                        view.showVipInfo(model3Type.data);
                    }
                })
        );
    }

    @Override
    public void loadVipImages() {

        // The ContactInfo list from the wrapper goes to showVipImages. A failure calls
        // showImageLoading and reports under the VipActivity label.
        addDisposable(ApiClient.getInstance().getService().getVipImgUrls().p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showImageLoading();
                ChatRequestHelper.sendRequest("VipActivity", "getVipImgUrls",
                        4007, "code:"+code+", msg:"+msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ContactInfo>> model3ListResponseWrapper) {
                view.showVipImages(model3ListResponseWrapper.data);
            }
        }));
    }
}

/*
 * Loads diamond products, VIP purchase options and VIP images, and forwards each result to the
 * view. Each method subscribes through p6 with a LoadingSubscriber and registers the subscription
 * with addDisposable. On failure it calls a view error method and sends a report through
 * ChatRequestHelper with a code per call site. purchase is the only method that issues two
 * requests, and it merges their responses into one ResponseWrapper before the view sees it. No
 * loading indicator is shown here.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;
import app.net.LoadingSubscriber;
import app.network6.ApiClient;
import com.milero.olim.android.chat.ChatRequestHelper;

import java.util.List;

public class VipPresenter extends BasePresenter<VipContract.View2> implements VipContract.Presenter {


    public VipPresenter(VipContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProducts() {
        addDisposable(ApiClient.getInstance().getApi().getDiamondProducts()
                .p6(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showProductError();
                        // The report joins the failure code and message into one string.
                        ChatRequestHelper.sendRequest("DiamondsActivity","getProductList or getPayTypeList", 4006,"code:"+code+", msg"+msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<CounterBean> data) {
                        view.showProducts(data.data);
                    }
                }));
    }

    @Override
    public void purchase(FlagModel flag) {
        // Combines the product list and the pay type list into one result
        addDisposable(fm.l_2.D8(ApiClient.getInstance().getApi().getProductList(flag),
                ApiClient.INSTANCE.getApi().getPayTypeList(),
        new nm.c_2<ResponseWrapper<List<ProductSpec>>, ResponseWrapper<List<RecordEntry>>, ResponseWrapper<SearchResult>>() {
            @Override
            public ResponseWrapper<SearchResult> apply(ResponseWrapper<List<ProductSpec>> listResponseWrapper, ResponseWrapper<List<RecordEntry>> listResponseWrapper2) throws Exception {
                // If either response is null, the function returns null instead of a wrapper.
                if(listResponseWrapper == null || listResponseWrapper2 == null){
                    return null;
                }
                ResponseWrapper<SearchResult> responseWrapper = new ResponseWrapper<>();

                // The product list's code is checked first, so when both fail its code wins: a
                // product code of 5 and a pay code of 7 give a result code of 5. On any failure
                // data stays unset.
                if(listResponseWrapper.code != 0){
                    responseWrapper.code = listResponseWrapper.code;
                    ChatRequestHelper.sendRequest("VipPresenter","getProductList", 4004,"type:"+flag.name+", code:"+listResponseWrapper.code);
                }else if(listResponseWrapper2.code != 0){
                    responseWrapper.code = listResponseWrapper2.code;
                    ChatRequestHelper.sendRequest("VipPresenter","getPayTypeList", 4005,"type:"+flag.name+", code:"+listResponseWrapper2.code);

                }else{
                    // A SearchResult is built only when both codes are 0, holding the product
                    // specs and the pay records side by side.
                    responseWrapper.code = 0;
                    SearchResult searchResult = new SearchResult();
                    responseWrapper.data = searchResult;
                    searchResult.specs = listResponseWrapper.data;
                    searchResult.records  = listResponseWrapper2.data;
                }

                return responseWrapper;

            }
        }).p6(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showPayError();
                ChatRequestHelper.sendRequest("VipPresenter","getProductList or getPayTypeList", 4006,"code:"+code+", msg"+msg);
            }

            @Override
            public void onData(ResponseWrapper<SearchResult> data) {
                // The view receives the merged SearchResult, with specs and records together.
                view.showVipInfo(data.data);
            }
        }));
    }

    @Override
    public void loadVipImages() {
        addDisposable(ApiClient.getInstance().getApi().getVipImgUrls()
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showVipImagesError();
                        ChatRequestHelper.sendRequest("VipActivity","getVipImgUrls", 4007,"code:"+code+", msg:"+msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> data) {
                        view.showVipImages(data.data);
                    }
                }));
    }
}

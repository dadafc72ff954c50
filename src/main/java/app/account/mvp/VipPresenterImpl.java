/*
 * Fetches data for the VIP and diamond screens through ApiClient's service and forwards the
 * results to a VipContract.VipView. loadProducts and loadImages each run one request and pass
 * response.data to the view on success. On failure, they call the view's error method and send a
 * report through ChatRequestHelper.sendRequest that includes the code and message. loadPriceList
 * issues the product-list-by-type and pay-type-list requests together and merges them into one
 * SearchResult before the view sees it. All subscriptions go to addDisposable, and no state is
 * kept between calls.
 */
package app.account.mvp;

import java.util.List;

import api.ApiClient;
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
import io.reactivex.functions.BiFunction;

public class VipPresenterImpl extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenter {

    public VipPresenterImpl(VipContract.VipView view) {
        super(view);
    }

    @Override
    public void loadProducts() {
        addDisposable(
                ApiClient.getInstance().getService().getProductList()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
                            @Override
                            public void onData(ResponseWrapper<CounterBean> response) {
                                view.showProducts(response.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showProductError();
                                // The report names DiamondsActivity and passes 4006, the same
                                // number and label text that loadPriceList uses for its failure
                                // report.
                                ChatRequestHelper.sendRequest("DiamondsActivity", "getProductList or getPayTypeList", 4006, "code:" + code + ", msg" + msg);
                            }
                        }));
    }

    @Override
    public void loadPriceList(FlagModel flagModel) {
        addDisposable(
                l_2
                        .zip(ApiClient.getInstance().getService().getProductListByType(flagModel), ApiClient.INSTANCE.getService().getPayTypeList(), new BiFunction<ResponseWrapper<List<ProductSpec>>, ResponseWrapper<List<RecordEntry>>, ResponseWrapper<SearchResult>>() {
                            @Override
                            public ResponseWrapper<SearchResult> apply(ResponseWrapper<List<ProductSpec>> listResponseWrapper, ResponseWrapper<List<RecordEntry>> listResponseWrapper2) throws Exception {
                                // If either response is null, the function returns null instead of
                                // building a wrapper.
                                if (listResponseWrapper != null && listResponseWrapper2 != null) {
                                    ResponseWrapper<SearchResult> responseWrapper = new ResponseWrapper<>();
                                    // The product-list code is checked first. When both codes are
                                    // nonzero, only the product-list code is copied and only the
                                    // 4004 report is sent. Example: product code 5 and pay code 7
                                    // yield a wrapper with code 5 and no data assigned.
                                    if (listResponseWrapper.code != 0) {
                                        responseWrapper.code = listResponseWrapper.code;
                                        ChatRequestHelper.sendRequest("VipPresenter", "getProductList", 4004, "type:" + flagModel.name + ", code:" + listResponseWrapper.code);
                                    } else if (listResponseWrapper2.code != 0) {
                                        responseWrapper.code = listResponseWrapper2.code;
                                        ChatRequestHelper.sendRequest("VipPresenter", "getPayTypeList", 4005, "type:" + flagModel.name + ", code:" + listResponseWrapper2.code);
                                    } else {
                                        // Data is assigned only when both codes are 0. specs come
                                        // from the product list and records from the pay-type
                                        // list. In the two error branches, data is never assigned.
                                        responseWrapper.code = 0;
                                        SearchResult searchResult = new SearchResult();
                                        responseWrapper.data = searchResult;
                                        searchResult.specs = listResponseWrapper.data;
                                        searchResult.records = listResponseWrapper2.data;
                                    }
                                    return responseWrapper;
                                }
                                return null;
                            }
                        })
                        .subscribeWith(
                                new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
                                    @Override
                                    public void onData(ResponseWrapper<SearchResult> response) {
                                        // Receives the merged SearchResult holding both lists,
                                        // exactly as built by the BiFunction above.
                                        view.showPayInfo(response.data);
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        view.showPayInfoError();
                                        ChatRequestHelper.sendRequest("VipPresenter", "getProductList or getPayTypeList", 4006, "code:" + code + ", msg" + msg);
                                    }
                                }
                        )
        );
    }

    @Override
    public void loadImages() {
        addDisposable(
                ApiClient.getInstance().getService().getVipImages()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<ContactInfo>> response) {
                                view.showImages(response.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showImagesError();
                                // The report labels VipActivity and getVipImgUrls and passes 4007
                                // along with the failure code and message.
                                ChatRequestHelper.sendRequest("VipActivity", "getVipImgUrls", 4007, "code:" + code + ", msg:" + msg);
                            }
                        })
        );
    }
}

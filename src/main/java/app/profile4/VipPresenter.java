/*
 * Drives the VIP screen with three loads whose subscriptions all go to addDisposable. The product
 * list and image list are single service calls forwarded straight to the view. The order load zips
 * two calls, fetchInfo for the flag and fetchCategories, into one ResponseWrapper of SearchResult,
 * and checks each response code inside the combiner before the merged result reaches the
 * subscriber. Failures are reported through ChatRequestHelper with numbers 4004 to 4007, and 4006
 * is shared by the product-list and order paths.
 */
package app.profile4;

import java.util.List;

import app.model2.FlagModel;
import app.model3.CategoryInfo;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;

import app.api9.ApiRepository;
import io.reactivex.functions.BiFunction;
import app.net.LoadingSubscriber;
import io.reactivex.Flowable;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VipPresenter extends app.base.mvp.BasePresenter<VipContract.View2> implements VipContract.Presenter {

    public VipPresenter(VipContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProductList() {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchWallet()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
                    @Override
                    public void onData(ResponseWrapper<CounterBean> response) {
                        // The CounterBean is forwarded without a null check, unlike the same
                        // fetchWallet call in MinePresenter.
                        view.showProductList(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showProductError();
                        // Report text example: code 500 with msg "x" gives "code:500, msgx".
                        ChatRequestHelper.sendRequest("DiamondsActivity",
                                "getProductList or getPayTypeList",
                                4006,
                                "code:" + code + ", msg" + msg);
                    }
                }));
    }

    @Override
    public void loadVipOrder(FlagModel flag){
        // Flowable.zip pairs one emission from each source, so the combiner runs only once both
        // calls have emitted.
        addDisposable(Flowable.zip(ApiRepository.getInstance().getService().fetchInfo(flag),
                ApiRepository.INSTANCE.getService().fetchCategories(),
                new BiFunction<ResponseWrapper<CategoryInfo>,
                        ResponseWrapper<List<RecordEntry>>,
                        ResponseWrapper<SearchResult>>() {

                    @Override
                    public ResponseWrapper<SearchResult> apply(ResponseWrapper<CategoryInfo> orderResponse, ResponseWrapper<List<RecordEntry>> payTypeResponse) throws Exception {
                        if (null == orderResponse || null == payTypeResponse) return null;
                        ResponseWrapper<SearchResult> result = new ResponseWrapper<>();
                        // The order response is checked first. If both codes are nonzero, only
                        // orderResponse's code is kept and reported: with orderResponse.code 5
                        // and payTypeResponse.code 7, result.code is 5 and 4004 is sent.
                        if (orderResponse.code != 0) {
                            result.code = orderResponse.code;
                            // The report carries the flag's name and the order code, e.g. name "a"
                            // with code 3 gives "type:a, code:3".
                            ChatRequestHelper.sendRequest("VipPresenter",
                                    "getProductList",
                                    4004,
                                    "type:" + flag.name + ", code:" + orderResponse.code);
                            // Returning here leaves data null, so a wrapper with a nonzero code
                            // never carries a partial SearchResult.
                            return result;
                        } else if (payTypeResponse.code != 0) {
                            result.code = payTypeResponse.code;
                            ChatRequestHelper.sendRequest("VipPresenter",
                                    "getPayTypeList",
                                    4005,
                                    "type:" + flag.name + ", code:" + payTypeResponse.code);
                            // Same early return for the pay-type code, reported with number 4005
                            // instead of 4004.
                            return result;
                        }
                        // The combined SearchResult is built only when both codes are 0: category
                        // comes from orderResponse and records from payTypeResponse.
                        result.code = 0;
                        SearchResult detail = new SearchResult();
                        result.data = detail;
                        // Both fields are copied from the wrappers' data as is, with no null check
                        // on either.
                        detail.category = orderResponse.data;
                        detail.records = payTypeResponse.data;
                        return result;
                    }
                })
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
                    @Override
                    public void onData(ResponseWrapper<SearchResult> response) {
                        // Only the SearchResult is passed to showVipOrder, not the wrapper's code.
                        view.showVipOrder(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showOrderError();
                        // Errors from either zipped call reach this subscriber, which reports them
                        // with the 4006 number that loadProductList also uses.
                        ChatRequestHelper.sendRequest("VipPresenter",
                                "getProductList or getPayTypeList",
                                4006,
                                "code:" + code + ", msg" + msg);
                    }
                }));
    }


    @Override
    public void loadVipImgUrls() {
        // VIP images come from the service's fetchFavorites and are forwarded as a ContactInfo
        // list.
        addDisposable(ApiRepository.getInstance().getService().fetchFavorites()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> response) {
                        view.showVipImgs(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showVipImgError();
                        ChatRequestHelper.sendRequest("VipActivity",
                                "getVipImgUrls",
                                4007,
                                "code:" + code + ", msg:" + msg);
                    }
                }));
    }
}

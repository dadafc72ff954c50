/*
 * Loads friend and group lists and submits friend requests, forwarding each result to the detail
 * view. loadGroups hands off to loadFriends when the product has no name. Otherwise each method
 * issues one request, registers it with addDisposable and routes success or failure to a matching
 * view callback. isSearchMode is passed through unchanged on success.
 */
package app.social2;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.common.DensityUtil;
import app.data.remote.ProfileRepository;
import app.data.remote.UserRepository;
import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;
import app.net.LoadingSubscriber;

public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

    public DetailPresenterImpl(DetailContract.DetailView view) {
        super(view);
    }

    @Override
    public void loadGroups(ProductModel productModel, boolean isSearchMode) {
        // Without a product name, fall back to loading the friend list
        if (productModel.productName == null) {
            // The fallback always passes true, whatever isSearchMode the caller gave. As a result,
            // a failure here also triggers showEditError.
            this.loadFriends(true);
        } else {
            this.addDisposable(
                ProfileRepository.getInstance().getApi().getGroups(productModel)
                .subscribe(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                    @Override public void onFailed(int code, String msg) {
                        // A group failure goes to showEditError, not showGroupError.
                        view.showEditError(code, msg);
                    }
                    @Override public void onData(ResponseWrapper<List<ContentBean>> data) {
                        view.showGroups(data.data, isSearchMode);
                    }
                }));
        }
    }

    @Override
    public void loadFriends(boolean isSearchMode) {
        // The friend request is built from the current language returned by
        // DensityUtil.getLanguage.
        this.addDisposable(UserRepository.getInstance().loadRecords(new LanguageModel(DensityUtil.getLanguage()))
                .subscribe(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override public void onFailed(int code, String msg) {
                        view.showGroupError(code, msg);
                        // In search mode a failure is reported twice, first as a group error and
                        // then as an edit error.
                        if (isSearchMode) view.showEditError(code, msg);
                    }
                    @Override public void onData(ResponseWrapper<List<CountryInfo>> data) {
                        view.showFriends(data.data, isSearchMode);
                    }
                }));
    }

    @Override
    public void addFriend(EventModel adapter2, ContentBean itemBean) {
        this.addDisposable(ProfileRepository.getInstance().getApi()
                .addFriend(adapter2)
                .subscribe(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override public void onFailed(int code, String msg) {
                        view.showError(code, msg);
                    }
                    @Override public void onData(ResponseWrapper<WrapperBean> data) {
                        // The item passed in is handed back unchanged next to the server's
                        // WrapperBean, so the view can match the response to the item that
                        // triggered it.
                        view.showDetail(data.data, itemBean);
                    }
                }));
    }
}

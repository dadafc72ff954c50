/*
 * Drives a friend search screen through three network calls. searchByName and searchFriend go
 * through ProfileRepository's API, while loadFriendList uses AccountRepository.updateAccount keyed
 * to the current user's id. A name search without a product name is redirected to
 * loadFriendList(true), so the view may get showFriendList instead of showSearchResult. Each
 * callback captures the isClear flag and hands it unchanged to the view.
 */
package contact2;

import java.util.List;

import app.api3.AccountRepository;
import app.api3.ProfileRepository;
import app.base.mvp.BasePresenter;
import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;
import app.net.LoadingSubscriber;
import session.CurrentUser;

public class FriendSearchPresenter extends BasePresenter<FriendSearchContract.View2>
        implements FriendSearchContract.Presenter {

    public FriendSearchPresenter(FriendSearchContract.View2 view) {
        super(view);
    }

    @Override
    public void searchFriend(EventModel query, final ContentBean wrapperBean) {
        addDisposable(ProfileRepository.getInstance()
                .getApi()
                .searchFriend(query)
                .p6(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override
                    public void onData(ResponseWrapper<WrapperBean> wrapperBeanResponseWrapper) {
                        view.showUserDetail(wrapperBeanResponseWrapper.data, wrapperBean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUserError(code, msg);
                    }
                }));
    }

    @Override
    public void searchByName(ProductModel query, final boolean isClear) {
        // Without a name, fall back to the full friend list
        if (query.productName == null) {
            // This always passes true, so the list replaces what was shown regardless of the
            // caller's isClear.
            loadFriendList(true);
            return;
        }
        addDisposable(ProfileRepository.getInstance()
                .getApi()
                .searchByName(query)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ContentBean>> prodBeanPageResponseWrapper) {
                        view.showSearchResult(prodBeanPageResponseWrapper.data, isClear);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showSearchError(code, msg);
                    }
                }));
    }

    @Override
    public void loadFriendList(final boolean isClear) {
        // The request body is built from CurrentUser's own id, so this load ignores any search
        // input.
        LanguageModel languageModel = new LanguageModel(CurrentUser.getSelfId());
        addDisposable(AccountRepository.getInstance()
                .updateAccount(languageModel)
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> imUserBeans) {
                        view.showFriendList(imUserBeans.data, isClear);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError(code, msg);
                        // When the load was meant to replace the display, showSearchError is also
                        // called so the search area reflects the failure. With isClear false, only
                        // showLoadError runs.
                        if (isClear) {
                            view.showSearchError(code, msg);
                        }
                    }
                }));
    }
}

/*
 * Fetches user details, a user list and a recommended list, each as its own subscription handed to
 * addDisposable. Details come from getUserInfo and the user list from getUserList on the
 * ProfileApiProvider API. The recommended list comes from AccountRepository.updateAccount with the
 * language from LocaleHelper. When the ProductModel has no product name, fetchFriends falls back
 * to fetchRecommended, so one call can end in either the ContentBean or the CountryInfo callbacks.
 */
package app.contact;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;
import app.network.api2.ProfileApiProvider;
import app.util.LocaleHelper;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView>
    implements UserInfoContract.UserInfoPresenterApi {

    public UserInfoPresenter(UserInfoContract.UserInfoView userInfo) {
        super(userInfo);
    }

    @Override
    public void fetchUserInfo(EventModel send, final ContentBean user) {
        addDisposable(ProfileApiProvider.getInstance().getApi().getUserInfo(send)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
            @Override
            public void onData(ResponseWrapper<WrapperBean> wrapper) {
                // The ContentBean the caller passed in is handed back with the response,
                // untouched.
                view.showUserInfo(wrapper.data, user);
            }

            @Override
            public void onFailed(int code, String message) {
                view.onInfoError(code, message);
            }
        }));
    }

    @Override
    public void fetchFriends(final ProductModel send, final boolean reset) {
        // Without a product name, load the recommended list instead
        if (send.productName == null) {
            // The fallback always passes true, whatever reset the caller gave.
            fetchRecommended(true);
            return;
        }
        addDisposable(ProfileApiProvider.getInstance().getApi().getUserList(send)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
            @Override
            public void onData(ResponseWrapper<List<ContentBean>> wrapper) {
                // A successful user list goes to showBlackList, while its failure goes to
                // onFriendError.
                view.showBlackList(wrapper.data, reset);
            }

            @Override
            public void onFailed(int code, String message) {
                view.onFriendError(code, message);
            }
        }));
    }

    @Override
    public void fetchRecommended(final boolean refresh) {
        addDisposable(AccountRepository.getInstance().updateAccount(new LanguageModel(LocaleHelper.getLanguage()))
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
            @Override
            public void onData(ResponseWrapper<List<CountryInfo>> wrapper) {
                view.showFriends(wrapper.data, refresh);
            }

            @Override
            public void onFailed(int code, String message) {
                view.onRecommendError(code, message);

                // A refresh failure is reported twice, once as a recommendation error and once as
                // a friend error; a load that is not a refresh only gets the first.
                if (refresh)
                    view.onFriendError(code, message);
            }
        }));
    }
}

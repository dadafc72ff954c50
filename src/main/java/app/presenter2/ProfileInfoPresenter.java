/*
 * Loads profile data for a ProfileView. loadProfile shows loading, calls fetchSubscriptions,
 * passes the outcome to the view and registers the subscription with addDisposable.
 */
package app.presenter2;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.model3.DetailListBean;
import app.model3.ResponseWrapper;

public class ProfileInfoPresenter extends BasePresenter<ProfileContract2.ProfileView> implements ProfileContract2.ProfilePresenter {

    public ProfileInfoPresenter(ProfileContract2.ProfileView view) {
        super(view);
    }

    @Override
    public void loadProfile() {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().fetchSubscriptions().subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {

            @Override
            public void onData(ResponseWrapper<DetailListBean> t) {
                // Both a response with null data and a failed request end in showEmpty. Each
                // callback path calls hideLoading after its result, so the indicator is dismissed
                // either way.
                if (t.data == null) {
                    view.showEmpty();
                    view.hideLoading();
                } else {
                    view.showProfile(t.data);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showEmpty();
                view.hideLoading();
            }
        }));
    }
}

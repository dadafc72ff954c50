/*
 * Starts two independent requests against AccountRepository, one for fans and one for follows.
 * Each registers its subscription and hands the whole response wrapper to the view, so the view
 * reads data and any other wrapper fields itself. The failure paths differ: a failed fans request
 * is shown as an empty fans state, and a failed follows request shows a general load error.
 */
package app.profile;

import java.util.List;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.profile.ProfileListContract.ProfileListPresenter;
import app.profile.ProfileListContract.ProfileListView;
import model.UserSettings;

public class ProfileListPresenterImpl extends BasePresenter<ProfileListView> implements ProfileListPresenter {

    public ProfileListPresenterImpl(ProfileListView view) {
        super(view);
    }

    @Override
    public void loadFans() {
        LoadingSubscriber<ResponseWrapper<UserSettings>> disposable = AccountRepository.getInstance().fetchBanner()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<UserSettings>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The code and message are dropped here; the view only learns that no fans
                        // info is available.
                        view.showFansEmpty();
                    }

                    @Override
                    public void onData(ResponseWrapper<UserSettings> ret) {
                        view.showFansInfo(ret);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void loadFollows() {
        LoadingSubscriber<ResponseWrapper<List<RecordEntry>>> disposable = AccountRepository.getInstance().fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // As with fans, the failure code and message are not passed on.
                        view.showLoadError();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> ret) {
                        view.showFollowList(ret);
                    }
                });
        addDisposable(disposable);
    }
}

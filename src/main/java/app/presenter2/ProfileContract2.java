/*
 * Pairs a presenter that offers one loadProfile request with a view that shows a DetailListBean,
 * an empty state or a loading indicator.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;

public class ProfileContract2 {

    public interface ProfilePresenter extends Presenter {

       void loadProfile();
    }

    public interface ProfileView extends PresenterHost<ProfilePresenter> {
        void showProfile(DetailListBean profile);

        void showLoading();

        void showEmpty();

        void hideLoading();
    }
}

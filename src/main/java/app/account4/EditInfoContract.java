/*
 * Declares the profile-editing screen's contract. The presenter either repeats the IM login for a
 * user bean to update the avatar, or uploads a request body, and the view receives loading, avatar
 * and update outcome callbacks.
 */
package app.account4;

import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;

import okhttp3.RequestBody;

public class EditInfoContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoading();

        void hideLoading();

        void onAvatarUpdated();

        void onUpdateSuccess();

        void onUpdateError();

        void onUpdateFailed();
    }

    public interface Presenter extends app.base.mvp.Presenter {

        /**
         * 更新用户头像
         */
        void updateAvatarFromUser(ArticleDetailBean userBean);
        void updateAvatar(RequestBody body);
    }
}

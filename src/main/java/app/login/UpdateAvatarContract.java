/*
 * Declares an avatar update view with separate callbacks for the upload and for the IM account
 * update, plus loading toggles. Its presenter uploads a request body and refreshes the IM side
 * from a user bean.
 */
package app.login;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;

import okhttp3.RequestBody;

public class UpdateAvatarContract {

    public interface UpdateAvatarView extends PresenterHost<UpdateAvatarPresenterApi> {
        void onUploadSuccess();
        void onUploadFailed();
        void onImSuccess();
        void onImFailed();
        void showLoading();
        void hideLoading();
    }

    public interface UpdateAvatarPresenterApi extends Presenter {
        void uploadAvatar(RequestBody body);
        void updateImAvatar(ArticleDetailBean user);
    }
}

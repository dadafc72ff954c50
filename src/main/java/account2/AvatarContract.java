/*
 * Declares the avatar presenter and its view. The presenter either logs in to IM with a bean or
 * uploads a request body, and the view receives loading calls and separate update and upload
 * results.
 */
package account2;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;

public class AvatarContract {
    public interface AvatarPresenter extends Presenter {
        void updateIm(ArticleDetailBean info);
        void uploadAvatar(RequestBody body);
    }

    public interface AvatarView extends PresenterHost<AvatarPresenter> {
        void showLoading();

        void hideLoading();

        void onUpdateSuccess();

        void onUpdateFailed();

        void onUploadSuccess();

        void onUploadFailed();
    }
}

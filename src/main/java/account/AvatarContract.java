/*
 * Declares the view and presenter pair for the avatar flow. The presenter uploads an image body
 * and updates user info, and each outcome reaches the view through its callbacks.
 */
package account;

import okhttp3.RequestBody;

import app.model3.ArticleDetailBean;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class AvatarContract {
    public interface AvatarView extends PresenterHost<AvatarPresenter> {
        void showUploadFailed();
        void showAvatarUpdateFailed();
        void hideProgress();
        void showProgress();
        void onAvatarUploaded();
        void onAvatarUpdated();
    }

    public interface AvatarPresenter extends Presenter {
        void uploadAvatar(RequestBody file);
        void updateUserInfo(ArticleDetailBean data);
    }
}

/*
 * Declares the avatar contract. The presenter uploads an image body and updates the stored user
 * info. The view gets separate callbacks for upload success, save success and each kind of
 * failure.
 */
package app.auth;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;
import okhttp3.RequestBody;

public class AvatarContract {

    public interface AvatarView extends PresenterHost<AvatarPresenter> {
        void showLoading();
        void hideLoading();
        void onAvatarUploaded();
        void onAvatarSaved();
        void onAvatarUploadFailed();
        void onAvatarUpdateFailed();
    }

    public interface AvatarPresenter extends Presenter {
        void uploadAvatar(RequestBody imageBody);
        void updateAvatarInfo(ArticleDetailBean userInfo);
    }
}

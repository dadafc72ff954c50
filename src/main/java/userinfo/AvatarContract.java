/*
 * Contract for changing a user's avatar: the presenter uploads an image RequestBody and applies an
 * updated user bean. The view gets loading, success, and separate upload and update failure calls.
 */
package userinfo;

import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;
import okhttp3.RequestBody;

public class AvatarContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();
        void showAvatarUpdated();
        void showUpdateFailure();
        void showUploadFailure();
        void onAvatarSuccess();
        void hideLoading();
    }
    public interface Presenter extends app.base.mvp.Presenter {
        void updateUserAvatar(ArticleDetailBean userBean);
        void uploadAvatar(RequestBody file);
    }
}

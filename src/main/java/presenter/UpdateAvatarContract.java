/*
 * Declares the MVP pair for profile editing: one presenter call applies updated user info and
 * another uploads an avatar body, and the view has separate success and failure callbacks for
 * each.
 */
package presenter;

import app.model3.ArticleDetailBean;
import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import okhttp3.RequestBody;

public class UpdateAvatarContract {
    public interface UpdateAvatarPresenterApi extends Presenter {
        void updateUserInfo(ArticleDetailBean userInfo);

        void uploadAvatar(RequestBody body);
    }

    public interface UpdateAvatarView extends PresenterHost<UpdateAvatarPresenterApi> {
        void showLoading();

        void hideLoading();

        void onUpdateSuccess();

        void onUploadSuccess();

        void onUpdateFailed();

        void onUploadFailed();
    }
}

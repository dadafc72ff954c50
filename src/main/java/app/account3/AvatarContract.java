/*
 * Pairs the avatar screen's callbacks with the two presenter operations that drive them:
 * refreshing the stored profile detail and uploading a new image.
 */
package app.account3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ArticleDetailBean;

import okhttp3.RequestBody;

public class AvatarContract {
    public interface AvatarView extends PresenterHost<AvatarCallbacks> {
        void showProgress();

        void hideProgress();

        void showAvatarFailure();

        void onAvatarUpdated();

        void showAvatarUploadFailure();

        void onAvatarUploaded();
    }

    /**
     * Implemented by AvatarPresenter, which reports each outcome back through the AvatarView
     * methods above.
     */
    public interface AvatarCallbacks extends Presenter {
        void updateAvatarInfo(final ArticleDetailBean bean);

        void uploadAvatar(final RequestBody body);
    }
}

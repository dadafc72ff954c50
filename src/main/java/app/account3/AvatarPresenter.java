/*
 * Drives the avatar screen through two independent operations and turns their outcomes into
 * AvatarView calls. updateAvatarInfo logs the author account into the IM service using the
 * detail's bodyText, and stores the detail in UserManager only after that login succeeds.
 * uploadAvatar posts a request body to the remote service. The view comes from the base presenter,
 * and the upload subscription is handed to addDisposable.
 */
package app.account3;

import app.api9.ServiceRepository;
import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.RequestBody;

import im.ImLogin;
import logging.Logger;

public class AvatarPresenter extends BasePresenter<AvatarContract.AvatarView> implements AvatarContract.AvatarCallbacks {

    public AvatarPresenter(AvatarContract.AvatarView view) {
        super(view);
    }

    @Override
    public void updateAvatarInfo(final ArticleDetailBean detail) {
        // This method writes the detail only on IM login success, so a failed login does not store
        // it; the author account and bodyText are passed as the login pair.
        ImLogin.login(detail.author.account, detail.bodyText, new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Logger.log("UpdateUserAvatarPresenter", "----1");
                UserManager.getInstance().updateDetail(detail);
                // Guarded because view may be null by the time the login callback fires.
                if (null != view) {
                    view.onAvatarUpdated();
                    view.hideProgress();
                }
            }

            @Override
            public void onFailed(int code) {
                if (null != view) {
                    view.hideProgress();
                    view.showAvatarFailure();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (null != view) {
                    view.hideProgress();
                    view.showAvatarFailure();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(final RequestBody body) {
        addDisposable(ServiceRepository.getInstance().getService().uploadAvatar(body).subscribe(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper response) {
                view.onAvatarUploaded();
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showAvatarUploadFailure();
                view.hideProgress();
                // After the view is notified, the failure code and message are also reported
                // through ChatRequestHelper, tagged with the screen and action names.
                ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar", 4009, "code:" + code + ", msg:" + msg);
            }
        }));
    }
}

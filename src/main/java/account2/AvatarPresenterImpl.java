/*
 * Implements the avatar presenter's two operations. updateIm logs in to IM with fields from the
 * given bean. On success it stores that same bean through UserManager, then tells the view; on a
 * failure code or an exception it hides loading and reports an update failure. uploadAvatar sends
 * the body through the API service and registers the subscription with addDisposable. Failure or
 * data is then mapped to the view's upload callbacks, and a failure also sends a report.
 */
package account2;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.RequestBody;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import im.ImLogin;

import app.crypto.UserManager;

import log.Logger;

public class AvatarPresenterImpl extends BasePresenter<AvatarContract.AvatarView> implements AvatarContract.AvatarPresenter {
    public AvatarPresenterImpl(AvatarContract.AvatarView view) {
        super(view);
    }

    @Override
    public void updateIm(ArticleDetailBean avatarInfo) {
        // author is read without a check, so a null throws here before any callback runs.
        ImLogin.login(avatarInfo.author.createdAt, avatarInfo.bodyText, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Logger.debug("UpdateUserAvatarPresenter", "----1");
                // The stored user is replaced only after IM accepts the login, so a rejected login
                // leaves the saved user unchanged.
                UserManager.getInstance().updateUser(avatarInfo);
                if (view != null) {
                    view.onUpdateSuccess();
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(int code) {
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateFailed();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateFailed();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(RequestBody file) {
        // Registering the subscription through addDisposable ties the upload to the presenter's
        // disposal handling.
        addDisposable(ApiRepository.getInstance().getService().uploadIcon(file).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onUploadFailed();
                view.hideLoading();
                // The failure report carries a fixed tag, action and code 4009, plus a detail such
                // as "code:500, msg:timeout" for errorCode 500 and message "timeout".
                ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar", 4009 , "code:" + errorCode + ", msg:" + message);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                view.onUploadSuccess();
            }
        }));
    }

}

/*
 * Changes a user's avatar in two separate calls. uploadAvatar posts the image body to the API.
 * updateAvatarInfo logs in to the IM service again with the user's credentials and, on success,
 * replaces the locally stored user. The two calls are not chained here: the view is told the
 * outcome of each through its own success or failure callback, and it decides when to start the
 * second.
 */
package app.auth;

import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import network6.ApiClient;
import okhttp3.RequestBody;
import im.ImLogin;
import logging.Logger;

public class AvatarPresenterImpl extends BasePresenter<AvatarContract.AvatarView> implements AvatarContract.AvatarPresenter {

    public AvatarPresenterImpl(AvatarContract.AvatarView view) {
        super(view);
    }

    @Override
    public void uploadAvatar(RequestBody imageBody) {
        this.addDisposable(
            ApiClient.getInstance().getApi()
            .uploadAvatar(imageBody)
            .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                @Override public void onFailed(int code, String msg) {
                    view.onAvatarUploadFailed();
                    view.hideLoading();
                    // A failed upload is reported with the screen name, the action name, code 4009
                    // and a detail string built from the server response, for example "code:500,
                    // msg:timeout".
                    ChatRequestHelper.sendRequest(
                        "EditInformationActivity",
                        "updateAvatar",
                        4009,
                        "code:" + code + ", msg:" + msg
                    );
                }

                @Override public void onData(ResponseWrapper data) {
                    // Loading is not hidden on upload success. Only the failure path and
                    // updateAvatarInfo's callbacks hide it.
                    view.onAvatarUploaded();
                }
            }));
    }

    @Override
    public void updateAvatarInfo(ArticleDetailBean userInfo) {
        // Logs in using the author's account and bodyText. The stored user is replaced only after
        // this login succeeds, so a failed login leaves the old user in place.
        ImLogin.login(userInfo.author.account, userInfo.bodyText, new RequestCallback<LoginInfo>() {
            @Override public void onSuccess(LoginInfo param) {
                Logger.log("UpdateUserAvatarPresenter", "----1");
                UserManager.getInstance().updateUser(userInfo);
                // The view is null-checked in every IM callback, because this login callback is
                // not registered through addDisposable like the upload request.
                if (view != null) {
                    view.onAvatarSaved();
                    view.hideLoading();
                }
            }

            @Override public void onFailed(int code) {
                if (view != null) {
                    view.hideLoading();
                    view.onAvatarUpdateFailed();
                }
            }

            @Override public void onException(Throwable exception) {
                if (view != null) {
                    view.hideLoading();
                    view.onAvatarUpdateFailed();
                }
            }
        });
    }
}

/*
 * Implements the edit-info presenter with two independent flows. updateAvatarFromUser repeats the
 * IM login with the bean's accountId and bodyText, and on success saves the avatar through
 * UserManager. updateAvatar uploads a RequestBody through the ApiClient service, reports the
 * outcome to the view, and on failure also posts a ChatRequestHelper report.
 */
package app.account4;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.RequestBody;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import im.ImLogin;

import logging.Logger;

public class UpdateAvatarPresenter extends BasePresenter<EditInfoContract.View2> implements EditInfoContract.Presenter {

    public UpdateAvatarPresenter(EditInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void updateAvatarFromUser(ArticleDetailBean user) {
        // Assumes user.author is non-null. IM failure and exception are handled alike: loading is
        // hidden, onUpdateError is shown and nothing is saved.
        ImLogin.login(user.author.accountId, user.bodyText, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Logger.d( "UpdateUserAvatarPresenter", "----1");
                // saveAvatar runs before the view check, so the stored avatar changes even if the
                // view has already been detached.
                UserManager.getInstance().saveAvatar(user);
                if (view != null) {
                    view.onAvatarUpdated();
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(int code) {
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateError();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateError();
                }
            }
        });
    }

    @Override
    public void updateAvatar(RequestBody body) {
        addDisposable(ApiClient.getInstance().getService()
                .uploadAvatar(body)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onUpdateFailed();
                        view.hideLoading();
                        // The detail joins both values; for example, code 413 with message "too
                        // large" becomes "code:413, msg:too large".
                        ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar", 4009, "code:" + code + ", msg:" + message);
                    }

                    @Override
                    public void onData(ResponseWrapper objectBaseResponse) {
                        view.onUpdateSuccess();
                    }
                }));
    }
}

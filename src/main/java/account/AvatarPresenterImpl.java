/*
 * Changes a user's avatar in two separate steps. uploadAvatar sends the request body through
 * ApiRepository. On success it only calls onAvatarUploaded. updateUserInfo logs into IM with the
 * bean's author.accountId and bodyText, and stores the bean in UserManager only when that login
 * succeeds. Nothing in this class chains the two steps, so updateUserInfo runs only when a caller
 * invokes it.
 */
package account;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.RequestBody;

import app.api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.crypto.UserManager;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import im.ImLogin;

import logging.Logger;

public class AvatarPresenterImpl extends BasePresenter<AvatarContract.AvatarView> implements AvatarContract.AvatarPresenter {
    public AvatarPresenterImpl(AvatarContract.AvatarView view) {
        super(view);
    }

    @Override
    public void uploadAvatar(RequestBody file) {
        // The subscription passed back from p6 is registered with the base presenter through
        // addDisposable.
        addDisposable(ApiRepository.getInstance().getApi().uploadIcon(file)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.showUploadFailed();
                        view.hideProgress();
                        ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar", 4009,
                                new StringBuilder()
                                        .append("code:").append(errorCode).append(", msg:").append(msg)
                                        .toString());
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.onAvatarUploaded();
                    }
                }));
    }

    @Override
    public void updateUserInfo(final ArticleDetailBean data) {
        // The user record is written only inside onSuccess, so an IM failure or exception leaves
        // UserManager unchanged.
        ImLogin.login(data.author.accountId, data.bodyText,
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.debug("UpdateUserAvatarPresenter", "----1");
                        UserManager.getInstance().updateUser(data);

                        // Each IM callback checks view for null before touching it.
                        if (view!=null) {
                            view.onAvatarUpdated();
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (view!=null) {
                            view.hideProgress();
                            view.showAvatarUpdateFailed();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (view!=null) {
                            view.hideProgress();
                            view.showAvatarUpdateFailed();
                        }
                    }
                });
    }
}

/*
 * Handles two steps of an avatar change. uploadAvatar posts a RequestBody through ApiClient's
 * service and only reports success or failure to the view. updateUserAvatar logs in to the IM SDK
 * with the bean's author account and bodyText, and saves the bean through UserManager.updateUser
 * only on success. The two methods are independent here, and the presenter does not chain them.
 */
package userinfo;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.api8.ApiClient;
import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import im.ImLogin;
import logging.Logger;
import okhttp3.RequestBody;

public class AvatarPresenter extends BasePresenter<AvatarContract.View2> implements AvatarContract.Presenter {
    public AvatarPresenter(AvatarContract.View2 view) {
        super(view);
    }

    @Override
    public void updateUserAvatar(ArticleDetailBean userBean) {
        // The bean's author account and bodyText are passed as the IM login pair. The record is
        // stored only after the login succeeds, so a failed login leaves UserManager unchanged.
        ImLogin.login(userBean.author.account, userBean.bodyText, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Logger.log("UpdateUserAvatarPresenter", "----1");
                UserManager.getInstance().updateUser(userBean);
                if (view != null) {
                    view.onAvatarSuccess();
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(int i) {
                // onFailed and onException behave the same: neither the numeric failure code nor
                // the throwable is shown or reported.
                if (view != null) {
                    view.hideLoading();
                    view.showUpdateFailure();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (view != null) {
                    view.hideLoading();
                    view.showUpdateFailure();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(RequestBody requestBody) {
        addDisposable(ApiClient.getInstance().getService().uploadAvatar(requestBody)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper responseWrapper) {
                        // Only the failure path calls hideLoading; success calls showAvatarUpdated
                        // alone.
                        view.showAvatarUpdated();
                    }

                    @Override
                    public void onFailed(int i, String msg) {
                        view.showUploadFailure();
                        view.hideLoading();
                        // The report is sent after the view update. It carries a fixed screen tag,
                        // a step name and a numeric identifier, with a detail such as "code:401,
                        // msg:expired".
                        ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar", 4009, "code:" + i + ", msg:" + msg);
                    }
                }));
    }
}

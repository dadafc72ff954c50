/*
 * Provides two independent operations. updateUserInfo logs into IM with the given info's author
 * accid and bodyText, and on success saves the info through UserManager.updateUserData. An IM
 * failure or exception only hides loading and signals update failure. uploadAvatar posts the
 * request body through the API service; a failure tells the view, hides loading and reports the
 * error, while a success notifies the view.
 */
package presenter;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import im.ImLogin;
import log.Logger;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;
import okhttp3.RequestBody;
import app.crypto.UserManager;

public class UpdateAvatarPresenter extends BasePresenter<UpdateAvatarContract.UpdateAvatarView> implements UpdateAvatarContract.UpdateAvatarPresenterApi {

    public UpdateAvatarPresenter(UpdateAvatarContract.UpdateAvatarView view) {
        super(view);
    }

    @Override
    public void updateUserInfo(ArticleDetailBean userInfo) {
        // No server request is made here. userInfo.author must be non-null.
        ImLogin.login(userInfo.author.accid, userInfo.bodyText, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Logger.log("UpdateUserAvatarPresenter", "----1");
                // The user data is updated only after IM login succeeds.
                UserManager.getInstance().updateUserData(userInfo);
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
            public void onException(Throwable throwable) {
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateFailed();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(RequestBody body) {
        // The upload subscription is registered through addDisposable, like the other presenter
        // requests.
        addDisposable(ApiClient.getInstance().getApiService().uploadAvatar(body).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onUploadFailed();
                view.hideLoading();
                // Reports under tag 4009 with detail built from the code and message; for example,
                // code 500 with msg "err" gives "code:500, msg:err".
                ChatRequestHelper.report("EditInformationActivity", "updateAvatar", 4009, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                view.onUploadSuccess();
            }
        }));
    }
}

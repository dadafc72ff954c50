/*
 * Handles two separate steps of an avatar change: uploadAvatar posts the request body through
 * ApiClient's service, and updateImAvatar logs in to IM again with the user's uuid and token. The
 * two share no state, and nothing here chains them, so the caller decides the order. Only an IM
 * success stores the user, through UserManager.updateUser.
 */
package app.login;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.crypto.UserManager;
import app.im.ImLogin;
import app.util.Logger;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.RequestBody;

public class UpdateAvatarPresenter extends BasePresenter<UpdateAvatarContract.UpdateAvatarView>
    implements UpdateAvatarContract.UpdateAvatarPresenterApi {

    public UpdateAvatarPresenter(UpdateAvatarContract.UpdateAvatarView updateAvatarView) {
        super(updateAvatarView);
    }

    @Override
    public void updateImAvatar(final ArticleDetailBean info) {
        // This call is not registered with addDisposable, because the IM login reports through a
        // RequestCallback; every branch checks view for null first.
        ImLogin.login(info.imAccount.uuid, info.accountToken, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Logger.log("UpdateUserAvatarPresenter", "----1");
                // The user is updated before the view hears of the success, and only on success.
                UserManager.getInstance().updateUser(info);
                if (view != null) {
                    view.onImSuccess();
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(int i) {
                if (view != null) {
                    view.hideLoading();
                    view.onImFailed();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (view != null) {
                    view.hideLoading();
                    view.onImFailed();
                }
            }
        });
    }

    @Override
    public void uploadAvatar(RequestBody formBody) {
        addDisposable(ApiClient.getInstance().getService().uploadAvatar(formBody)
            .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                @Override
                public void onData(ResponseWrapper msg) {
                    // Only failure calls hideLoading here; success just calls onUploadSuccess.
                    view.onUploadSuccess();
                }

                @Override
                public void onFailed(int code, String message) {
                    view.onUploadFailed();
                    view.hideLoading();
                    // The failure is also passed to ChatRequestHelper.sendRequest with code 4009
                    // and a detail such as "code:500, msg:timeout".
                    ChatRequestHelper.sendRequest("EditInformationActivity", "updateAvatar",
                        4009, "code:"+code+", msg:"+message);
                }
            }));
    }
}

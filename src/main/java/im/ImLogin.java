package im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.crypto.UserManager;

/**
 * Logging in to the IM service. The account and token the service accepted are kept in
 * {@link UserManager} (the next start logs in with them again), before the caller hears of it.
 */
public class ImLogin {

    public static void login(String account, String token, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        UserManager.getInstance().saveImLogin(info.getAccount(), info.getToken());
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    /** Forgets the IM login (ImClient leaves the IM service). */
    public static void logout() {
        UserManager.getInstance().clearImLogin();
    }
}

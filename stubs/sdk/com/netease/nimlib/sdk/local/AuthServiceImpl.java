// Stand-in for the NetEase IM SDK: the client's login. A login goes LOGINING, then (answered on the
// main thread) LOGINED, or PWD_ERROR when the token is not the one ServerPush.registerUser gave the
// account (any token is taken for an account registered without one, or not registered).
// Messages received while logged out are delivered once logged in.
package com.netease.nimlib.sdk.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final Observers<StatusCode> statuses = new Observers<>();
    private StatusCode status = StatusCode.UNLOGIN;
    /** The logged-in account; kept through NET_BROKEN, dropped by logout and KICKOUT. */
    private String account;

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return Call.failed(Nim.BAD_PARAM);
        }
        Call<LoginInfo> call = new Call<>();
        setStatus(StatusCode.LOGINING);
        Nim.post(() -> answerLogin(info, call));
        return call;
    }

    private void answerLogin(LoginInfo info, Call<LoginInfo> call) {
        synchronized (this) {
            String token = Nim.tokens.get(info.getAccount());
            if (token != null && !token.equals(info.getToken())) {
                account = null;
                setStatus(StatusCode.PWD_ERROR);
                call.finish(Nim.UNAUTHORIZED, null, null);
                return;
            }
            account = info.getAccount();
            setStatus(StatusCode.LOGINED);
            call.finish(ResponseCode.RES_SUCCESS, info, null);
        }
        Nim.msg.deliverOffline();
    }

    @Override
    public synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statuses.observe(observer, register);
    }

    synchronized StatusCode status() {
        return status;
    }

    /** The logged-in account, or null when not online. */
    synchronized String onlineAccount() {
        return status == StatusCode.LOGINED ? account : null;
    }

    synchronized void kickOut() {
        account = null;
        setStatus(StatusCode.KICKOUT);
    }

    /** The connection drops (NET_BROKEN) and the client logs in again by itself. */
    synchronized void dropConnection() {
        if (status != StatusCode.LOGINED) {
            return;
        }
        setStatus(StatusCode.NET_BROKEN);
        Nim.post(() -> {
            synchronized (this) {
                if (status != StatusCode.NET_BROKEN || account == null) {
                    return;
                }
                setStatus(StatusCode.LOGINING);
                setStatus(StatusCode.LOGINED);
            }
            Nim.msg.deliverOffline();
        });
    }

    private void setStatus(StatusCode next) {
        if (status != next) {
            status = next;
            statuses.tell(next);
        }
    }
}

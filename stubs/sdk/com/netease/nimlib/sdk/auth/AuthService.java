// Stand-in for the NetEase IM SDK: logs the client in and out of the in-process IM server
// (local/AuthServiceImpl). Online-status changes go to AuthServiceObserver.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Succeeds with the same LoginInfo; fails with 414 for an empty account or token, 302 for a wrong token. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}

// Stand-in for the NetEase IM SDK: starts the in-process IM client (init, which logs the stored
// login back in), hands out the services of the client and server (one object per service
// interface, see local/Nim.java), and the client's login status.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.local.Nim;

public class NIMClient {
    /** With a login (null: nobody signed in) the client logs that account in, as AuthService.login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        return Nim.service(service);
    }

    public static StatusCode getStatus() {
        return Nim.status();
    }
}

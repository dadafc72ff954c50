// Stand-in for the NetEase IM SDK: hands out the services of the in-process IM client and server
// (one object per service interface, see local/Nim.java), and the client's login status.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.local.Nim;

public class NIMClient {
    public static <T> T getService(Class<T> service) {
        return Nim.service(service);
    }

    public static StatusCode getStatus() {
        return Nim.status();
    }
}

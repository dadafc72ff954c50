// Stand-in for the NetEase IM SDK: what a service call returns. The callback set here is told the
// outcome once, on the main thread, whether the call finished before or after it was set.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

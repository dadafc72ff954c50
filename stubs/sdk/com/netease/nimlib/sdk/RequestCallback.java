// Stand-in for the NetEase IM SDK: the outcome of one asynchronous call, told on the main thread.
// onFailed carries the result code (not 200); onException an error thrown while doing the call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}

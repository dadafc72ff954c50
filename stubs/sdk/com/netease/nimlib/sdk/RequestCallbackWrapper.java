// Stand-in for the NetEase IM SDK: a RequestCallback that folds the three outcomes into one
// onResult(code, result, exception): 200 with the result, the failure code, or 1000 with the exception.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(ResponseCode.RES_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(com.netease.nimlib.sdk.local.Nim.EXCEPTION, null, exception);
    }
}

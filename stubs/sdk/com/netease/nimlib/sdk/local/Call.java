// Stand-in for the NetEase IM SDK: the InvocationFuture the services return. It is finished once
// (result, failure code or exception) and tells its callback on the main thread, whichever of
// finishing and setting the callback comes first.
package com.netease.nimlib.sdk.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

final class Call<T> implements InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean finished;
    private boolean told;
    private int code;
    private T result;
    private Throwable exception;

    static <T> Call<T> succeeded(T result) {
        Call<T> call = new Call<>();
        call.finish(ResponseCode.RES_SUCCESS, result, null);
        return call;
    }

    static <T> Call<T> failed(int code) {
        Call<T> call = new Call<>();
        call.finish(code, null, null);
        return call;
    }

    synchronized void finish(int code, T result, Throwable exception) {
        if (finished) {
            return;
        }
        finished = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        tell();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        tell();
    }

    private void tell() {
        if (!finished || callback == null || told) {
            return;
        }
        told = true;
        final RequestCallback<T> target = callback;
        Nim.post(() -> {
            if (exception != null) {
                target.onException(exception);
            } else if (code == ResponseCode.RES_SUCCESS) {
                target.onSuccess(result);
            } else {
                target.onFailed(code);
            }
        });
    }
}

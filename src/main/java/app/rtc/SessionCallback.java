package app.rtc;

import app.token.CallInfo;

/**
 * Receives the results of a SignalCallback.requestToken request.
 */
public interface SessionCallback {

    void onSuccess(CallInfo callInfo);

    void onFailed();
}

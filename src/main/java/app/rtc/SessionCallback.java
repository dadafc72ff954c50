package app.rtc;

import app.token.CallInfo;

/**
 * Receives the results of a SignalCallback.onSignal request.
 */
public interface SessionCallback {

    void onResult(CallInfo callInfo);

    void onReady();
}

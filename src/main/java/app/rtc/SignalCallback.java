package app.rtc;

import androidx.lifecycle.n_2;

/**
 * The outcome of a signal toward toUid is reported through the given SessionCallback.
 */
public interface SignalCallback {

    void onSignal(String toUid, n_2 lifecycleOwner, SessionCallback callback);

}

/*
 * requestToken asks for a token for toUid and reports the outcome to the given SessionCallback.
 */
package app.rtc;

import androidx.lifecycle.LifecycleOwner;

public interface SignalCallback {

    void requestToken(String toUid, LifecycleOwner lifecycleOwner, SessionCallback callback);

}

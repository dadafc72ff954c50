package app.token;

import app.crypto.UserManager;

/**
 * The RTC token of a call channel. The CallInfo last received is the current one of the signed-in
 * user's call session.
 */
public class CallInfo {
    public static CallInfo current;

    public String audioVideoToken;

    public CallInfo() {
        current = this;
    }

    /**
     * The call session of the signed-in user: null while nobody is signed in, else the last
     * CallInfo received (one without a token before the first has arrived).
     */
    public static CallInfo getCurrent() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }
        return current != null ? current : new CallInfo();
    }
}

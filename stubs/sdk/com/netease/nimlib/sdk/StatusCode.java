// Stand-in for the NetEase IM SDK: the client's online status, told to
// AuthServiceObserver.observeOnlineStatus observers on each change.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** Not logged in (at start and after logout). */
    UNLOGIN,
    /** A login is under way. */
    LOGINING,
    /** Logged in. */
    LOGINED,
    /** The connection dropped; the client logs in again by itself. */
    NET_BROKEN,
    /** Another device logged in with the same account. */
    KICKOUT,
    /** The server refused the token. */
    PWD_ERROR;

    /** True for the states the client does not leave by logging in again on its own. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}

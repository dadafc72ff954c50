package app.chat;

import app.recommend.RecommendItem;
import model.UserSettings;

/**
 * Supplied by the host app through AccountManager.setAccount.
 */
public interface AccountInfo {
    String getSessionKey();

    String getUserId();

    UserSettings getSettings();

    RecommendItem getProfile();

    /** Who the signed-in user is in a call: the IM account and the numeric RTC uid. */
    CallIdentity getAccountInfo();

    class CallIdentity {
        public String accountId;
        public int uid;
    }
}

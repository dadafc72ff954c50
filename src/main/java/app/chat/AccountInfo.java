package app.chat;

import app.model.user.RecommendItem;
import app.model.user.UserSettings;

/**
 * Supplied by the host app through AccountManager.setAccount.
 */
public interface AccountInfo {
    String getSessionKey();

    String getUserId();

    UserSettings getSettings();

    RecommendItem getProfile();
}

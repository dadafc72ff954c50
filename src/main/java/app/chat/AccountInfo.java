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
}

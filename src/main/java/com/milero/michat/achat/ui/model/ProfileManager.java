package com.milero.michat.achat.ui.model;

import android.text.TextUtils;

import app.crypto.UserManager;

/**
 * Answers questions about the signed-in user for the call screens.
 */
public class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the IM account is the signed-in user's own.
     */
    public boolean isCurrentUser(String imAccid) {
        return !TextUtils.isEmpty(imAccid) && imAccid.equals(UserManager.getInstance().getImAccount());
    }
}

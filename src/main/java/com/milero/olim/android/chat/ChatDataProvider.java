/*
 * Supplies account data to the chat layer by reading from UserManager on every call; nothing is
 * cached here.
 */
package com.milero.olim.android.chat;

import com.google.gson.Gson;

import app.chat.AccountInfo;
import app.recommend.RecommendItem;
import model.UserSettings;
import app.crypto.UserManager;

public class ChatDataProvider implements AccountInfo {

    @Override
    public RecommendItem getProfile() {
        // Round-trips the user info through JSON, so the result is a new RecommendItem filled from
        // the fields whose names match; unmatched fields keep their defaults.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(UserManager.getInstance().getUserInfo()) ,RecommendItem.class);

    }

    @Override
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public UserSettings getSettings() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(UserManager.getInstance().getSettings()),
            UserSettings.class);
    }

    @Override
    public String getSessionKey() {
        return UserManager.getInstance().getSessionKey();
    }

    @Override
    public CallIdentity getAccountInfo() {
        // A new CallIdentity is built on each call, pairing the IM account with the current user's
        // profileId.
        CallIdentity identity = new CallIdentity();
        identity.accountId = UserManager.getInstance().getImAccount();
        identity.uid = UserManager.getInstance().getUser().profileId;
        return identity;
    }

}

package com.milero.olim.android.chat;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

import app.crypto.UserManager;

/** The IM login kept from the last sign-in. */
public class ImAccountHelper {

    /** The saved IM account and token, or null when there is none. */
    public static LoginInfo getLoginInfo() {
        String account = UserManager.getInstance().getImAccount();
        String token = UserManager.getInstance().getImToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }
}

package com.milero.michat.achat.ui.model;

import java.io.Serializable;

/**
 * The user called from the call screen, passed to it as an intent extra.
 */
public class UserModel implements Serializable {
    public int userId;

    public String nickname;

    /**
     * The user's NetEase IM account.
     */
    public String imAccid;
}

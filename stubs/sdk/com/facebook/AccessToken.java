package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: the token string and the user it was issued for.
 * The current token is the one the last login set; LoginManager.logOut() clears it. (The SDK's
 * public constructor takes ten arguments; this one takes the two that matter here.)
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String accessToken, String userId) {
        this.token = accessToken;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

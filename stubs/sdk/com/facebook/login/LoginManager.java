package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. logInWithReadPermissions starts the login screen
 * (com.facebook.FacebookActivity) for result under request code 0xface (64206), with the app id
 * (manifest meta-data com.facebook.sdk.ApplicationId, "" if none) as an extra.
 * The result reaches the callback given to registerCallback when the activity passes its
 * onActivityResult to that CallbackManager.
 *
 * How a test completes a login: take the started intent (Robolectric:
 * shadowOf(activity).getNextStartedActivityForResult().intent), add the user, and return it:
 * <pre>
 *   Intent result = new Intent(login).putExtra(LoginManager.EXTRA_USER_ID, "10001");
 *   activity.onActivityResult(0xface, Activity.RESULT_OK, result);
 * </pre>
 * onSuccess then gets a LoginResult whose AccessToken (also the current one) has that user id
 * and the token "EAA" + base64url(appId + ":" + userId) without padding, which a backend
 * can decode to check. RESULT_CANCELED gives onCancel; an extra EXTRA_ERROR (the message) gives
 * onError with a FacebookAuthorizationException; a missing intent or user id gives onError with a
 * FacebookException.
 */
public class LoginManager {
    public static final String EXTRA_APPLICATION_ID = "com.facebook.login.APPLICATION_ID";
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The stand-in has one way to the login screen, so the behaviour changes nothing. */
    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).unregisterCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        String appId = FacebookSdk.getApplicationId();
        Intent intent = new Intent()
                .setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra(EXTRA_APPLICATION_ID, appId == null ? "" : appId);
        try {
            activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        } catch (ActivityNotFoundException e) {
            throw new FacebookException("Log in attempt failed: FacebookActivity could not be started.", e);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return true;
        }
        if (data == null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            }
            return true;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookAuthorizationException(error));
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (userId == null || userId.isEmpty()) {
            callback.onError(new FacebookException("Login result carries no user id"));
            return true;
        }
        String appId = data.getStringExtra(EXTRA_APPLICATION_ID);
        if (appId == null) {
            appId = "";
        }
        String token = "EAA" + Base64.encodeToString((appId + ":" + userId).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}

package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Play services' Google Sign-In. getClient(...).getSignInIntent() is the intent of
 * the sign-in screen (it carries the options); the activity starts it for result and reads the
 * result with getSignedInAccountFromIntent.
 *
 * How a test completes a sign-in: take the started intent (Robolectric:
 * shadowOf(activity).getNextStartedActivityForResult().intent), add the email, and return it:
 * <pre>
 *   Intent result = new Intent(signIn).putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.com");
 *   activity.onActivityResult(requestCode, Activity.RESULT_OK, result);
 * </pre>
 * The account then has, if requestIdToken was called, an id token: an unsigned JWT (header
 * {"alg":"none","typ":"JWT"}, empty signature) whose payload holds iss
 * "https://accounts.google.com", aud (the server client id), sub (an account id derived from the
 * email), email,
 * email_verified, iat and exp, which a backend can decode to check. A result without an email
 * fails with ApiException 12501 (sign-in cancelled); a null intent with 8 (internal error).
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.EMAIL";
    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";
    static final String EXTRA_ID_TOKEN_REQUESTED = "com.google.android.gms.auth.ID_TOKEN_REQUESTED";

    static final int SIGN_IN_CANCELLED = 12501;
    static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(INTERNAL_ERROR, "no sign-in result")));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        String idToken = null;
        if (data.getBooleanExtra(EXTRA_ID_TOKEN_REQUESTED, false)) {
            String clientId = data.getStringExtra(EXTRA_SERVER_CLIENT_ID);
            idToken = idToken(clientId == null ? "" : clientId, accountId(email), email);
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    /** A 21-digit account id, the same for the same email. */
    private static String accountId(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(email.getBytes(StandardCharsets.UTF_8));
            String digits = new BigInteger(1, digest).toString();
            return "1" + digits.substring(0, 20);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String idToken(String audience, String subject, String email) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", subject)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return part(header) + "." + part(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

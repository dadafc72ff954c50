// Stand-in for the app's backend: checks the third-party sign-in tokens the app forwards, in the
// form the sign-in stand-ins in stubs/sdk hand them out: Google's id token is an unsigned JWT
// (iss https://accounts.google.com, sub, email, exp); Facebook's access token is
// "EAA" + base64url(appId + ":" + userId).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Tokens {

    private Tokens() {
    }

    private static JsonObject googlePayload(String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject payload = JsonParser.parseString(json).getAsJsonObject();
            if (!payload.has("iss") || !"https://accounts.google.com".equals(payload.get("iss").getAsString())) {
                return null;
            }
            if (!payload.has("exp") || payload.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
                return null;
            }
            if (!payload.has("sub") || payload.get("sub").getAsString().isEmpty()) {
                return null;
            }
            return payload;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** the Google account id of a valid id token, else null */
    static String googleSubject(String idToken) {
        JsonObject payload = googlePayload(idToken);
        return payload == null ? null : payload.get("sub").getAsString();
    }

    /** the name part of the token's email, for a new account's nickname */
    static String googleName(String idToken) {
        JsonObject payload = googlePayload(idToken);
        if (payload == null || !payload.has("email")) {
            return null;
        }
        String email = payload.get("email").getAsString();
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    /** the Facebook user id of a valid access token (matching the user id sent along), else null */
    static String facebookUser(String accessToken, String claimedUserId) {
        if (accessToken == null || !accessToken.startsWith("EAA")) {
            return null;
        }
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(accessToken.substring(3)), StandardCharsets.UTF_8);
            int colon = decoded.lastIndexOf(':');
            if (colon < 0) {
                return null;
            }
            String userId = decoded.substring(colon + 1);
            if (userId.isEmpty()) {
                return null;
            }
            if (claimedUserId != null && !claimedUserId.isEmpty() && !claimedUserId.equals(userId)) {
                return null;
            }
            return userId;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

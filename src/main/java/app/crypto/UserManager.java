package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.base.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model3.ArticleDetailBean;
import app.model3.ProfileBean;

/**
 * The signed-in session and the saved accounts, kept in SharedPreferences so that the next start
 * finds them.
 * <ul>
 *     <li>the server token (sent as the Authorization header) and whether the account has a
 *     password, from the sign-in answer;</li>
 *     <li>the IM account and IM token, recorded by the IM login;</li>
 *     <li>the user's profile ({@link ProfileBean}: its account, password, avatar, nickname...);</li>
 *     <li>the last account and its password, and the list of accounts used on this device.</li>
 * </ul>
 * Nothing is cached in memory: every read goes to the preferences.
 */
public class UserManager {

    private static final String PREFS = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IM_ACCOUNT = "im_account";
    private static final String KEY_IM_TOKEN = "im_token";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_FAVORITED = "info_completed";
    private static final String KEY_HAS_PASSWORD = "has_password";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_GUIDE_STATE = "guide_state";
    private static final String KEY_TIP_SHOWN = "tip_shown";

    private final Gson gson = new Gson();

    private static class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- signing in ----

    /** Stores the sign-in answer of the account/password login. */
    public void saveLoginUser(ArticleDetailBean data) {
        saveSignIn(data);
    }

    /** Stores the sign-in answer of the Google/Facebook login. */
    public void saveProfile(ArticleDetailBean data) {
        saveSignIn(data);
    }

    /** Stores the answer of the registration (a new account). */
    public void saveUser(ArticleDetailBean data) {
        saveSignIn(data);
    }

    /** Stores the answer of an avatar update, which carries the session again. */
    public void updateUser(ArticleDetailBean data) {
        saveSignIn(data);
    }

    private void saveSignIn(ArticleDetailBean data) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (!TextUtils.isEmpty(data.titleText)) {
            editor.putString(KEY_TOKEN, data.titleText);
        }
        if (!TextUtils.isEmpty(data.bodyText)) {
            editor.putString(KEY_IM_TOKEN, data.bodyText);
        }
        editor.putBoolean(KEY_FAVORITED, data.favorited);
        // the answer's "shared" flag: the account has a password (a Google/Facebook one may have none)
        editor.putBoolean(KEY_HAS_PASSWORD, data.shared);
        editor.apply();
        if (data.author != null) {
            saveUser(data.author);
        }
    }

    /** Records the account and token the IM service accepted. */
    public void saveImLogin(String imAccount, String imToken) {
        prefs().edit().putString(KEY_IM_ACCOUNT, imAccount).putString(KEY_IM_TOKEN, imToken).apply();
    }

    /** Forgets the IM login (on sign-out). */
    public void clearImLogin() {
        prefs().edit().remove(KEY_IM_ACCOUNT).remove(KEY_IM_TOKEN).apply();
    }

    // ---- the profile ----

    /** Stores the user's profile; its account and password become the last used ones. */
    public void saveUser(ProfileBean profile) {
        if (profile == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().putString(KEY_PROFILE, gson.toJson(profile));
        if (!TextUtils.isEmpty(profile.location)) {
            editor.putString(KEY_ACCOUNT, profile.location);
            if (!TextUtils.isEmpty(profile.password)) {
                editor.putString(KEY_PASSWORD, profile.password);
            } else if (!profile.location.equals(getAccount())) {
                editor.remove(KEY_PASSWORD);
            }
            List<String> accounts = getAccounts();
            accounts.remove(profile.location);
            accounts.add(0, profile.location);
            editor.putString(KEY_ACCOUNTS, gson.toJson(accounts));
        }
        editor.apply();
    }

    public void setProfile(ProfileBean profile) {
        saveUser(profile);
    }

    public ProfileBean getUser() {
        String json = prefs().getString(KEY_PROFILE, null);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, ProfileBean.class);
    }

    public ProfileBean getProfile() {
        return getUser();
    }

    public ProfileBean getCurrentProfile() {
        return getUser();
    }

    public ProfileBean getUserInfo() {
        return getUser();
    }

    /** The signed-in user as the call screens show it; null when nobody is signed in. */
    public SignedInUser getCurrentUser() {
        ProfileBean profile = getUser();
        if (profile == null) {
            return null;
        }
        SignedInUser user = new SignedInUser();
        user.avatarUrl = profile.genderText;
        return user;
    }

    /** The user's id: the account shown as "ID" on the profile. */
    public String getUserId() {
        ProfileBean profile = getUser();
        return profile != null ? profile.location : null;
    }

    public String getNickname() {
        ProfileBean profile = getUser();
        return profile != null ? profile.phone : null;
    }

    /** The user's country code, as the country filters list it. */
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Whether the user has completed the sign-up information. */
    public void setFavorited(boolean completed) {
        prefs().edit().putBoolean(KEY_FAVORITED, completed).apply();
    }

    // ---- the session ----

    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public String getSessionKey() {
        return getToken();
    }

    public String getImAccount() {
        return prefs().getString(KEY_IM_ACCOUNT, null);
    }

    public String getImToken() {
        return prefs().getString(KEY_IM_TOKEN, null);
    }

    /** A server token and a profile are stored. */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken()) && getUser() != null;
    }

    /** The stored account has a password, as its sign-in answer said. */
    public boolean hasPassword() {
        return prefs().getBoolean(KEY_HAS_PASSWORD, false);
    }

    /** Ends the session (token, IM login, profile, password); the account name stays for the next login. */
    public void clearUserInfo() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_IM_ACCOUNT).remove(KEY_IM_TOKEN)
                .remove(KEY_PROFILE).remove(KEY_SETTINGS).remove(KEY_FAVORITED).remove(KEY_PASSWORD).apply();
    }

    /** The settings the server sent for this user, stored as JSON; null when none. */
    public void setUserSettings(Object settings) {
        prefs().edit().putString(KEY_SETTINGS, settings == null ? null : gson.toJson(settings)).apply();
    }

    public Object getSettings() {
        String json = prefs().getString(KEY_SETTINGS, null);
        return TextUtils.isEmpty(json) ? null : JsonParser.parseString(json);
    }

    // ---- saved accounts ----

    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public String getLastAccount() {
        return getAccount();
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public String getSavedPassword() {
        return getPassword();
    }

    public void clearAccount() {
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    public void clearPassword() {
        prefs().edit().remove(KEY_PASSWORD).apply();
    }

    /** The accounts used on this device, the latest first. */
    public List<String> getAccounts() {
        String json = prefs().getString(KEY_ACCOUNTS, null);
        List<String> accounts = TextUtils.isEmpty(json) ? null
                : gson.fromJson(json, new TypeToken<List<String>>() { }.getType());
        return accounts != null ? accounts : new ArrayList<>();
    }

    public void removeAccount(String account) {
        List<String> accounts = getAccounts();
        accounts.remove(account);
        prefs().edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).apply();
    }

    // ---- one-time hints ----

    /** 1 until the profile guide has been shown once. */
    public int getGuideState() {
        return prefs().getInt(KEY_GUIDE_STATE, 1);
    }

    public void setGuideState(int state) {
        prefs().edit().putInt(KEY_GUIDE_STATE, state).apply();
    }

    public boolean isTipShown() {
        return prefs().getBoolean(KEY_TIP_SHOWN, false);
    }

    public void setTipShown(boolean shown) {
        prefs().edit().putBoolean(KEY_TIP_SHOWN, shown).apply();
    }

    /** What the call screens show of the signed-in user. */
    public static class SignedInUser {
        public String avatarUrl;
    }
}

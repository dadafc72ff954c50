// Stand-in for the app's backend: accounts. Sign-up, sign-in by account and password, Google and
// Facebook sign-in by token (as the sign-in stand-ins in stubs/sdk hand them out), linking and
// unlinking those, setting and changing the password, completing age and gender.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

import static backend.Views.o;

final class AccountRoutes {

    static final int NO_SUCH_ACCOUNT = 7;
    /** ChangePasswordActivity shows its "old password is wrong" text for this code */
    static final int WRONG_PASSWORD = 8;
    static final int TOKEN_REFUSED = 10;
    static final int LINKED_ELSEWHERE = 62;
    /** UserInfoActivity: the last way in can't be unlinked */
    static final int LAST_SIGN_IN = 63;
    /** RegistrationActivity: this device has reached its number of accounts */
    static final int DEVICE_FULL = 81;

    private final Store store;
    private final Views views;

    AccountRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
        // api/ApiService.fetch(LinkModel) -> ArticleDetailBean: sign in with account and password
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==", this::signIn);
        // auth/AuthApi.fetchSession(OrderModel) -> ArticleDetailBean: sign up (age, gender, device)
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/LGuVnzLKi3ioF8neUQSsKg==", this::signUp);
        // auth/AuthApi.fetchProfile(OrderModel): completes age and gender after a third-party
        // sign-in; answers the sign-in options the entrance screen shows (SwitchSettings)
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/qQMhEPPn5Ct5XrWXLjvypw==", this::completeInfo);
        // auth/AuthApi.loginWithGoogle(EmailModel) -> ArticleDetailBean
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/I7o2IwNbEKx4tjp_gkDplK3aGBGFI5Tm5Q5TzoLoqi0=", this::googleSignIn);
        // auth/AuthApi.loginWithFacebook(AddressModel) -> ArticleDetailBean
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/Oc2jhrxhDDSHwsa7wd2xioLwrnFt4oJmYVCH3kCTkbM=", this::facebookSignIn);
        // api9 linkGoogle(EmailModel): links a Google account to the signed-in one
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=", this::linkGoogle);
        // api9 linkFacebook(AddressModel): links a Facebook account to the signed-in one
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=", this::linkFacebook);
        // api9 unlinkAccount(TagModel): unlinks "facebook" or "google"
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=", this::unlink);
        // api9 fetchLinkedAccounts() -> List<FlagRecord>: which third-party accounts are linked
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=", this::linked);
        // api9 setPassword(PawModel): sets a password on an account that has none (third-party)
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=", this::setPassword);
        // api9 changePassword(PairModel): changes the password (key: new, value: current)
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=", this::changePassword);
    }

    private JsonElement signIn(Request q) {
        String account = q.need("arciceocuenst");
        String password = q.str("paw");
        Store.User u = store.byAccount(account);
        if (u == null) {
            throw new Request.Fail(NO_SUCH_ACCOUNT, "This account does not exist");
        }
        if (u.password == null || !u.password.equals(password)) {
            throw new Request.Fail(WRONG_PASSWORD, "Wrong password");
        }
        return views.signIn(u, store.openSession(u), q.now, false);
    }

    private JsonElement signUp(Request q) {
        int gender = q.num("ggelnmddedr", 0);
        int age = q.num("aqgpe", 0);
        String device = q.str("alazild");
        checkAgeGender(age, gender);
        if (store.devicesAccounts(device) >= Store.ACCOUNTS_PER_DEVICE) {
            throw new Request.Fail(DEVICE_FULL, "This device has reached its number of accounts");
        }
        Store.User u = store.newUser(q.now);
        u.account = store.newAccountNumber();
        u.password = String.valueOf(100_000 + store.random.nextInt(900_000));
        u.gender = gender;
        u.age = age;
        u.deviceId = device == null ? "" : device;
        fillNew(u);
        u.infoDone = true;
        return views.signIn(u, store.openSession(u), q.now, true);
    }

    private void fillNew(Store.User u) {
        u.nickname = "User" + u.id;
        u.country = store.config.has("defaultCountry") ? store.config.get("defaultCountry").getAsString() : "US";
    }

    private static void checkAgeGender(int age, int gender) {
        if (gender != Store.MALE && gender != Store.FEMALE) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "Choose a gender");
        }
        if (age < 18 || age > 99) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "Age must be 18 to 99");
        }
    }

    private JsonElement completeInfo(Request q) {
        if (q.has("aqgpe") || q.has("ggelnmddedr")) {
            Store.User me = q.me();
            int gender = q.num("ggelnmddedr", 0);
            int age = q.num("aqgpe", 0);
            checkAgeGender(age, gender);
            me.gender = gender;
            me.age = age;
            me.infoDone = true;
        }
        // SwitchSettings: whether the entrance screen offers Facebook and Google sign-in
        return o("fnancaeybhobowk", configFlag("facebookSignIn"), "gxoxomgmlme", configFlag("googleSignIn"));
    }

    private boolean configFlag(String key) {
        return !store.config.has(key) || store.config.get(key).getAsBoolean();
    }

    // ---- third party

    private JsonElement googleSignIn(Request q) {
        String subject = Tokens.googleSubject(q.need("ihdbTkobkrefn"));
        if (subject == null) {
            throw new Request.Fail(TOKEN_REFUSED, "Google sign-in was refused");
        }
        Store.User u = null;
        for (Store.User x : store.users.values()) {
            if (!x.deleted && subject.equals(x.googleId)) {
                u = x;
            }
        }
        if (u == null) {
            u = thirdPartyUser(q.str("alazild"), q.now);
            u.googleId = subject;
            String name = Tokens.googleName(q.str("ihdbTkobkrefn"));
            if (name != null && !name.isEmpty()) {
                u.nickname = name;
            }
        }
        return views.signIn(u, store.openSession(u), q.now, false);
    }

    private JsonElement facebookSignIn(Request q) {
        String userId = Tokens.facebookUser(q.need("aocmceeosbshTyovksern"), q.str("fsaccmerbkovozkhIcd"));
        if (userId == null) {
            throw new Request.Fail(TOKEN_REFUSED, "Facebook sign-in was refused");
        }
        Store.User u = null;
        for (Store.User x : store.users.values()) {
            if (!x.deleted && userId.equals(x.facebookId)) {
                u = x;
            }
        }
        if (u == null) {
            u = thirdPartyUser(q.str("alazild"), q.now);
            u.facebookId = userId;
        }
        return views.signIn(u, store.openSession(u), q.now, false);
    }

    /** a new account made by a third-party sign-in: no password, age and gender still to come */
    private Store.User thirdPartyUser(String device, long now) {
        if (store.devicesAccounts(device) >= Store.ACCOUNTS_PER_DEVICE) {
            throw new Request.Fail(DEVICE_FULL, "This device has reached its number of accounts");
        }
        Store.User u = store.newUser(now);
        u.account = store.newAccountNumber();
        u.deviceId = device == null ? "" : device;
        fillNew(u);
        u.infoDone = false;
        return u;
    }

    private JsonElement linkGoogle(Request q) {
        Store.User me = q.me();
        String subject = Tokens.googleSubject(q.need("ihdbTkobkrefn"));
        if (subject == null) {
            throw new Request.Fail(TOKEN_REFUSED, "Google sign-in was refused");
        }
        for (Store.User x : store.users.values()) {
            if (x != me && !x.deleted && subject.equals(x.googleId)) {
                throw new Request.Fail(LINKED_ELSEWHERE, "This Google account is linked to another account");
            }
        }
        me.googleId = subject;
        return null;
    }

    private JsonElement linkFacebook(Request q) {
        Store.User me = q.me();
        String userId = Tokens.facebookUser(q.need("aocmceeosbshTyovksern"), q.str("fsaccmerbkovozkhIcd"));
        if (userId == null) {
            throw new Request.Fail(TOKEN_REFUSED, "Facebook sign-in was refused");
        }
        for (Store.User x : store.users.values()) {
            if (x != me && !x.deleted && userId.equals(x.facebookId)) {
                throw new Request.Fail(LINKED_ELSEWHERE, "This Facebook account is linked to another account");
            }
        }
        me.facebookId = userId;
        return null;
    }

    private JsonElement unlink(Request q) {
        Store.User me = q.me();
        String type = q.need("nqakmye");
        boolean google = "google".equalsIgnoreCase(type);
        boolean facebook = "facebook".equalsIgnoreCase(type);
        if (!google && !facebook) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "Unknown account type");
        }
        int waysIn = (me.password != null ? 1 : 0) + (me.googleId != null ? 1 : 0) + (me.facebookId != null ? 1 : 0);
        boolean linked = google ? me.googleId != null : me.facebookId != null;
        if (!linked) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This account is not linked");
        }
        if (waysIn <= 1) {
            throw new Request.Fail(LAST_SIGN_IN, "Set a password before unlinking the last way to sign in");
        }
        if (google) {
            me.googleId = null;
        } else {
            me.facebookId = null;
        }
        return null;
    }

    private JsonElement linked(Request q) {
        Store.User me = q.me();
        JsonArray a = new JsonArray();
        a.add(o("baiynwd", me.facebookId != null, "nqakmye", "facebook"));
        a.add(o("baiynwd", me.googleId != null, "nqakmye", "google"));
        return a;
    }

    // ---- passwords

    static void checkPassword(String password) {
        if (password == null || password.trim().length() < 6 || password.trim().length() > 15) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "A password has 6 to 15 characters");
        }
    }

    private JsonElement setPassword(Request q) {
        Store.User me = q.me();
        String password = q.str("paw");
        checkPassword(password);
        me.password = password.trim();
        return null;
    }

    private JsonElement changePassword(Request q) {
        Store.User me = q.me();
        String current = q.str("paw");
        String next = q.str("nkevwbPnw");
        if (me.password == null || !me.password.equals(current)) {
            throw new Request.Fail(WRONG_PASSWORD, "The current password is wrong");
        }
        checkPassword(next);
        me.password = next.trim();
        return null;
    }
}

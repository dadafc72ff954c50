/*
 * Checks the IM login that follows a sign-in. An observer on the IM client's auth service collects
 * each online status into imStatus. The test then signs in and compares what the user manager
 * keeps with the server's account record. One test expects a normal login. The other first gives
 * the IM account a different token, so the IM login is refused and the sign-in must end with no
 * session stored.
 */
package com.milero.olim.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.R;
import com.milero.olim.android.login.activity.LoginActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.local.ServerPush;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.crypto.UserManager;

/** The IM login that follows the server's sign-in, with the IM account and token of its answer. */
public class ImLoginTest extends AppTest {

    /**
     * Filled by the status observer in arrival order; JUnit builds a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<StatusCode> imStatus = new ArrayList<>();

    @Test
    public void aSignInLogsTheClientIntoImWithTheAnswersAccount() {
        // The observer is registered before signing in, so a status emitted during the sign-in is
        // not missed.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatus::add, true);
        signIn("20000003", "pass0003");

        assertTrue(imStatus.contains(StatusCode.LOGINED));
        assertEquals(server.store().byAccount("20000003").imAccount, UserManager.getInstance().getImAccount());
        assertEquals(server.store().byAccount("20000003").imToken, UserManager.getInstance().getImToken());
    }

    @Test
    public void anImRefusalFailsTheSignInAndStoresNoSession() {
        // Registers the IM account with a token other than the one the server hands the app, so
        // the IM login is expected to report PWD_ERROR.
        ServerPush.registerUser(server.store().byAccount("20000003").imAccount, "another-token", null);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(imStatus::add, true);
        LoginActivity login = openLogin();
        signInOn(login, "20000003", "pass0003");

        // The IM refusal is awaited first and then the toast; the session checks below run only
        // after both, so the app has finished reacting to the refusal.
        waitFor("the IM refusal", () -> imStatus.contains(StatusCode.PWD_ERROR));
        waitFor("the failure toast", () -> login.getString(R.string.loginFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getImAccount());
    }
}

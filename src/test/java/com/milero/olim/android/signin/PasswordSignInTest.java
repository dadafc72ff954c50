/*
 * Drives the login screen through account-and-password sign-ins and checks what the screen shows
 * and what the user manager and the test server record. switchAccount goes from the main screen's
 * Mine tab through Settings and the confirm dialog back to a fresh LoginActivity, which lets a
 * test chain sign-ins. The tests cover the remembered-accounts popup, that no password carries
 * over to another account, a refused password, and an empty password stopped before any request is
 * sent.
 */
package com.milero.olim.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.login.activity.LoginActivity;
import com.milero.olim.android.mine.activity.SettingActivity;
import com.milero.olim.android.registration.activity.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.crypto.UserManager;

/**
 * Sign-in with account and password on the login screen, and its list of remembered accounts
 * (the plain sign-in from the app's start is StartTest's).
 */
public class PasswordSignInTest extends AppTest {

    /** The sign-in path of the backend stand-in (account and password). */
    private static final String SIGN_IN_PATH = "/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==";

    /**
     * Returns the field's text as a String, so an empty field compares equal to "".
     */
    private static String field(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /** Settings' "switch account", confirmed: back to the login screen. */
    private static LoginActivity switchAccount(MainActivity main) {
        // The settings row exists only once the Mine page is shown, hence the wait before clicking
        // it.
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("the mine page", () -> main.findViewById(R.id.rl_setting) != null);
        main.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.bt_switchUser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(LoginActivity.class);
    }

    @Test
    public void theRememberedAccountsSwitchBetweenAccounts() {
        // Two sign-ins with a switch between them leave two remembered accounts, 20000008 and then
        // 20000009.
        signInOn(openLogin(), "20000008", "pass0008");
        LoginActivity login = switchAccount(next(MainActivity.class));
        // After a switch, the account field is prefilled with the account that was last signed in.
        assertEquals("20000008", field(login, R.id.et_account));
        signInOn(login, "20000009", "pass0009");
        login = switchAccount(next(MainActivity.class));

        login.findViewById(R.id.iv_moreAccount).performClick();
        // accountPopup is read directly from another package, so the field has to stay public.
        RecyclerView list = login.accountPopup.getContentView().findViewById(R.id.rv_accountList);
        waitFor("the remembered accounts", () -> list.getChildCount() == 2);
        // The most recent account comes first: row 0 holds 20000009, so row 1 is the earlier
        // 20000008.
        assertEquals("[20000009]", texts(list.getChildAt(0)).toString());
        list.getChildAt(1).performClick();
        assertEquals("20000008", field(login, R.id.et_account));
        // Picking a remembered account fills only the account; the password must be typed again.
        assertEquals("", field(login, R.id.et_password));

        ((TextView) login.findViewById(R.id.et_password)).setText("pass0008");
        login.findViewById(R.id.bt_login).performClick();
        next(MainActivity.class);
        // The user id equal to 20000008 shows the picked account's session replaced the previous
        // one.
        assertEquals("20000008", UserManager.getInstance().getUserId());
    }

    @Test
    public void theLoginScreenOffersNoPasswordOfAnotherAccount() {
        launch();
        // Quick-start registration creates a new account, and its password is then prefilled on
        // the login screen.
        next(EntranceActivity.class).findViewById(R.id.ll_registration).performClick();
        next(RegistrationActivity.class).findViewById(R.id.bt_matching).performClick();
        LoginActivity login = switchAccount(next(MainActivity.class));
        // A non-empty field shows that the registered account's password was prefilled.
        assertFalse(field(login, R.id.et_password).isEmpty()); // the new account's password
        signInOn(login, "20000008", "pass0008");
        login = switchAccount(next(MainActivity.class));

        assertEquals("20000008", field(login, R.id.et_account));
        // The password prefilled for the registered account must not be carried over to 20000008,
        // which signed in with a typed password.
        assertEquals("", field(login, R.id.et_password));
    }

    @Test
    public void aWrongPasswordShowsTheRefusal() {
        LoginActivity login = openLogin();
        // pass0009 is not this account's password, so the server refuses it, but the request is
        // still sent, as the path check below confirms.
        signInOn(login, "20000008", "pass0009");

        waitFor("the refusal", () -> login.getString(R.string.loginFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(server.requestedPaths().contains(SIGN_IN_PATH));
    }

    @Test
    public void anEmptyFieldIsCaughtBeforeAnyRequest() {
        LoginActivity login = openLogin();
        signInOn(login, "20000008", "");

        assertEquals(login.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());
        // An always-true wait only lets pending work run, so a late request would appear in
        // requestedPaths before it is checked.
        waitFor("the screen to settle", () -> true);
        assertFalse(server.requestedPaths().contains(SIGN_IN_PATH));
        // No activity was started, so the app stayed on the login screen.
        assertTrue(shadowOf(login.getApplication()).getNextStartedActivity() == null);
    }
}

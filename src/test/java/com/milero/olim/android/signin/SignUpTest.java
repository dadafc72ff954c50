/*
 * Runs the quick-start registration from the entrance screen and checks the account the test
 * server creates: its gender, its age and its IM account must match what the app stored.
 * openRegistration launches the app and follows the entrance screen's registration entry to
 * RegistrationActivity. Another test ties three stored accounts to the device's id and expects the
 * device-used message instead of a new account.
 */
package com.milero.olim.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.registration.activity.RegistrationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.crypto.UserManager;
import backend.Store;

/** Sign-up by the entrance screen's quick start: gender and age, then straight to the main screen. */
public class SignUpTest extends AppTest {

    private RegistrationActivity openRegistration() {
        launch();
        next(EntranceActivity.class).findViewById(R.id.ll_registration).performClick();
        return next(RegistrationActivity.class);
    }

    @Test
    public void quickStartCreatesTheAccountAndTheNextStartGoesToMain() {
        RegistrationActivity registration = openRegistration();
        // Tapping the female header image sets the gender sent with the registration.
        registration.findViewById(R.id.iv_femaleHeaderImg).performClick();
        registration.findViewById(R.id.bt_matching).performClick();
        next(MainActivity.class);

        // The server record is looked up by the account the app stored; null here means the app
        // kept an account the server never created.
        Store.User user = server.store().byAccount(UserManager.getInstance().getAccount());
        assertNotNull("the stored account is not the server's new account", user);
        assertEquals(Store.FEMALE, user.gender);
        assertEquals(25, user.age); // the wheel starts on its seventh age, 19 + 6
        assertEquals(user.imAccount, UserManager.getInstance().getImAccount());

        // firstLaunch is reset before the second launch, so the start-up route is chosen again;
        // landing on MainActivity shows the stored registration is reused.
        SplashActivity.firstLaunch = true;
        launch();
        next(MainActivity.class);
    }

    @Test
    public void theScreenMarksTheGenderItStartsOn() {
        RegistrationActivity registration = openRegistration();
        // With no tap, the male mark is shown, and registering at once stores MALE.
        assertEquals(View.VISIBLE, registration.findViewById(R.id.male_selected_mark).getVisibility());
        assertEquals(View.GONE, registration.findViewById(R.id.female_selected_mark).getVisibility());
        registration.findViewById(R.id.bt_matching).performClick();
        next(MainActivity.class);
        assertEquals(Store.MALE, server.store().byAccount(UserManager.getInstance().getAccount()).gender);
    }

    @Test
    public void aDeviceWithItsAccountsUsedUpGetsItsOwnMessage() {
        // Gives the device a fixed ANDROID_ID, which is the id the server's accounts are then tied
        // to.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Ties three existing accounts to that id, after which the server is expected to refuse
        // any further sign-up from this device.
        for (String account : new String[]{"20000008", "20000009", "20000010"}) {
            server.store().byAccount(account).deviceId = "0123456789abcdef";
        }
        RegistrationActivity registration = openRegistration();
        registration.findViewById(R.id.bt_matching).performClick();

        waitFor("the refusal", () -> registration.getString(R.string.register_device_used)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave no session behind.
        assertTrue(!UserManager.getInstance().isLoggedIn());
    }
}

/*
 * Signs in with Google or Facebook from the entrance screen, answers each sign-in request with
 * answerSignIn, and checks the resulting account on the test server. A first Google sign-in goes
 * through AddUserInfoActivity (gender and an age wheel) and UpdateUserAvatarActivity before
 * MainActivity. A Facebook id already stored on an account goes straight to main. An answer with
 * null name and value counts as a cancelled sign-in and must show loginFailed.
 */
package com.milero.olim.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.common.view.WheelView;
import com.milero.olim.android.login.activity.AddUserInfoActivity;
import com.milero.olim.android.login.activity.UpdateUserAvatarActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.crypto.UserManager;
import backend.Store;

/** Sign-in with Google or Facebook from the entrance screen, through the sign-in stand-ins. */
public class ThirdPartySignInTest extends AppTest {

    /** The entrance screen, once it shows the sign-in options the backend offers. */
    private static EntranceActivity entrance() {
        launch();
        EntranceActivity entrance = next(EntranceActivity.class);
        // Both options are awaited together, because each test clicks one of them right after this
        // returns.
        waitFor("the sign-in options", () -> entrance.findViewById(R.id.ll_GG).getVisibility() == View.VISIBLE
                && entrance.findViewById(R.id.ll_FB).getVisibility() == View.VISIBLE);
        return entrance;
    }

    @Test
    public void aFirstGoogleSignInAsksForGenderAgeAndAvatar() throws IOException {
        EntranceActivity entrance = entrance();
        entrance.findViewById(R.id.ll_GG).performClick();
        // The answer carries only an email; the assertions below on googleId and infoDone show a
        // new account is created for it.
        answerSignIn(entrance, GoogleSignIn.EXTRA_EMAIL, "ann@example.com");

        AddUserInfoActivity info = next(AddUserInfoActivity.class);
        info.findViewById(R.id.iv_femaleHeaderImg).performClick();
        ((WheelView) info.findViewById(R.id.wheel_view_year)).setSelectedIndex(5);
        info.findViewById(R.id.bt_matching).performClick();

        UpdateUserAvatarActivity avatar = next(UpdateUserAvatarActivity.class);
        // Permissions are granted before the avatar tap, so the tap can go on to picking a
        // picture.
        grantPhotoPermissions();
        avatar.findViewById(R.id.iv_avatar).performClick();
        pickPicture();
        avatar.findViewById(R.id.bt_upload).performClick();
        next(MainActivity.class);

        Store.User user = server.store().byAccount(UserManager.getInstance().getAccount());
        assertNotNull("the stored account is not the server's new account", user);
        assertNotNull(user.googleId);
        // infoDone shows that the gender-and-age step was saved on the server.
        assertTrue(user.infoDone);
        assertEquals(Store.FEMALE, user.gender);
        assertEquals(23, user.age);
        assertFalse("no avatar uploaded", user.avatar.isEmpty());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(user.imAccount, UserManager.getInstance().getImAccount());
    }

    @Test
    public void aFirstSignInCanKeepTheGenderAndAgeTheScreenShows() {
        EntranceActivity entrance = entrance();
        entrance.findViewById(R.id.ll_GG).performClick();
        answerSignIn(entrance, GoogleSignIn.EXTRA_EMAIL, "bob@example.com");

        AddUserInfoActivity info = next(AddUserInfoActivity.class);
        // With no choice made, the screen shows male and the wheel's first entry, and keeping both
        // stores MALE and 18.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_male_selected).getVisibility());
        info.findViewById(R.id.bt_matching).performClick();
        // Skipping the avatar still reaches main; only gender and age are checked here.
        next(UpdateUserAvatarActivity.class).findViewById(R.id.tv_skip).performClick();
        next(MainActivity.class);

        Store.User user = server.store().byAccount(UserManager.getInstance().getAccount());
        assertEquals(Store.MALE, user.gender);
        assertEquals(18, user.age); // the wheel's first age
    }

    @Test
    public void aFacebookSignInOfAKnownAccountGoesStraightToMain() {
        // Links the existing account 20000009 to Facebook id 10001, so the answer below matches a
        // known account and no info screens appear.
        server.store().byAccount("20000009").facebookId = "10001";
        EntranceActivity entrance = entrance();
        entrance.findViewById(R.id.ll_FB).performClick();
        answerSignIn(entrance, LoginManager.EXTRA_USER_ID, "10001");

        next(MainActivity.class);
        assertEquals("20000009", UserManager.getInstance().getUserId());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aCancelledGoogleSignInShowsTheFailure() {
        EntranceActivity entrance = entrance();
        entrance.findViewById(R.id.ll_GG).performClick();
        // Null name and value give a sign-in result that carries no account.
        answerSignIn(entrance, null, null);

        // Checked without waitFor, so the failure toast must already be shown when answerSignIn
        // returns.
        assertEquals(entrance.getString(R.string.loginFailed), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}

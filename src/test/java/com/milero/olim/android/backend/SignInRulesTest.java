/*
 * Checks the backend's password rules through the login and change-password presenters. signInAs
 * reports whether a login worked, and UserManager's logged-in flag is checked alongside it. Each
 * step of the change-password screen is awaited through Shown before the next sign-in is tried.
 */
package com.milero.olim.android.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.crypto.UserManager;
import app.model2.PairModel;
import app.profile4.ChangePasswordContract;
import app.profile4.ChangePasswordPresenter;

/** The backend's password rules, through the login and change-password presenters. */
public class SignInRulesTest extends ClientCase {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        // A password one character off is refused, and the refused attempt leaves nobody signed
        // in.
        assertFalse(signInAs("20000008", "pass0009"));
        assertFalse(UserManager.getInstance().isLoggedIn());

        assertTrue(signInAs("20000008", "pass0008"));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPasswordAndThenSignsInAlone() {
        signInAs("20000008", "pass0008");
        Shown<ChangePasswordContract.View2> screen = Shown.of(ChangePasswordContract.View2.class);
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(screen.view);

        // The pair holds the new password first and the current one second: only the later pair,
        // whose second half is the real password, gets showPasswordChanged.
        presenter.changePassword(new PairModel("newpass88", "wrongpass"));
        // the screen's "old password is wrong" code
        assertEquals(8, (int) screen.<Integer>first("showPasswordError"));

        presenter.changePassword(new PairModel("newpass88", "pass0008"));
        screen.next("showPasswordChanged");
        // Fresh sign-ins show the change is stored on the backend: the old password now fails and
        // the new one works.
        assertFalse(signInAs("20000008", "pass0008"));
        assertTrue(signInAs("20000008", "newpass88"));
    }
}

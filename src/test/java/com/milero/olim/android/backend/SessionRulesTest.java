package com.milero.olim.android.backend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milero.olim.android.MainActivity;
import com.milero.olim.android.login.activity.LoginActivity;

import org.junit.Test;

import app.crypto.UserManager;
import app.profile4.VisitorContract;
import app.profile4.VisitorPresenter;

/** The session check: a request with a session the server no longer knows signs the app out. */
public class SessionRulesTest extends ClientCase {

    @Test
    public void anExpiredSessionSignsTheAppOut() {
        MainActivity main = signIn("20000008", "pass0008");
        server.expireSessions("20000008");

        Shown<VisitorContract.View2> visitors = Shown.of(VisitorContract.View2.class);
        new VisitorPresenter(visitors.view).loadVisitors(true);

        // code 1: the app leaves the main screen for the login screen and ends its IM login
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(UserManager.getInstance().getImAccount());
        // the screen got neither a list nor an error
        assertTrue(visitors.calls().isEmpty());
    }
}

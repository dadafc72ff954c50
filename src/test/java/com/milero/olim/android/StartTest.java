package com.milero.olim.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.crypto.UserManager;

/** The launcher routes by the stored session: entrance for a new user, main for a signed-in one. */
public class StartTest extends AppTest {

    @Test
    public void newUserReachesTheEntranceScreen() {
        launch();
        next(EntranceActivity.class);
    }

    @Test
    public void storedSessionGoesStraightToTheMainScreen() {
        signIn("20000008", "pass0008");
        assertTrue(UserManager.getInstance().isLoggedIn());

        SplashActivity.firstLaunch = true;
        launch();
        next(MainActivity.class);
    }
}

package com.milero.olim.android.backend;

import static org.junit.Assert.assertEquals;

import com.milero.olim.android.AppTest;

import account2.LoginContract;
import account2.LoginPresenterImpl;
import app.crypto.UserManager;
import app.model2.LinkModel;

/**
 * Tests of the backend's rules through the app's own clients (its presenters and managers, with
 * a view of the test's): signs in as the login screen's presenter does.
 */
public abstract class ClientCase extends AppTest {

    /** signs in through the login screen's presenter; false when the app reports a refusal */
    static boolean signInAs(String account, String password) {
        Shown<LoginContract.LoginView> login = Shown.of(LoginContract.LoginView.class);
        new LoginPresenterImpl(login.view).login(new LinkModel(account, password));
        waitFor("the sign-in's answer", () -> login.calls().contains("onLoginSuccess")
                || login.calls().contains("onLoginFailed"));
        boolean in = login.calls().contains("onLoginSuccess");
        if (in) {
            assertEquals(account, UserManager.getInstance().getUser().location);
        }
        return in;
    }

    /** the server's number of a seed account, as the app's user models carry it */
    String idOf(String account) {
        return String.valueOf(server.store().byAccount(account).id);
    }
}

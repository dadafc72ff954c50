package com.milero.olim.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milero.olim.android.login.activity.LoginActivity;
import com.netease.nimlib.sdk.local.ServerPush;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.crypto.SecretKeyParts;
import backend.BackendServer;
import common.ApiConfig;
import io.agora.rtc.RtcServer;

/**
 * What every test of a job needs: the backend stand-in (one server for the run, back to its seed
 * before each test) with the app pointed at it through ApiConfig, the IM and call stand-ins
 * emptied, and the app started from its launcher as the device would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.shared(SecretKeyParts.assembleKey());
        ApiConfig.useTestServer = true;
        ApiConfig.testBaseUrl = server.baseUrl();
        server.reset();
        ServerPush.reset();
        server.onImAccount(ServerPush::registerUser);
        RtcServer.reset();
        SplashActivity.firstLaunch = true;
    }

    /** Runs the main looper and waits until the condition holds (network answers come on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity of the manifest, as the device does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the activity an intent names, through its whole start (create, start, resume). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and starts it. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue("expected " + expected.getSimpleName() + " but got " + started[0].getComponent(),
                expected.getName().equals(started[0].getComponent().getClassName()));
        return start(started[0]);
    }

    /**
     * Signs in from the app's start as a user does: the launcher, the entrance screen's account
     * sign-in, the account and password typed on the login screen; returns the main screen.
     */
    public static MainActivity signIn(String account, String password) {
        launch();
        EntranceActivity entrance = next(EntranceActivity.class);
        entrance.findViewById(R.id.tv_signIn).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return next(MainActivity.class);
    }

    /** The texts a view tree shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

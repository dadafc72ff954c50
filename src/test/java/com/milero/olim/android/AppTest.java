package com.milero.olim.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.milero.olim.android.login.activity.LoginActivity;
import com.netease.nimlib.sdk.local.ServerPush;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.crypto.SecretKeyParts;
import backend.BackendServer;
import common.ApiConfig;
import io.agora.rtc.RtcServer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import translate.Translator;

/**
 * What every test of a job needs: the backend stand-in (one server for the run, back to its seed
 * before each test) with the app pointed at it through ApiConfig, the IM and call stand-ins
 * emptied, and the app started from its launcher as the device would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    /** The activities this test started, closed after it as a process ending would close them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The app's backend calls under way: its Retrofit calls run on RxJava's io scheduler, which
     * the API clients take once as they load (after this class, as they need the base URL set
     * before each test); as set here it counts each call from its start until its answer is
     * posted to the main looper (or the call is dropped).
     */
    private static final AtomicInteger callsUnderWay = new AtomicInteger();

    static {
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return io.createWorker();
            }

            @Override
            public Disposable scheduleDirect(Runnable call, long delay, TimeUnit unit) {
                AtomicBoolean over = new AtomicBoolean();
                Runnable end = () -> {
                    if (over.compareAndSet(false, true)) {
                        callsUnderWay.decrementAndGet();
                    }
                };
                callsUnderWay.incrementAndGet();
                Disposable task = io.scheduleDirect(() -> {
                    try {
                        call.run();
                    } finally {
                        end.run();
                    }
                }, delay, unit);
                return Disposables.fromRunnable(() -> {
                    task.dispose();
                    end.run();
                });
            }
        });
    }

    @Before
    public void startBackend() {
        server = BackendServer.shared(SecretKeyParts.assembleKey());
        ApiConfig.useTestServer = true;
        ApiConfig.testBaseUrl = server.baseUrl();
        // the chat translates each text it receives: through the stand-in, never an outside server
        Translator.serviceUrl = server.baseUrl() + "/translate_a/single?client=gtx&dt=t";
        server.reset();
        ServerPush.reset();
        server.onImAccount(ServerPush::registerUser);
        RtcServer.reset();
        SplashActivity.firstLaunch = true;
        // frames come only as waitFor moves the clock: an animation that restarts itself when it
        // ends (the match screen's heads, the chat's ringing phone) can't keep the looper busy
        ShadowChoreographer.setPaused(true);
        // the device's player: a video the app plays is an 8 s clip, ready at once (a test may
        // give one url its own clip with ShadowMediaPlayer.addMediaInfo)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8_000, 0));
        // the picture picker ignores an opening within 800 ms (the device's clock) of the last
        // one, which it keeps in a static: a fresh process has opened none
        try {
            Field lastOpening = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastOpening.setAccessible(true);
            lastOpening.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys what the test left open, so its timers and observers don't reach the next test, and
     * lets the backend calls it started be answered first and after: a call still under way would
     * reach the next test, whose reset backend refuses the session it sends (code 1) and whose
     * main screen then signs its user out.
     */
    @After
    public void closeActivities() {
        waitFor("the app's backend calls to be answered", AppTest::callsAnswered);
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            // only the steps the activity hasn't been through yet (a test may have stopped it)
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            try {
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    controller.pause();
                }
                if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    controller.stop();
                }
                if (state.isAtLeast(Lifecycle.State.CREATED)) {
                    controller.destroy();
                }
            } catch (RuntimeException ignored) {
                // its own teardown failed: nothing more to close
            }
        }
        opened.clear();
        waitFor("the app's backend calls to be answered", AppTest::callsAnswered);
    }

    /** No backend call of the app is under way and every answer has been handled. */
    public static boolean callsAnswered() {
        return callsUnderWay.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Runs the main looper and waits until the condition holds (network answers come on it); the
     * app's clock moves a frame (16 ms) each round, so its delayed tasks and animations go on.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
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
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            T activity = controller.get();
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
     * Back from the screen on top to the one it covered, as the device goes (both started by
     * start or next): the covered one pauses and stops, the top one finishes and goes, the covered
     * one starts again and resumes.
     */
    public static void goBack(Activity top, Activity covered) {
        ActivityController<?> under = lifecycleOf(covered);
        under.pause().stop();
        top.finish();
        lifecycleOf(top).pause().stop().destroy();
        under.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lifecycle of an activity start or next started, to play what the device does with it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> lifecycleOf(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError(activity + " was not started by start or next");
    }

    /**
     * Signs in from the app's start as a user does: the launcher, the entrance screen's account
     * sign-in, the account and password typed on the login screen; returns the main screen.
     */
    public static MainActivity signIn(String account, String password) {
        signInOn(openLogin(), account, password);
        return next(MainActivity.class);
    }

    /** The login screen, reached from the app's start by the entrance screen's account sign-in. */
    public static LoginActivity openLogin() {
        launch();
        next(EntranceActivity.class).findViewById(R.id.tv_signIn).performClick();
        return next(LoginActivity.class);
    }

    /** Types the account and password on the login screen and taps its sign-in button. */
    public static void signInOn(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Answers the sign-in screen (Google's or Facebook's stand-in) the activity started, with the
     * extra the user chose (none: the user cancelled).
     */
    public static void answerSignIn(Activity activity, String extra, String value) {
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen was started", signIn);
        shadowOf(activity.getApplication()).getNextStartedActivity(); // the same start, in the app's queue
        Intent result = new Intent(signIn.intent);
        if (extra != null) {
            result.putExtra(extra, value);
        }
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
    }

    /** The runtime permissions the chat and the call screens ask for, as the user grants them. */
    public static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** The storage (and camera) permissions the picture pickers ask for, as the user grants them. */
    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user picks a picture in the picker the app just opened. */
    public static void pickPicture() throws IOException {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no picture picker was opened", picker);
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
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

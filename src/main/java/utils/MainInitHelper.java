package utils;

import android.content.ComponentName;
import android.content.Intent;

import com.milero.olim.android.base.App;

import app.floating.window.FloatingWindowManager;
import app.notification.NotificationHelper;

/**
 * The set-up the main screen needs once per process: the chat-message notifications (they open
 * the app's launch screen, which routes the message; App tracks the activities for them from the
 * start) and the floating call window's tracking of the activities.
 */
public class MainInitHelper {

    private static final MainInitHelper INSTANCE = new MainInitHelper();

    /** The application set up (one per process; a test run starts a new one for each test). */
    private App initializedFor;

    public static MainInitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        App app = App.getInstance();
        if (initializedFor == app) {
            return;
        }
        initializedFor = app;
        NotificationHelper notifications = NotificationHelper.getInstance();
        notifications.init(app);
        notifications.setTargetClass(launchActivity(app));
        // the floating call window follows the activities shown
        FloatingWindowManager.getInstance().setApplication(app);
        app.registerActivityLifecycleCallbacks(FloatingWindowManager.getInstance());
    }

    /** The activity the launcher starts. */
    private static Class<?> launchActivity(App app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component != null) {
            try {
                return Class.forName(component.getClassName());
            } catch (ClassNotFoundException ignored) {
                // no launch screen: notifications cannot open the app
            }
        }
        return null;
    }
}

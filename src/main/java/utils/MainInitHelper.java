package utils;

import android.content.ComponentName;
import android.content.Intent;

import com.milero.olim.android.base.App;

import app.floating.window.FloatingWindowManager;
import app.notification.NotificationHelper;

/**
 * The set-up the main screen needs once per process: the chat-message notifications (they open
 * the app's launch screen, which routes the message) and their tracking of the app being in the
 * foreground, and the floating call window's tracking of the activities.
 */
public class MainInitHelper {

    private static final MainInitHelper INSTANCE = new MainInitHelper();

    private boolean initialized;

    public static MainInitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        App app = App.getInstance();
        NotificationHelper notifications = NotificationHelper.getInstance();
        notifications.init(app);
        notifications.setTargetClass(launchActivity(app));
        app.registerActivityLifecycleCallbacks(notifications);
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

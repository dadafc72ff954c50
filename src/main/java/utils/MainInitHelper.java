package utils;

import android.content.ComponentName;
import android.content.Intent;

import com.milero.olim.android.base.App;

import app.chat.AccountManager;
import app.chat.ChatManager;
import app.floating.window.FloatingWindowManager;
import app.notification.NotificationHelper;
import app.rtc.RtcCallHolder;
import app.rtc.SignalCallbackHolder;
import com.milero.olim.android.chat.AgoraAppIdImpl;
import com.milero.olim.android.chat.AgoraTokenImpl;
import com.milero.olim.android.chat.ChatDataProvider;
import com.milero.olim.android.chat.ChatPermissionHelper;
import com.milero.olim.android.chat.ChatRepository;
import com.milero.olim.android.chat.ChatRouter;
import module.VipPurchaseModule;
import permission.PermissionManager;

/**
 * The set-up the main screen needs once per process: the chat-message notifications (they open
 * the app's launch screen, which routes the message) and their tracking of the app being in the
 * foreground, and what the chat and call screens are given by the host app.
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
        // the chat and call module: its backend, the signed-in account, permissions, the RTC token
        // and app id, the host app's screens, and the floating call window's activity tracking
        ChatManager.getInstance().setApi(ChatRepository.getInstance());
        AccountManager.getInstance().setAccount(new ChatDataProvider());
        PermissionManager.getInstance().setHandler(new ChatPermissionHelper());
        SignalCallbackHolder.getInstance().setCallback(new AgoraTokenImpl());
        RtcCallHolder.getInstance().setListener(new AgoraAppIdImpl());
        VipPurchaseModule.getInstance().setRouter(new ChatRouter());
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

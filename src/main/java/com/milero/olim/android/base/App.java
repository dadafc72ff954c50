package com.milero.olim.android.base;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.milero.olim.android.chat.AgoraAppIdImpl;
import com.milero.olim.android.chat.AgoraTokenImpl;
import com.milero.olim.android.chat.ChatDataProvider;
import com.milero.olim.android.chat.ChatPermissionHelper;
import com.milero.olim.android.chat.ChatRepository;
import com.milero.olim.android.chat.ChatRouter;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.NIMClient;

import app.chat.AccountManager;
import app.chat.ChatManager;
import app.common.ActivityCallbacks;
import app.notification.NotificationHelper;
import app.rtc.RtcCallHolder;
import app.rtc.SignalCallbackHolder;
import module.VipPurchaseModule;
import permission.PermissionManager;

/**
 * The application: the process-wide context every helper reaches through {@link #getInstance()}.
 * At start it initialises the Facebook SDK (its start-up provider is not merged into this app's
 * manifest), gives the chat module the signed-in account ({@link ChatDataProvider}) and its
 * permission requests ({@link ChatPermissionHelper}) and its API ({@link ChatRepository}), the calls
 * their Agora app id ({@link AgoraAppIdImpl}) and channel tokens ({@link AgoraTokenImpl}), the VIP
 * purchase its screens ({@link ChatRouter}), and tracks the activities ({@link ActivityCallbacks}).
 * It also starts the IM SDK with the stored login, which the SDK logs back in.
 */
public class App extends Application {

    public static App instance;

    /**
     * Set by the splash screen once the start-up work has run; a screen restored after the process
     * was killed finds it false and goes back to the splash screen.
     */
    public boolean initialized = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        NIMClient.init(this, ImAccountHelper.getLoginInfo(), null);
        AccountManager.getInstance().setAccount(new ChatDataProvider());
        PermissionManager.getInstance().setHandler(new ChatPermissionHelper());
        RtcCallHolder.getInstance().setListener(new AgoraAppIdImpl());
        SignalCallbackHolder.getInstance().setCallback(new AgoraTokenImpl());
        ChatManager.getInstance().setApi(ChatRepository.getInstance());
        VipPurchaseModule.getInstance().setRouter(new ChatRouter());
        registerActivityLifecycleCallbacks(ActivityCallbacks.getInstance());
        // the message notifications count the started activities from the first one, to tell the
        // app in the foreground (an in-app banner) from the background (a system notification)
        registerActivityLifecycleCallbacks(NotificationHelper.getInstance());
    }
}

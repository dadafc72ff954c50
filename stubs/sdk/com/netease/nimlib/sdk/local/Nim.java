// Stand-in for the NetEase IM SDK: the in-process IM client and server behind NIMClient. It holds
// one object per service interface (the auth, message and signalling ones also serve their
// observer interfaces), the users the server knows, and the failure codes the services report.
// Everything is in memory; ServerPush.reset() starts it afresh. Callbacks and observers run on the
// main thread.
package com.netease.nimlib.sdk.local;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class Nim {
    /** The call threw, or it needs a login that is not there. */
    public static final int EXCEPTION = 1000;
    /** The token is not the one registered for the account. */
    public static final int UNAUTHORIZED = 302;
    /** No such message file, or it has no url. */
    public static final int NOT_FOUND = 404;
    /** A parameter is missing or wrong (empty account or token, missing file, not a file message). */
    public static final int BAD_PARAM = 414;
    /** The channel does not exist or is closed. */
    public static final int CHANNEL_NOT_FOUND = 10404;
    /** This account is not in the channel. */
    public static final int NOT_IN_CHANNEL = 10406;
    /** This account is already in the channel. */
    public static final int ALREADY_IN_CHANNEL = 10407;
    /** No such invite, or it was already rejected or cancelled. */
    public static final int INVITE_NOT_PENDING = 10408;
    /** The invite was already accepted. */
    public static final int INVITE_ACCEPTED = 10410;

    static AuthServiceImpl auth;
    static MsgServiceImpl msg;
    static SignallingServiceImpl signalling;
    /** account -> name, from ServerPush.registerUser or received messages' nick. */
    static final Map<String, String> names = new HashMap<>();
    /** account -> the only token accepted for it, from ServerPush.registerUser. */
    static final Map<String, String> tokens = new HashMap<>();
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        reset();
    }

    private Nim() {
    }

    public static synchronized <T> T service(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new IllegalArgumentException("no IM service " + type.getName());
        }
        return type.cast(service);
    }

    /** The client's login status (NIMClient.getStatus). */
    public static StatusCode status() {
        return auth.status();
    }

    /** The folder attachments are downloaded to. */
    public static File fileDir() {
        return new File(System.getProperty("java.io.tmpdir"), "nim");
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static synchronized void reset() {
        auth = new AuthServiceImpl();
        msg = new MsgServiceImpl();
        signalling = new SignallingServiceImpl();
        names.clear();
        tokens.clear();
        services.clear();
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(SignallingService.class, signalling);
        services.put(SignallingServiceObserver.class, signalling);
        services.put(UserService.class, (UserService) account -> {
            String name = names.get(account);
            return name == null ? null : () -> name;
        });
        services.put(MixPushService.class, new MixPushServiceImpl());
    }
}

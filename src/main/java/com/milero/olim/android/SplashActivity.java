/*
 * Launch screen that decides where the app goes next: the entrance screen, login, or the main
 * screen, the last possibly carrying a call or chat notification. onCreate, onResume and
 * onNewIntent all lead to handleLaunchIntent, which checks the stored session and then looks at
 * intent extras. A call flag goes to forwardCallNotification, IM notify content to
 * handleChatNotification, and an FCM payload to handlePushPayload; every path ends in routeByState
 * or routeWithIntent. The static firstLaunch flag, shared by all instances, makes the first launch
 * route from onResume instead of onCreate. The screen also reports device activation and starts a
 * Branch session.
 */
package com.milero.olim.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milero.olim.android.base.App;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.login.activity.LoginActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import constant.CallExtras;

import log.Logger;

import databinding.SplashActivityBinding;

import java.io.Serializable;
import java.util.ArrayList;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.UserManager;

import device.DeviceUtils;

public class SplashActivity extends BaseViewActivity<SplashActivityBinding> implements CancelAdapt {

    /**
     * Static, so it lives across instances in the process; it stays true until the first onResume
     * clears it, and from then on onCreate routes directly.
     */
    public static boolean firstLaunch = true;
    /**
     * Set only when onCreate runs on the first launch; while true, onNewIntent does not call
     * handleLaunchIntent again, because onResume does the routing.
     */
    public boolean intentHandled = false;

    /**
     * Branch results are ignored; the listener exists only so init and reInit have a callback.
     */
    public io.branch.referral.Branch.BranchReferralInitListener initListener = (params, error) -> {
    };

    public final boolean hasLoginInfo() {
        String token = UserManager.getInstance().getImToken() != null ? UserManager.getInstance().getImToken() : null;
        String accId = UserManager.getInstance().getImAccount();
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(accId);
    }

    public final boolean hasAccountToken() {
        return !TextUtils.isEmpty(UserManager.getInstance().getAccount());
    }

    /**
     * A missing user object gives a null location and so false; all three of user location, IM
     * account and token must be non-empty.
     */
    public final boolean hasFullSession() {
        String userId = UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser().location : null;
        String accId = UserManager.getInstance().getImAccount();
        String token = UserManager.getInstance().getToken();
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accId) && !TextUtils.isEmpty(token);
    }

    /**
     * finish() after starting the next screen keeps the splash off the back stack; the same holds
     * for goToLogin.
     */
    public final void goToEntrance() {
        EntranceActivity.start(this);
        finish();
    }

    public final void goToLogin() {
        LoginActivity.start(this);
        finish();
    }

    @Override
    public SplashActivityBinding createBinding() {
        return SplashActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
    }

    /**
     * The session check comes before any extras are read, so an incomplete session never reaches a
     * call or chat screen. For example, with no token but a stored account it goes to login.
     */
    public final void handleLaunchIntent() {
        if (!hasFullSession()) {
            if (hasAccountToken()) {
                goToLogin();
            } else {
                goToEntrance();
            }
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The call flag is tested before the chat and FCM checks, so a call notification wins
            // when an intent carries several payloads.
            if (intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag")
                && intent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
                forwardCallNotification(intent);
                return;
            }
            Logger.debug("G2", String.format("onIntent EXTRA_NOTIFY_CONTENT:%s", intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"))
                + "---" + NIMClient.getService(MixPushService.class).isFCMIntent(intent));
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                handleChatNotification(intent);
                return;
            }
            if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
                handlePushPayload(NIMClient.getService(MixPushService.class).parseFCMPayload(intent));
                return;
            }
        }
        // Without matching extras it routes by login state; if there is no intent and this is not
        // the first launch, the activity just closes.
        if (firstLaunch || intent != null) {
            routeByState();
        } else {
            finish();
        }
    }

    /**
     * Parses the FCM payload JSON. A malformed payload, or a missing field read by getString,
     * throws JSONException, which is caught below and falls back to routeByState.
     */
    public final void handlePushPayload(String payload) {
        try {
            Logger.debug("推送", "payload--->" + payload);
            JSONObject object = new JSONObject(payload);
            // a call invitation push carries all of these fields
            if (object.has("rtc_channel_name")
                && object.has("invent_call_type")
                && object.has("invent_channel_type")
                && object.has("invent_channelId")
                && object.has("invent_requestId")
                && object.has("invent_fromAccountId")
                && object.has("invent_userIds")) {
                Intent callIntent = new Intent();
                callIntent.setClass(this, MainActivity.class);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Each key in CallExtras.KEYS is copied as a string; getString throws if a listed
                // key is absent from the payload, which leads to the catch branch.
                for (String key : CallExtras.KEYS) {
                    String value = object.getString(key);
                    callIntent.putExtra(key, value);
                }
                callIntent.putExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", true);
                startActivity(callIntent);
                finish();
                return;
            }
            String sId = null;
            if (object.has("sId")) {
                sId = object.getString("sId");
            }
            String sType = null;
            if (object.has("sType")) {
                sType = object.getString("sType");
            }
            String jumpTo = null;
            if (object.has("jump")) {
                jumpTo = object.getString("jump");
            }
            Logger.debug("推送", "sessionId =" + sId + "---type=" + sType + "----jumpTo=" + jumpTo);
            // All three fields must be present and jump must equal "chat"; any other combination
            // falls through to routeByState. For example, sId "a", sType "1", jump "chat" builds
            // an empty message for session "a" with the type whose value is 1.
            if (sId != null && sType != null && jumpTo != null) {
                if ("chat".equals(jumpTo)) {
                    // The empty message only identifies the session, so MainActivity can open it.
                    IMMessage message = MessageBuilder.createEmptyMessage(sId,
                        SessionTypeEnum.typeOfValue(Integer.valueOf(sType)), 0);
                    routeWithIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message));
                    return;
                }
            }
            routeByState();
        } catch (JSONException e) {
            e.printStackTrace();
            routeByState();
        }
    }

    /**
     * Uses isLoggedIn rather than hasFullSession, so it trusts the flag kept by UserManager
     * instead of checking each field.
     */
    public final void routeByState() {
        if (!UserManager.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getAccount())) {
                goToLogin();
            } else {
                goToEntrance();
            }
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    /**
     * Repeats the session check because callers reach it from payload handlers, and the extras
     * intent only reaches MainActivity when the session is complete.
     */
    public final void routeWithIntent(Intent intent) {
        if (!hasFullSession()) {
            if (hasAccountToken()) {
                goToLogin();
            } else {
                goToEntrance();
            }
        } else {
            MainActivity.startWithIntent(this, intent);
            finish();
        }
    }

    /**
     * The extras are removed from the source after forwarding so a later pass over the same intent
     * does not start the call again. It also lets onNewIntent replace the intent, since that
     * method keeps an intent that still has the flag.
     */
    public final void forwardCallNotification(Intent source) {
        Intent callIntent = new Intent();
        callIntent.setClass(this, MainActivity.class);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        callIntent.putExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra",
            source.getBundleExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra"));
        callIntent.putExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", true);
        startActivity(callIntent);
        source.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
        source.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
        finish();
    }

    public final void handleChatNotification(Intent intent) {
        // The extra is cast unchecked to a list of IMMessage; a different serialized type would
        // throw ClassCastException here.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A null or empty list, or one with more than one message, goes through routeByState
        // instead of opening a chat.
        if (messages != null && messages.size() == 1) {
            routeWithIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        } else {
            routeByState();
        }
    }

    public final void markIntentHandled() {
        intentHandled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().initialized = true;

        // restored from saved state: drop the old launch intent
        if (savedInstanceState != null) {
            // The old launch intent is replaced with an empty one so a recreated activity does not
            // replay a notification.
            setIntent(new Intent());
        }
        // On the first launch routing is left to onResume, and intentHandled keeps onNewIntent
        // from routing first.
        if (!firstLaunch) {
            handleLaunchIntent();
        } else {
            markIntentHandled();
        }
        String deviceId = DeviceUtils.getDeviceId();
        // An empty device id schedules activation for later instead of sending it now.
        if (TextUtils.isEmpty(deviceId)) {
            ChatRequestHelper.scheduleActivation();
        } else {
            ChatRequestHelper.sendActivation(deviceId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The current intent is replaced only when it lacks a set call flag, so a pending call is
        // not overwritten by a newer intent.
        if (!getIntent().hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag") ||
            !getIntent().getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
            setIntent(intent);
        }
        if (!intentHandled) {
            handleLaunchIntent();
        }
        // reInit restarts the Branch session with the intent just delivered.
        io.branch.referral.Branch.sessionBuilder(this).withCallback(initListener).reInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per process: firstLaunch is cleared first, so later resumes and recreated
        // instances skip this block.
        if (firstLaunch) {
            firstLaunch = false;
            if (!hasFullSession()) {
                if (hasAccountToken()) {
                    goToLogin();
                } else {
                    goToEntrance();
                }
            } else {
                handleLaunchIntent();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the framework stored, so recreation restores no
        // saved state.
        outState.clear();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Branch gets the launch intent's data URI, or null when there is no intent.
        io.branch.referral.Branch.sessionBuilder(this)
            .withCallback(initListener)
            .withData(getIntent() != null ? getIntent().getData() : null)
            .init();
    }
}

/*
 * Checks how messages and pushes reach Tom outside the chat: an in-app banner over the main
 * screen, a message notification's intent, and a call push handed to SplashActivity. The launch
 * screen routes each of these through MainActivity to the chat or call screen, and the tests
 * follow that chain through the activities started next. Banner tests first reset the notifier's
 * pause so their banner is not held back.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.notification.ChannelNotifier;
import app.notification.NotificationHelper;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.SplashActivity;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;

import java.lang.reflect.Field;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What reaches Tom outside the chat: the message banner and the pushes SplashActivity routes. */
public class NotificationTest extends ChatSteps {

    @Test
    public void aMessageOnTheMainScreenShowsABannerThatOpensTheChat() throws ReflectiveOperationException {
        // the banners' 10-second pause lives in the process-wide notifier; the app's clock starts
        // afresh with each test, so a banner of an earlier test would hold this one back
        Field lastShown = ChannelNotifier.class.getDeclaredField("lastShownTime");
        lastShown.setAccessible(true);
        // The field is declared in ChannelNotifier but set on the helper's instance, so that
        // instance must be a ChannelNotifier; zero as the last time means no earlier banner
        // counts.
        lastShown.setLong(NotificationHelper.getInstance(), 0);
        MainActivity main = signIn(TOM, "pass0008");

        ServerPush.receiveMessage(MessageBuilder.createTextMessage(ANNA_IM, SessionTypeEnum.P2P, "Call me"), "Anna", "Call me");
        FrameLayout content = main.findViewById(android.R.id.content);
        // The banner is added as an extra child of the activity's content frame, so more than one
        // child means it is up, and the last child is the banner.
        waitFor("the banner over the screen", () -> content.getChildCount() > 1);
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The banner shows the sender's name and the message text.
        assertTrue(texts(banner).containsAll(Arrays.asList("Anna", "Call me")));
        banner.performClick();

        // the banner opens the launch screen, which hands the message to the main screen on top
        next(SplashActivity.class);
        // The launch screen's start is read from the application's shadow, which records starts
        // made from any context.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        // The routed intent is delivered by hand to the running main screen, which then opens the
        // chat.
        main.onNewIntent(routed);
        TalkActivity talk = next(TalkActivity.class);
        // The opened chat belongs to Anna's IM account.
        assertEquals(ANNA_IM, talk.sessionUser.imAccount);
    }

    @Test
    public void aMessageFromAHostWithoutAPhotoStillShowsItsBanner() throws ReflectiveOperationException {
        Field lastShown = ChannelNotifier.class.getDeclaredField("lastShownTime");
        lastShown.setAccessible(true);
        lastShown.setLong(NotificationHelper.getInstance(), 0);
        MainActivity main = signIn(TOM, "pass0008");
        // a new host has no photo yet
        String lena = server.store().byAccount(server.addHost("Lena", "US")).imAccount;

        ServerPush.receiveMessage(MessageBuilder.createTextMessage(lena, SessionTypeEnum.P2P, "Hello"), "Lena", "Hello");
        FrameLayout content = main.findViewById(android.R.id.content);
        waitFor("the banner over the screen", () -> content.getChildCount() > 1);
        // The banner still carries her name and text though she has no photo.
        assertTrue(texts(content.getChildAt(content.getChildCount() - 1)).containsAll(Arrays.asList("Lena", "Hello")));
    }

    @Test
    public void aMessageNotificationStartingTheAppAfreshOpensTheChat() {
        signIn(TOM, "pass0008");

        // the notification's intent, as the app posts it for Anna's message; the app starts afresh
        start(NotificationHelper.getInstance().createIntent(
                MessageBuilder.createTextMessage(ANNA_IM, SessionTypeEnum.P2P, "Call me")));
        // The app passes through the main screen before reaching the chat.
        next(MainActivity.class);
        TalkActivity talk = next(TalkActivity.class);
        assertEquals(ANNA_IM, talk.sessionUser.imAccount);
    }

    @Test
    public void aCallInvitationPushOpensTheCallScreenToAnswer() {
        grantMediaPermissions();
        signIn(TOM, "pass0008");
        // The extras carry the call as a push does: the RTC channel, call and channel types, the
        // signalling channel and request ids and the caller's account; the user id list is empty
        // here.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("google.message_id", "0:1")
                .putExtra("rtc_channel_name", "anna-tom")
                .putExtra("invent_call_type", "p2p")
                .putExtra("invent_channel_type", String.valueOf(ChannelType.VIDEO.getValue()))
                .putExtra("invent_channelId", "channel-1")
                .putExtra("invent_requestId", "request-1")
                .putExtra("invent_fromAccountId", ANNA_IM)
                .putExtra("invent_userIds", "");

        start(push);
        next(MainActivity.class);
        AgoraVideoActivity call = next(AgoraVideoActivity.class);

        // The call screen opens in the receiving role, with the channel ids from the push and the
        // caller's layout shown.
        assertTrue(call.callReceived);
        assertEquals("channel-1", call.channelId);
        assertEquals("anna-tom", call.rtcChannel);
        assertEquals(View.VISIBLE, call.binding.callerLayout.getVisibility());
    }
}

package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.home.fragment.HomePageFragment;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import io.agora.rtc.RtcServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import event.RechargeEvent;

/**
 * The main screen itself: its tabs and pages kept in step, back twice to leave, a call push
 * forwarded to the call screen once the IM is in, a call's floating window, and the recharge
 * observer it wires on the event bus.
 */
public class MainScreenTest extends AppTest {

    @Test
    public void tabsAndPagesMoveTogether() {
        MainActivity main = signIn("20000008", "pass0008");
        assertEquals(0, main.viewPager.getCurrentItem());

        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(3, main.viewPager.getCurrentItem());
        main.findViewById(R.id.tab_message).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());

        main.viewPager.setCurrentItem(1);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_video)).isChecked());
    }

    @Test
    public void backTwiceInASecondSendsTheAppBack() {
        MainActivity main = signIn("20000008", "pass0008");

        back(main);
        assertEquals(main.getString(R.string.pleaseAgain), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        // a second press after a second has passed (the device's clock) only hints again
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowToast.reset();
        back(main);
        assertEquals(main.getString(R.string.pleaseAgain), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aCallPushOpensTheVideoCallScreen() {
        Intent call = tapCallPush(ChannelType.VIDEO);
        assertEquals(AgoraVideoActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("invent_call_received", false));
        assertEquals("channel-1", call.getStringExtra("invent_channelId"));
        String anna = server.store().byAccount("20000001").imAccount;
        assertEquals(anna, call.getStringExtra("invent_fromAccountId"));
    }

    @Test
    public void anAudioCallPushOpensTheAudioCallScreen() {
        Intent call = tapCallPush(ChannelType.AUDIO);
        assertEquals(AgoraAudioActivity.class.getName(), call.getComponent().getClassName());
    }

    /**
     * The main screen hears a RechargeEvent and has the VIP state read again (the member's
     * banner gives way to the members' list). Nothing in the built app posts the event; the
     * test posts it as a recharge would. (Its other observer, the sign-out on a LogoutEvent, is
     * reached through an expired session: backend.SessionRulesTest.)
     */
    @Test
    public void aRechargeEventRefreshesTheMembership() {
        MainActivity main = signIn("20000008", "pass0008");
        View messages = Steps.openTab(main, R.id.tab_message);
        View vipBanner = messages.findViewById(R.id.vip_banner);
        View talkBanner = messages.findViewById(R.id.talk_banner);
        waitFor("the offer of VIP", () -> vipBanner.getVisibility() == View.VISIBLE);

        server.store().byAccount("20000008").vipUntil = System.currentTimeMillis() + 86_400_000L;
        EventBus.getDefault().post(new RechargeEvent());
        waitFor("the members' list", () -> talkBanner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vipBanner.getVisibility());
    }

    @Test
    public void aCallsFloatingWindowShowsOverTheMainScreenAndGoesWithIt() {
        server.store().byAccount("20000008").vipUntil = System.currentTimeMillis() + 86_400_000L;
        server.store().byAccount("20000008").diamonds = 1000;
        grantMediaPermissions();
        MainActivity main = signIn("20000008", "pass0008");
        HomePageFragment home = HomeFeedTest.homeOf(main);
        waitFor("Anna on the home list", () -> HomeFeedTest.names(home).contains("Anna"));
        waitFor("her row", () -> home.userList.findViewHolderForAdapterPosition(0) != null);
        View row = home.userList.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_video).performClick();
        AgoraVideoActivity call = next(AgoraVideoActivity.class);
        int tom = server.store().byAccount("20000008").id;
        waitFor("Tom in the call's channel", () -> call.rtcCall.rtcChannelName != null
                && RtcServer.usersIn(call.rtcCall.rtcChannelName).contains(tom));
        String channel = call.rtcCall.rtcChannelName;
        RtcServer.userJoined(channel, server.store().byAccount("20000001").id);
        waitFor("the call to connect", () -> call.binding.connectedLayout.getVisibility() == View.VISIBLE);

        // Tom leaves the call screen for the main screen; the call goes on in the app's own window
        lifecycleOf(call).windowFocusChanged(true);
        waitFor("the call screen's focus", () -> call.windowFocused);
        lifecycleOf(call).pause().stop();
        lifecycleOf(main).pause().resume();
        waitFor("the call's window", () -> main.findViewById(R.id.llt_root_audio_window) != null);

        // the main screen goes (the app is closed): the call ends with it
        main.finish();
        lifecycleOf(main).pause().stop().destroy();
        assertFalse(RtcServer.usersIn(channel).contains(tom));
    }

    static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Anna's call reaches the signed-in user as a push while the app is away; a tap on it starts
     * the app with the push's data. Returns the intent of the screen the main screen opens.
     */
    Intent tapCallPush(ChannelType type) {
        signIn("20000008", "pass0008");
        String anna = server.store().byAccount("20000001").imAccount;
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("google.message_id", "0:1")
                .putExtra("rtc_channel_name", "call-1")
                .putExtra("invent_call_type", "1")
                .putExtra("invent_channel_type", String.valueOf(type.getValue()))
                .putExtra("invent_channelId", "channel-1")
                .putExtra("invent_requestId", "request-1")
                .putExtra("invent_fromAccountId", anna)
                .putExtra("invent_userIds", "[\"" + anna + "\"]");
        SplashActivity.firstLaunch = true;
        start(tap);
        next(MainActivity.class);
        Intent[] call = new Intent[1];
        waitFor("the call screen", () -> (call[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return call[0];
    }
}

/*
 * Exercises voice and video calls between the member Tom and the host Anna, both from the chat and
 * from an incoming invite. The helpers build a call in steps. vipTomsChatWithAnna gives Tom VIP,
 * diamonds and permissions and opens the chat. callAnnaFromTheChat taps the call button, then
 * waits for the sent invite and for Tom in the RTC channel. annaJoins adds Anna to that channel
 * and waits for the connected layout. annaCallsTom pushes an invite whose custom JSON names both
 * uids and the channel. Each test then drives the call screen and checks the invite state,
 * billing, ringing or the floating window.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.milero.michat.achat.ui.ui.SmallScreenRequestActivity;
import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.agora.rtc.RtcServer;

/** Video calls through the signalling and RTC stand-ins, made from the chat and received. */
public class CallTest extends ChatSteps {

    /**
     * Tom's RTC uid, the value the channel lists him under, just as ANNA_UID is Anna's.
     */
    private static final int TOM_UID = 100008;

    /** Tom, a VIP with 1000 diamonds who granted the media permissions, in his chat with Anna. */
    private TalkActivity vipTomsChatWithAnna() {
        // VIP and diamonds are set in the backend store before openChatWithAnna signs in, so the
        // session starts with them.
        makeTomVip(1000);
        grantMediaPermissions();
        return openChatWithAnna();
    }

    /** Tom, a VIP with diamonds, starts a video call from his chat with Anna; it rings her. */
    private AgoraVideoActivity callAnnaFromTheChat(TalkActivity talk) {
        talk.binding.videoCallButton.performClick();
        AgoraVideoActivity call = next(AgoraVideoActivity.class);
        // The invite and the channel join happen after the call screen opens, so both are awaited
        // before the call is handed back.
        waitFor("the invite to Anna", () -> !ServerPush.sentInvites().isEmpty());
        waitFor("Tom in the RTC channel", () -> RtcServer.usersIn(call.rtcCall.rtcChannelName).contains(TOM_UID));
        return call;
    }

    /** Anna joins the call's RTC channel: the call connects. */
    private static void annaJoins(AgoraVideoActivity call) {
        // Anna joins only on the RTC side; the app sees her in the channel and switches to the
        // connected layout.
        RtcServer.userJoined(call.rtcCall.rtcChannelName, ANNA_UID);
        waitFor("the call to connect", () -> call.binding.connectedLayout.getVisibility() == View.VISIBLE);
    }

    /** The call screen gets the window's focus, as it does once it shows. */
    private void focus(AgoraVideoActivity call) {
        // The helper sends the focus event and then waits on the screen's windowFocused flag, so
        // callers go on only once the app has handled it.
        lifecycleOf(call).windowFocusChanged(true);
        waitFor("the call screen's focus", () -> call.windowFocused);
    }

    /** Tom leaves the connected call's screen for the chat under it. */
    private void leaveForTheChat(AgoraVideoActivity call, TalkActivity talk) {
        focus(call);
        // Pausing and stopping the call screen, then pausing and resuming the chat, follows the
        // lifecycle order of going back to the activity underneath.
        lifecycleOf(call).pause().stop();
        lifecycleOf(talk).pause().resume();
    }

    /** Anna invites Tom to a video call on this RTC channel. */
    private static InvitedEvent annaCallsTom(String rtcChannel) {
        // The custom info is built by string concatenation: Anna as uid, Tom as peerUid, and the
        // channel the test later watches in RtcServer.
        return ServerPush.invite(ANNA_IM, ChannelType.VIDEO, "{\"callRtcType\":0,\"callMode\":0,\"uid\":" + ANNA_UID
                + ",\"peerUid\":" + TOM_UID + ",\"rtcChannelName\":\"" + rtcChannel + "\"}");
    }

    @Test
    public void aVideoCallFromTheChatConnectsWhenAnnaJoinsIsBilledAndHangsUp() {
        AgoraVideoActivity call = callAnnaFromTheChat(vipTomsChatWithAnna());

        InviteParamBuilder invite = ServerPush.sentInvites().get(0);
        assertEquals(ANNA_IM, invite.getAccount());
        String channel = call.rtcCall.rtcChannelName;
        // The invite must name the same channel the call screen joined, so that both sides meet in
        // one channel.
        assertTrue(invite.getCustomInfo().contains("\"rtcChannelName\":\"" + channel + "\""));
        // Until Anna answers, the caller sees the cancel layout.
        assertEquals(View.VISIBLE, call.binding.cancelLayout.getVisibility());

        annaJoins(call);
        // Billing starts when Anna joins: 1000 diamonds minus 60 for the first video minute leaves
        // 940.
        waitFor("the first minute billed", () -> tom().diamonds == 940);

        call.binding.hangUpButton.performClick();
        waitFor("the call screen to close", call::isFinishing);
        // Hanging up closes the screen and also takes Tom out of the channel.
        assertFalse(RtcServer.usersIn(channel).contains(TOM_UID));
    }

    @Test
    public void aVoiceCallFromTheChatIsBilledAtAnnasVoicePrice() {
        vipTomsChatWithAnna().binding.audioCallButton.performClick();
        AgoraAudioActivity call = next(AgoraAudioActivity.class);
        waitFor("Tom in the RTC channel", () -> RtcServer.usersIn(call.rtcCall.rtcChannelName).contains(TOM_UID));

        RtcServer.userJoined(call.rtcCall.rtcChannelName, ANNA_UID);

        // The first voice minute costs 30 here, 1000 − 30 = 970, half the 60 of the video test
        // above.
        waitFor("the first minute billed", () -> tom().diamonds == 970);
    }

    @Test
    public void aCallCancelledBeforeTheAnswerLeavesACallRecordInTheChat() {
        TalkActivity talk = vipTomsChatWithAnna();
        AgoraVideoActivity call = callAnnaFromTheChat(talk);

        call.binding.cancelLayout.performClick();

        waitFor("the call screen to close", call::isFinishing);
        // Cancelling before Anna joins marks the sent invite CANCELLED on the signalling side.
        assertEquals("CANCELLED", ServerPush.inviteState(ServerPush.sentInvites().get(0).getRequestId()));
        // The cancelled call leaves a NetCallAttachment message at the end of the chat; if its row
        // shows no text, the assertion's failure message prints the texts found.
        waitFor("the call record", () -> last(talk).getAttachment() instanceof NetCallAttachment);
        assertTrue(texts(row(talk, last(talk))).toString(), texts(row(talk, last(talk))).size() > 0);
    }

    @Test
    public void anIncomingInviteRingsAndAnsweringItConnectsTheCall() {
        makeTomVip(1000);
        grantMediaPermissions();
        // No chat is opened here: Tom just signs in, and the invite reaches him on the main
        // screen.
        signIn(TOM, "pass0008");

        InvitedEvent invite = annaCallsTom("anna-tom");
        // The invite opens the video call screen by itself, in the caller layout, and starts the
        // vibration.
        AgoraVideoActivity call = next(AgoraVideoActivity.class);
        assertEquals(View.VISIBLE, call.binding.callerLayout.getVisibility());
        waitFor("the ring", ChatSteps::ringing);

        // Answering accepts the invite, stops the ring and joins the channel named in the invite;
        // the call connects once Anna is there too.
        call.binding.startCallButton.performClick();

        waitFor("Tom in the RTC channel", () -> RtcServer.usersIn("anna-tom").contains(TOM_UID));
        assertEquals("ACCEPTED", ServerPush.inviteState(invite.getRequestId()));
        assertFalse(ringing());
        RtcServer.userJoined("anna-tom", ANNA_UID);
        waitFor("the call to connect", () -> call.binding.connectedLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anIncomingInviteCanBeRefused() {
        grantMediaPermissions();
        signIn(TOM, "pass0008");

        InvitedEvent invite = annaCallsTom("anna-tom");
        AgoraVideoActivity call = next(AgoraVideoActivity.class);
        call.binding.rejectButton.performClick();

        waitFor("the call screen to close", call::isFinishing);
        // Refusing closes the screen, marks the invite REJECTED and stops the vibration.
        assertEquals("REJECTED", ServerPush.inviteState(invite.getRequestId()));
        assertFalse(ringing());
    }

    @Test
    public void anIncomingInviteSilencedWhileItRingsStopsRingingWhenRefused() {
        grantMediaPermissions();
        signIn(TOM, "pass0008");

        annaCallsTom("anna-tom");
        AgoraVideoActivity call = next(AgoraVideoActivity.class);
        waitFor("the ring", ChatSteps::ringing);
        ((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The ringer is silenced mid-ring, and the test checks that refusing afterwards still
        // stops the vibration.
        call.binding.rejectButton.performClick();

        waitFor("the call screen to close", call::isFinishing);
        assertFalse(ringing());
    }

    @Test
    public void whenAnnaHangsUpTheCallEnds() {
        AgoraVideoActivity call = callAnnaFromTheChat(vipTomsChatWithAnna());
        String channel = call.rtcCall.rtcChannelName;
        annaJoins(call);

        // Anna's quit-reason offline event ends the call on Tom's side, with the she_hung_up
        // toast.
        RtcServer.userOffline(channel, ANNA_UID, RtcServer.USER_OFFLINE_QUIT);

        waitFor("the call screen to close", call::isFinishing);
        assertEquals(call.getString(R.string.she_hung_up), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallWhoseDiamondsRunOutIsHungUp() {
        AgoraVideoActivity call = callAnnaFromTheChat(vipTomsChatWithAnna());
        // The balance drops to 10 after Tom has dialled but before Anna joins. That is less than
        // the 60 a video minute took above, so the call hangs up once it connects and the balance
        // stays 10.
        tom().diamonds = 10;

        RtcServer.userJoined(call.rtcCall.rtcChannelName, ANNA_UID);

        waitFor("the call screen to close", call::isFinishing);
        assertEquals(10, tom().diamonds);
    }

    @Test
    public void aCallLeftForTheChatGoesOnInAFloatingWindowUntilItEnds() {
        TalkActivity talk = vipTomsChatWithAnna();
        AgoraVideoActivity call = callAnnaFromTheChat(talk);
        String channel = call.rtcCall.rtcChannelName;
        annaJoins(call);

        // Tom leaves the call screen (no overlay permission: the window is the app's own)
        leaveForTheChat(call, talk);

        // The window is part of the chat's own view tree, found by id; once Anna quits, it is
        // removed with the call.
        assertNotNull(talk.findViewById(R.id.llt_root_audio_window));
        RtcServer.userOffline(channel, ANNA_UID, RtcServer.USER_OFFLINE_QUIT);
        waitFor("the window to go with the call", () -> talk.findViewById(R.id.llt_root_audio_window) == null);
    }

    @Test
    public void theCallsFloatingWindowDraggedToTheRightStaysOnTheScreen() {
        TalkActivity talk = vipTomsChatWithAnna();
        AgoraVideoActivity call = callAnnaFromTheChat(talk);
        annaJoins(call);
        leaveForTheChat(call, talk);

        View window = talk.findViewById(R.id.llt_root_audio_window);
        int screen = talk.getResources().getDisplayMetrics().widthPixels;
        long down = SystemClock.uptimeMillis();
        // The drag presses at x 10, moves and lifts 10 pixels from the right edge on the same row
        // (y 300), all within 100 ms, sent straight to the window's view.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, screen - 10, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, screen - 10, 300, 0));
        // Running the main looper lets any work posted by the drag finish before the margins are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertTrue(at.leftMargin > screen / 2);
        // The window ends on the right half, and its right edge stays inside the screen:
        // leftMargin plus width is at most widthPixels.
        assertTrue(at.leftMargin + window.getWidth() <= screen);
    }

    @Test
    public void theSmallWindowAsksForTheOverlayPermissionWhileTheCallGoesOnInTheAppsWindow() {
        TalkActivity talk = vipTomsChatWithAnna();
        AgoraVideoActivity call = callAnnaFromTheChat(talk);
        annaJoins(call);
        focus(call);

        ArrayList<View> small = new ArrayList<>();
        // The small-window button is found by the text it shows rather than by an id.
        call.getWindow().getDecorView().findViewsWithText(small, call.getString(R.string.small_window),
                View.FIND_VIEWS_WITH_TEXT);
        small.get(0).performClick();
        SmallScreenRequestActivity request = next(SmallScreenRequestActivity.class);
        // The call screen goes to the background as the request screen opens on top of it.
        lifecycleOf(call).pause().stop();

        // the request opens the system's overlay screen, where Tom allows it, and closes
        request.onWindowFocusChanged(true);
        // The request starts the system overlay settings for a result. The test grants
        // canDrawOverlays and returns RESULT_OK, after which the request closes and the call's
        // smallScreenEnabled flag is set.
        Intent overlay = shadowOf(request).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(request).receiveResult(overlay, Activity.RESULT_OK, null);
        waitFor("the request to close", request::isFinishing);
        assertTrue(AgoraCallInstance.Holder.INSTANCE.smallScreenEnabled);

        // the chat under it shows the call in the app's window
        lifecycleOf(talk).pause().resume();
        // Resuming the chat puts the call's window into it, as in the floating-window test.
        assertNotNull(talk.findViewById(R.id.llt_root_audio_window));
    }

    @Test
    public void aQuickReplyFromTheToolsPanelIsSentToAnnaDuringTheCall() {
        AgoraVideoActivity call = callAnnaFromTheChat(vipTomsChatWithAnna());
        annaJoins(call);
        // The chat panel stays hidden until the tools button opens it.
        assertEquals(View.GONE, call.binding.chatPanel.getVisibility());

        call.binding.chatToolsButton.performClick();
        assertEquals(View.VISIBLE, call.binding.chatPanel.getVisibility());
        // Quick replies come from the backend asynchronously, so the adapter is polled until a
        // known reply is there.
        waitFor("the replies from the backend", () -> call.quickReplyAdapter.getData().contains("How are you?"));
        // The list is measured and laid out by hand at 400 × 2000 so that its rows have view
        // holders; the test clicks position 1.
        call.binding.quickReplyList.measure(0, 0);
        call.binding.quickReplyList.layout(0, 0, 400, 2000);
        call.binding.quickReplyList.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Tapping a reply closes the panel and sends the reply to Anna as a P2P message, which
        // becomes the recent contact's latest content.
        assertEquals(View.GONE, call.binding.chatPanel.getVisibility());
        waitFor("the reply to reach Anna", () -> NIMClient.getService(MsgService.class)
                .queryRecentContact(ANNA_IM, SessionTypeEnum.P2P) != null
                && "How are you?".equals(NIMClient.getService(MsgService.class)
                        .queryRecentContact(ANNA_IM, SessionTypeEnum.P2P).getContent()));
    }
}

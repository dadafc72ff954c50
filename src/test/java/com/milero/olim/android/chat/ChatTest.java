/*
 * Drives the chat screen (TalkActivity) end to end through the steps it inherits. Each test opens
 * the chat with Anna, acts through the screen's views or a simulated server push, then checks the
 * message list, the row drawn for a message and what the IM service recorded. Pushes come in
 * through ServerPush, and Tom's outgoing typing notifications and call invites are read back from
 * it. A sent message's status changes after the click, so tests wait for success before checking
 * views that depend on it. Media tests grant permissions before the chat opens.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.ui.ImageActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import attachment.GiftAttachment;
import attachment.QaAnswerAttachment;
import attachment.QaOptionsAttachment;
import attachment.RobotAvAttachment;
import bean.QaOption;

/** The chat screen: its history, texts both ways, images, gifts, questions, robot calls, voice. */
public class ChatTest extends ChatSteps {

    @Test
    public void theChatOpensFromTheMessageTabWithItsHistory() {
        // The chat opens with earlier history whose last message is Anna's greeting; both the
        // stored message and its drawn row are checked.
        TalkActivity talk = openChatWithAnna();

        assertEquals("Anna", talk.binding.nameText.getText().toString());
        assertEquals("Hi Tom", last(talk).getContent());
        assertTrue(texts(row(talk, last(talk))).contains("Hi Tom"));
    }

    @Test
    public void aSentTextShowsWithItsStatusAndReachesThePeer() {
        TalkActivity talk = openChatWithAnna();

        talk.binding.inputBar.editText.setText("Hello Anna");
        // The click sends the text, so afterwards the last message in the list is the outgoing
        // one.
        talk.binding.inputBar.sendButton.performClick();

        IMMessage sent = last(talk);
        assertEquals("Hello Anna", sent.getContent());
        // The row's sending spinner and alert icon are checked only after the status reaches
        // success, since both follow the send state.
        waitFor("the send to succeed", () -> sent.getStatus() == MsgStatusEnum.success);
        View row = row(talk, sent);
        assertTrue(texts(row).contains("Hello Anna"));
        assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_alert).getVisibility());
        // Anna's recent-contact entry takes the sent text as its content, showing the message
        // reached the IM service and not just the screen.
        assertEquals("Hello Anna", NIMClient.getService(MsgService.class)
                .queryRecentContact(ANNA_IM, SessionTypeEnum.P2P).getContent());
        // Sending also clears the input field.
        assertEquals("", talk.binding.inputBar.editText.getText().toString());
    }

    @Test
    public void anIncomingTextAppearsTranslatedAndIsNotCountedUnreadWhileTheChatIsOpen() {
        TalkActivity talk = openChatWithAnna();

        IMMessage message = MessageBuilder.createTextMessage(ANNA_IM, SessionTypeEnum.P2P, "Are you there?");
        // The message arrives as a push from Anna rather than through the input bar.
        ServerPush.receiveMessage(message, "Anna", "Are you there?");

        waitFor("the text, translated", () -> {
            // shownRow can give null while the row is not drawn yet, so the condition checks for
            // null before looking up the translation view.
            View row = shownRow(talk, message);
            TextView translation = row == null ? null : row.findViewById(R.id.tv_translate);
            return translation != null && translation.getVisibility() == View.VISIBLE
                    && "Are you there?".equals(translation.getText().toString());
        });
        // With the chat open, the incoming message must leave Anna's unread count at zero.
        assertEquals(0, NIMClient.getService(MsgService.class)
                .queryRecentContact(ANNA_IM, SessionTypeEnum.P2P).getUnreadCount());
    }

    @Test
    public void thePeerTypingShowsTheNoticeAndTomsTypingIsSent() {
        TalkActivity talk = openChatWithAnna();

        // A custom notification with id 1001 brings up the typing notice, and the same id appears
        // in the notification Tom's own typing sends, as checked below.
        ServerPush.receiveCustomNotification(ANNA_IM, "{\"id\":1001,\"data\":{\"showTime\":3}}");
        waitFor("the typing notice", () -> talk.binding.notificationBar.getVisibility() == View.VISIBLE);

        // A single typed character is enough to send a typing notification to Anna.
        talk.binding.inputBar.editText.setText("H");
        // get(0) takes the first notification sent in this test, so nothing else may be sent
        // before this point.
        CustomNotification typing = ServerPush.sentNotifications().get(0);
        assertEquals(ANNA_IM, typing.getSessionId());
        assertTrue(typing.getContent().contains("1001"));
    }

    @Test
    public void thePeerTypingNoticeSaysSoAndGoesWithoutANetworkWarning() {
        TalkActivity talk = openChatWithAnna();

        // Here showTime is 1, and the test then waits for the bar to hide again, checking it holds
        // only the typing text meanwhile.
        ServerPush.receiveCustomNotification(ANNA_IM, "{\"id\":1001,\"data\":{\"showTime\":1}}");
        waitFor("the typing notice", () -> talk.binding.notificationBar.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(talk.getString(R.string.chat_peer_typing)), texts(talk.binding.notificationBar));
        waitFor("the notice to go", () -> talk.binding.notificationBar.getVisibility() == View.GONE);

        // Hiding the notice must not leave the network error text anywhere in the screen's views.
        assertTrue(!texts(talk.binding.rootView).contains(talk.getString(R.string.networkerr)));
    }

    @Test
    public void aPickedImageIsSentAndOpensInTheViewer() throws IOException {
        grantMediaPermissions();
        TalkActivity talk = openChatWithAnna();
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes give the temporary file content, so the picked path points at a
            // non-empty file.
            out.write(new byte[] {1, 2, 3});
        }

        talk.binding.inputBar.galleryButton.performClick();
        // The gallery button starts a picker for a result; the test takes that request and answers
        // it as the picker would, with one PNG item packed through PictureSelector.
        ShadowActivity.IntentForResult picker = shadowOf(talk).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        shadowOf(talk).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The picked image is sent at once, so the last message is of image type.
        IMMessage sent = last(talk);
        assertEquals(MsgTypeEnum.image, sent.getMsgType());
        waitFor("the image to be sent", () -> sent.getStatus() == MsgStatusEnum.success);
        row(talk, sent).findViewById(R.id.iv_image).performClick();
        ImageActivity viewer = next(ImageActivity.class);
        // For an image Tom sent, the viewer is opened with the local path of the picked file.
        assertEquals(picture.getPath(), viewer.getIntent().getStringExtra(ImageActivity.EXTRA_URL));
    }

    @Test
    public void anImageFromAnnaShowsInTheChatAndOpensInTheViewer() throws IOException {
        TalkActivity talk = openChatWithAnna();
        File picture = File.createTempFile("anna", ".png");

        // An empty temporary file is enough here; only that the viewer gets some URL is checked.
        IMMessage image = MessageBuilder.createImageMessage(ANNA_IM, SessionTypeEnum.P2P, picture);
        ServerPush.receiveMessage(image, "Anna", "[Picture]");

        row(talk, image).findViewById(R.id.iv_image).performClick();
        ImageActivity viewer = next(ImageActivity.class);
        assertTrue(viewer.getIntent().getStringExtra(ImageActivity.EXTRA_URL) != null);
    }

    @Test
    public void aGiftFromThePanelIsPaidAndShownInTheChat() {
        // The 100 is the starting balance the check after the gift subtracts from.
        makeTomVip(100);
        TalkActivity talk = openChatWithAnna();

        tapGift(talk, 1);

        waitFor("the gift message", () -> last(talk).getAttachment() instanceof GiftAttachment);
        // The gift at index 1 costs 50: 100 - 50 leaves 50 diamonds in Tom's balance.
        assertEquals(50, 100 - tom().diamonds);
        // The row's text doubles as the failure message, so a missing gift name shows what the row
        // held instead.
        assertTrue(texts(row(talk, last(talk))).toString(), texts(row(talk, last(talk))).toString().contains("Heart"));
    }

    @Test
    public void anOptionOfAQuestionIsSentAsTheAnswer() {
        TalkActivity talk = openChatWithAnna();
        QaOption yes = new QaOption();
        yes.id = "1";
        yes.text = "Yes, I do";
        QaOption no = new QaOption();
        no.id = "2";
        no.text = "Not really";

        // Anna sends a question with two options; the test waits until the options bar is visible
        // and its second option's holder exists.
        fromAnna(new QaOptionsAttachment("Do you like travelling?", Arrays.asList(yes, no)));
        waitFor("the options", () -> talk.binding.qaLayout.getVisibility() == View.VISIBLE
                && talk.binding.qaRecycler.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Do you like travelling?", talk.binding.qaTitle.getText().toString());
        // Position 1 is the second option, so the answer must carry id "2" and the text "Not
        // really".
        talk.binding.qaRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Answering hides the options bar.
        assertEquals(View.GONE, talk.binding.qaLayout.getVisibility());
        QaAnswerAttachment answer = (QaAnswerAttachment) last(talk).getAttachment();
        assertEquals("2", answer.answerId);
        assertEquals("Not really", answer.answerText);
    }

    @Test
    public void aRobotsCallInvitationCallsHerBackWhenTapped() {
        // Tapping the invitation starts a call, which needs the media permissions granted here.
        grantMediaPermissions();
        makeTomVip(1000);
        TalkActivity talk = openChatWithAnna();

        IMMessage invitation = fromAnna(new RobotAvAttachment(1, false));
        View row = row(talk, invitation);
        assertTrue(texts(row).contains(talk.getString(R.string.click_to_call_back_now)));
        // The tap on the row's call area opens the audio call screen, which sends an invite to
        // Anna.
        row.findViewById(R.id.ll_av_talk).performClick();

        AgoraAudioActivity call = next(AgoraAudioActivity.class);
        waitFor("the invite to Anna", () -> !ServerPush.sentInvites().isEmpty());
        // The first sent invite goes to Anna's IM account.
        assertEquals(ANNA_IM, ServerPush.sentInvites().get(0).getAccount());
        // Closes the call screen once the invite is checked.
        call.finish();
    }

    @Test
    public void holdingTheTalkButtonRecordsAndSendsAVoiceMessage() {
        grantMediaPermissions();
        TalkActivity talk = openChatWithAnna();

        // The mode button swaps the text field for the hold-to-talk button.
        talk.binding.inputBar.modeButton.performClick();
        waitFor("the hold-to-talk button", () -> talk.binding.inputBar.holdTalkButton.getVisibility() == View.VISIBLE);
        View button = talk.binding.inputBar.holdTalkButton;
        int[] at = new int[2];
        // The button's screen position places the touch events one pixel in from its top-left
        // corner, so they land inside it.
        button.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time as their gesture start, as one gesture requires.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        waitFor("the recording", () -> talk.binding.recordHintLayout.getVisibility() == View.VISIBLE);
        // Holding 1500 ms before the up event sets the recorded duration checked below, which must
        // be at least 1500 ms.
        SystemClock.sleep(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));

        // Lifting the finger ends the recording and sends it as an audio message.
        waitFor("the voice message", () -> last(talk).getMsgType() == MsgTypeEnum.audio);
        assertTrue(((AudioAttachment) last(talk).getAttachment()).getDuration() >= 1500);
        waitFor("its sending", () -> last(talk).getStatus() == MsgStatusEnum.success);
    }
}

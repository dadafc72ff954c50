/*
 * Exercises the robot video call screen. A helper builds its start intent through
 * RobotAVActivity.StartMe, starts it and returns the running screen. Tests then accept the ringing
 * call and watch the video layout replace the waiting one, follow the free-seconds countdown
 * beside the VIP offer, and check that a second accepted call sends a member without VIP to the
 * VIP screen. Each test signs Tom in first.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milero.michat.achat.ui.ui.RobotAVActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.VipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A robot's video call (RobotAVActivity): nothing in the app opens it yet, so it starts with the
 * intent its own StartMe builds (the robot's profile and its video).
 */
public class RobotCallTest extends ChatSteps {

    /**
     * StartMe hands the finished intent to a callback, so the helper waits for it before starting
     * the activity, then returns the screen that opened.
     */
    private RobotAVActivity annasRobotCall() {
        String video = server.baseUrl() + "/videos/anna1.mp4";
        // the player's view of the video (Robolectric's media player plays what it is told of)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // A one-element array lets the callback lambda pass the intent out.
        Intent[] ready = new Intent[1];
        RobotAVActivity.StartMe(ANNA, new Intent(RuntimeEnvironment.getApplication(), RobotAVActivity.class),
                video, 10, intent -> ready[0] = intent);
        waitFor("the robot call's profile and video", () -> ready[0] != null);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(ready[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next(RobotAVActivity.class);
    }

    @Test
    public void aRobotsCallRingsAndAcceptingItPlaysHerVideo() {
        signIn(TOM, "pass0008");

        RobotAVActivity call = annasRobotCall();
        assertEquals("Anna", ((TextView) call.findViewById(R.id.name_text)).getText().toString());
        // The call rings before it is accepted.
        waitFor("the ring", ChatSteps::ringing);

        call.findViewById(R.id.accept_button).performClick();

        waitFor("her video", () -> call.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, call.findViewById(R.id.wait_layout).getVisibility());
        // Accepting stops the ring and hides the waiting layout.
        assertFalse(ringing());
    }

    @Test
    public void herVideoCountsDownItsFreeSecondsBesideTheVipOffer() {
        signIn(TOM, "pass0008");
        RobotAVActivity call = annasRobotCall();
        call.findViewById(R.id.accept_button).performClick();
        waitFor("her video", () -> call.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE);

        TextView countdown = call.findViewById(R.id.countdown_text);
        // The text reading 9 shows the countdown has started running.
        waitFor("the countdown", () -> "9".equals(countdown.getText().toString()));
        assertTrue(countdown.isShown());
        assertTrue(call.findViewById(R.id.vip_button).isShown());
        call.findViewById(R.id.vip_button).performClick();
        // The VIP screen opens with fromType "3" when reached from the robot call.
        assertEquals("3", next(VipActivity.class).getIntent().getStringExtra("fromType"));
    }

    @Test
    public void aMemberWithoutVipWhoWatchedHisFreeRobotVideoIsOfferedVip() {
        signIn(TOM, "pass0008");
        RobotAVActivity first = annasRobotCall();
        first.findViewById(R.id.accept_button).performClick();
        waitFor("the free video", () -> first.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE);
        // The first call is accepted and hung up once its video shows; the second call then goes
        // to the VIP screen instead of the video.
        first.findViewById(R.id.hang_up_button).performClick();

        RobotAVActivity second = annasRobotCall();
        second.findViewById(R.id.accept_button).performClick();

        VipActivity vip = next(VipActivity.class);
        assertEquals("3", vip.getIntent().getStringExtra("fromType"));
        // The second call's video layout stays hidden.
        assertEquals(View.GONE, second.findViewById(R.id.video_layout).getVisibility());
    }
}

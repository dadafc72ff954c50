/*
 * Sends the signed-in member a video clip from a host through the IM and follows it from the chat
 * list into the chat and onto the player screen. Both tests share playAnnasVideo, which writes the
 * clip into a temporary file, pushes the message carrying it, opens the chat and taps the video
 * until the player reports playing. One test checks which file the player got, the other that the
 * player asks for the audio focus again when its screen is paused, stopped and brought back.
 */
package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.video.activity.VideoActivity;
import com.netease.nimlib.sdk.local.MessageImpl;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A video: one a host sends in the chat plays on its own screen. */
public class VideoTest extends AppTest {

    /**
     * A new folder for each test, removed after it, holds the clip file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVideoAHostSendsPlaysOnItsOwnScreen() throws IOException {
        File clip = folder.newFile("clip.mp4");
        VideoActivity player = playAnnasVideo(clip);
        // The player gets the attachment's file as its URI string.
        assertEquals(clip.toURI().toString(), player.videoUrl);
    }

    @Test
    public void aVideoTakesTheSoundAgainWhenItsScreenComesBack() throws IOException {
        VideoActivity player = playAnnasVideo(folder.newFile("clip.mp4"));
        ShadowAudioManager sound = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));
        // The focus request made when the video first started playing.
        ShadowAudioManager.AudioFocusRequest first = sound.getLastAudioFocusRequest();

        // the user leaves the screen (the video pauses and gives the sound back) and comes back
        lifecycleOf(player).pause().stop();
        // The same player instance comes back, as when the user returns to it.
        lifecycleOf(player).restart().resume();

        waitFor("the video playing again", () -> player.binding.videoView.isPlaying());
        // A new request object proves playback asked for the focus again instead of reusing the
        // first grant.
        assertNotSame("the video plays without asking for the sound", first, sound.getLastAudioFocusRequest());
    }

    /** Tom signs in, Anna sends him the clip, and he opens it from their chat until it plays. */
    private VideoActivity playAnnasVideo(File clip) throws IOException {
        MainActivity main = signIn("20000008", "pass0008");
        // The clip's bytes are written before the message that carries the file is pushed.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String anna = server.store().byAccount("20000001").imAccount;
        // The message holds the clip as a VideoAttachment, timed now; the chat list shows it as
        // "[video]".
        ServerPush.receiveMessage(new MessageImpl(anna, SessionTypeEnum.P2P, MsgTypeEnum.undef, "",
                new VideoAttachment(clip), System.currentTimeMillis()), "Anna", "[video]");

        RecyclerView chats = Steps.openTab(main, R.id.tab_message).findViewById(R.id.recyclerView);
        waitFor("her chat", () -> texts(chats).contains("Anna"));
        Steps.tapRow(chats, 0);
        TalkActivity chat = next(TalkActivity.class);
        // The video's view exists only once the chat has drawn the message.
        waitFor("the video in the chat", () -> chat.findViewById(R.id.iv_image) != null);

        chat.findViewById(R.id.iv_image).performClick();
        VideoActivity player = next(VideoActivity.class);
        waitFor("the video playing", () -> player.binding.videoView.isPlaying());
        return player;
    }
}

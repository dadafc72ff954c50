/*
 * Tracks audio focus for one MiloVideoView held weakly, pausing, ducking or resuming it as focus
 * changes. The owner calls requestFocus and abandonFocus, while focus events arrive through
 * onAudioFocusChange, which records the new state and posts the handling to the main thread.
 * focusState, resumeOnFocusGain and pausedByFocusLoss are shared between these paths and decide
 * whether a later gain restarts playback.
 */
package app.video2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.base.base6.video.util.MiloVideoView;

import g.NonNull;

import java.lang.ref.WeakReference;

public final class VideoAudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Bound to the main looper, so the player calls in handleFocusChange run on the UI thread
     * whichever thread delivers the focus callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so this helper does not keep the view alive; once the view is collected, focus
     * changes are ignored.
     */
    public WeakReference<MiloVideoView> videoView;
    public AudioManager audioManager;

    // 是否需要在恢复焦点时自动播放
    public boolean resumeOnFocusGain = false;
    // 失去焦点时是否暂停了视频
    public boolean pausedByFocusLoss = false;

    // 默认无焦点
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    public VideoAudioFocusHelper(@NonNull MiloVideoView player) {
        videoView = new WeakReference<>(player);
        audioManager = (AudioManager) player.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求焦点
     */
    public void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }

        if (audioManager == null) return;

        // Requests long-lasting focus on the music stream with this object as the listener, so
        // later changes arrive in onAudioFocusChange.
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // 如果没有获取到焦点，则需要在获取到焦点时自动继续播放
            resumeOnFocusGain = true;
        }
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        if (audioManager == null) return;

        resumeOnFocusGain = false;
        audioManager.abandonAudioFocus(this);
    }


    public final void handleFocusChange(int focusChange) {
        MiloVideoView player = videoView.get();
        if (player == null) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Permanent and transient loss are handled alike; setting the flag lets the next
                // gain restart playback.
                pausedByFocusLoss = true;
                player.pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks to 10% volume only while playing and not muted, so a paused or muted
                // player is left as it is.
                if (player.isPlaying() && !player.isMute()) {
                    player.setVolume(.1f, .1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // For example, after a transient loss paused the video, pausedByFocusLoss is true,
                // so a gain calls start and clears both flags; volume then returns to full unless
                // muted.
                if (resumeOnFocusGain || pausedByFocusLoss) {
                    player.start();
                    resumeOnFocusGain = false;
                    pausedByFocusLoss = false;
                }
                if (!player.isMute()) {
                    player.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Repeated reports of the same value are dropped. focusState is updated at once on the
        // calling thread, while the handling runs later on the main thread.
        if (this.focusState == focusChange) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });

        this.focusState = focusChange;
    }
}

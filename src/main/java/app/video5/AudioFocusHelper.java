/*
 * Links a video view's playback to system audio focus. requestFocus asks for focus and
 * abandonFocus gives it up, while system focus callbacks pause, duck, resume or restore volume on
 * the view. Each callback updates focusState at once, but the view work is posted to the main
 * thread. pendingPlay records a refused request and pausedByFocus records a loss-triggered pause;
 * either one makes the next gain restart playback.
 */
package app.video5;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.base.base1.video.util.MiloVideoView;

import annotation.NonNull;

import java.lang.ref.WeakReference;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Held weakly so the helper never keeps the view alive; handleFocusChange does nothing once
     * the view has been collected.
     */
    public WeakReference<MiloVideoView> videoView;
    public AudioManager audioManager;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean pendingPlay = false;
    public boolean pausedByFocus = false;
    /**
     * Last known focus state, which requestFocus and onAudioFocusChange use to skip repeated work.
     */
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    public AudioFocusHelper(@NonNull MiloVideoView videoView) {
        this.videoView = new WeakReference<>(videoView);
        audioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }

        if (audioManager == null) {
            return;
        }

        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // focus was not granted; resume playback once it is gained later
            pendingPlay = true;
        }
    }

    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        // Cleared so that a later focus gain does not restart playback after focus was
        // deliberately given up.
        pendingPlay = false;
        audioManager.abandonAudioFocus(this);
        // Reset so the next requestFocus asks the system again instead of returning early.
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        if (focusState == focusChange) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });

        // Set before the posted work runs, so a repeat of the same change that arrives in the
        // meantime is dropped by the check above.
        focusState = focusChange;
    }

    public final void handleFocusChange(final int focusChange) {
        final MiloVideoView videoView = this.videoView.get();
        if (videoView == null) {
            return;
        }

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausedByFocus = true;
                videoView.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (videoView.isPlaying() && !videoView.isMute()) {
                    videoView.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Example: LOSS_TRANSIENT sets pausedByFocus and pauses the view. A later GAIN
                // then starts it, clears both flags and, unless the view is muted, sets volume
                // back to 1.0, which also undoes any earlier duck.
                if (pendingPlay || pausedByFocus) {
                    videoView.start();
                    pendingPlay = false;
                    pausedByFocus = false;
                }
                if (!videoView.isMute()) {
                    videoView.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }
}

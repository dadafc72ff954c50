/*
 * Keeps a MiloVideoView in step with Android audio focus. requestFocus asks AudioManager for
 * music-stream focus. onAudioFocusChange drops repeats of the last seen state and posts each new
 * state to the main thread, where dispatchFocusChange pauses, ducks or restarts the view.
 * focusState is shared by requestFocus and the callback, and two flags mark when the next gain
 * should restart playback. The view is held weakly, so once it is collected each dispatch returns
 * without acting.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.base.base5.video.util.MiloVideoView;

import g.o0_2;

import java.lang.ref.WeakReference;

public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public int focusState = AudioManager.AUDIOFOCUS_NONE;
    public boolean resumeOnFocusGain = false;
    public boolean pausedByFocusLoss = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeakReference<MiloVideoView> videoView;
    public AudioManager audioManager;

    public final void dispatchFocusChange(int focusChange) {
        MiloVideoView view = videoView.get();
        if (view == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Restarts only if an earlier request was refused or playing video was paused by a
                // loss. Both flags are then cleared, so one gain restarts playback once.
                if (resumeOnFocusGain || pausedByFocusLoss) {
                    view.start();
                    resumeOnFocusGain = false;
                    pausedByFocusLoss = false;
                }
                if (!view.isMute()) view.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // A pause of playing video is flagged so that the next gain restarts playback.
                if (view.isPlaying()) pausedByFocusLoss = true;
                view.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (view.isPlaying() && !view.isMute()) {
                    // Ducks to a tenth of full volume and keeps playing; the next gain restores
                    // 1.0 unless the view is muted.
                    view.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    public AudioFocusManager(@o0_2 MiloVideoView videoView) {
        this.videoView = new WeakReference<>(videoView);
        audioManager = (AudioManager)videoView.getContext().getApplicationContext()
                                                .getSystemService(Context.AUDIO_SERVICE);
    }
    @Override
    public void onAudioFocusChange(final int focusChange) {
        // For example, two LOSS_TRANSIENT callbacks in a row post only one pause. focusState
        // changes at once, before the posted dispatch runs.
        if (focusState == focusChange) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() { dispatchFocusChange(focusChange); }
        });
        focusState = focusChange;
    }

    public void abandonFocus() {
        if (audioManager == null) return;
        resumeOnFocusGain = false;
        audioManager.abandonAudioFocus(this);
    }

    public void requestFocus() {
        // When the system refuses, resumeOnFocusGain makes a later gain callback start the view.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) return;
        if (audioManager == null) return;
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            resumeOnFocusGain = true;
        }
    }
}

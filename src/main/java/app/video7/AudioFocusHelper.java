/*
 * Pauses, resumes and ducks a MiloVideoView as Android audio focus is gained and lost. The player
 * calls requestAudioFocus and abandonAudioFocus; the system then calls onAudioFocusChange, which
 * records the new state and posts the work to handleFocusChange on the main thread. Two flags
 * carry state between these calls, one set by a refused request and one by a pause caused by lost
 * focus, and either makes the next gain start playback.
 */
package app.video7;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.milero.olim.android.base.base3.video.util.MiloVideoView;

import java.lang.ref.WeakReference;

/**
 * 视频焦点管理
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public boolean resumeOnFocusGain = false;
    public boolean pausedByFocusLoss = false;

    /**
     * Held weakly so this helper does not keep a released video view alive; handling stops early
     * once the view is gone.
     */
    public WeakReference<MiloVideoView> videoViewRef;
    public AudioManager audioManager;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last focus value seen; requestAudioFocus skips the request while this is AUDIOFOCUS_GAIN,
     * and abandoning resets it so a later request goes through.
     */
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    public AudioFocusHelper(@NonNull MiloVideoView videoView) {
        videoViewRef = new WeakReference<>(videoView);
        audioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取音频焦点
     */
    public void requestAudioFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) return;
        if (audioManager == null) return;
        int status = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // A refused request leaves focusState unchanged and marks the view to start once focus
            // is granted later.
            resumeOnFocusGain = true;
        }
    }


    public void abandonAudioFocus() {
        if (audioManager == null) return;
        resumeOnFocusGain = false;
        audioManager.abandonAudioFocus(this);
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }


    @Override
    public void onAudioFocusChange(final int focusChange) {
        // A repeated value is ignored, and focusState is updated at once, before the posted
        // handler runs, so a quick duplicate is also dropped.
        if (focusState == focusChange) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });
        focusState = focusChange;
    }


    public final void handleFocusChange(int focusChange) {
        MiloVideoView videoView = videoViewRef.get();
        if (videoView == null) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 重新获得焦点
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (resumeOnFocusGain || pausedByFocusLoss) {
                    videoView.start();
                    resumeOnFocusGain = false;
                    pausedByFocusLoss = false;
                }
                // Restores full volume after ducking, for example from 0.1 back to 1.0, unless the
                // view is muted.
                if (!videoView.isMute()) videoView.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS: //永久丢失焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //短暂性丢失焦点
                // The flag is set, only while playing, so the next gain resumes playback.
                if (videoView.isPlaying()) pausedByFocusLoss = true;
                videoView.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  // 此时需要降低音量
                if (videoView.isPlaying() && !videoView.isMute())
                    videoView.setVolume(0.1f, 0.1f);
                break;
            default:
                break;
        }
    }
}

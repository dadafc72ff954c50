/*
 * Ties audio focus to one video view held weakly. requestFocus asks AudioManager for lasting
 * music-stream focus and sets pendingPlay if refused. Focus callbacks record the new state and
 * post handleFocusChange to the main looper, which resumes, pauses or ducks the view. releaseFocus
 * abandons focus and resets the state for the next request.
 */
package app.video4;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.video.util.MiloVideoView;

import g.o0_2;

import java.lang.ref.WeakReference;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Weak, so the helper never keeps the view alive; once the view is collected,
     * handleFocusChange does nothing.
     */
    public WeakReference<MiloVideoView> viewRef;

    public AudioManager audioManager;

    /**
     * Last focus code seen, or AUDIOFOCUS_NONE (0) before any grant and after release; it both
     * skips repeat requests and filters repeat callbacks.
     */
    public int focusState = AUDIOFOCUS_NONE;

    public AudioFocusHelper(@o0_2 MiloVideoView miloVideoView) {
        viewRef = new WeakReference<>(miloVideoView);
        audioManager = (AudioManager) miloVideoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求音频焦点
     */
    public void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) return;
        if (null == audioManager) return;

        int status = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        // On refusal focusState stays unchanged, so a later call asks again, and pendingPlay lets
        // a later GAIN callback start playback.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == status) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // 异常
            pendingPlay = true;
        }
    }

    /**
     * 释放焦点
     */
    public void releaseFocus() {
        if (null == audioManager) return;

        // Clearing pendingPlay stops an earlier refused request from starting playback; resetting
        // focusState makes the next requestFocus reach AudioManager.
        pendingPlay = false;
        audioManager.abandonAudioFocus(this);
        focusState = AUDIOFOCUS_NONE;
    }

    private static final int AUDIOFOCUS_NONE = 0;

    public boolean pendingPlay = false;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // focusState is updated before the posted runnable runs, so a repeated code such as
        // LOSS_TRANSIENT twice is dropped even if the first is still queued.
        if (focusState == focusChange) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });

        focusState = focusChange;
    }

    /**
     * Set only by a loss pause, so a gain restarts playback this helper stopped, not playback
     * paused elsewhere.
     */
    public boolean pausedByFocus = false;

    public final void handleFocusChange(int focusChange) {
        MiloVideoView miloVideoView = viewRef.get();
        if (null == miloVideoView) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // 获取焦点
                // 恢复播放
                if (pendingPlay || pausedByFocus) {
                    miloVideoView.start();
                    pendingPlay = false;
                    pausedByFocus = false;
                }

                // 恢复播放音量
                if (!miloVideoView.isMute()) {
                    miloVideoView.setVolume(1, 1);
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 丢失焦点
                // 暂停播放
                pausedByFocus = true;
                miloVideoView.pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 暂时性丢失焦点
                // 降低音量播放
                if (miloVideoView.isPlaying() && !miloVideoView.isMute()) {
                    // Ducks to a tenth only while playing and unmuted; the GAIN branch restores
                    // full volume unless muted.
                    miloVideoView.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

}

/*
 * Pauses, ducks and resumes one video view as Android audio focus changes, holding the view only
 * weakly. requestFocus asks AudioManager for music-stream focus. The system then calls
 * onAudioFocusChange, which drops repeats of the last recorded state and posts each new change to
 * the main thread, where applyFocusChange acts on the player. focusState, resumeOnGain and
 * pausedByFocus are shared by these calls. Playback restarts on regained focus only if a denied
 * request or a focus-driven pause set one of the flags.
 */
package app.videofeed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.milero.olim.android.video.util.MiloVideoView;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc  : 音频焦点工具类
 * </pre>
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * 音频相关管理
     */
    public AudioManager audioManager;
    /**
     * 事件转移
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前视频播放器
     */
    public WeakReference<MiloVideoView> videoViewRef;
    /**
     * 当前的焦点状态
     */
    public int focusState;
    /**
     * 请求焦点失败时为true，重新获得焦点后恢复播放
     */
    public boolean resumeOnGain = false;
    /**
     * 因失去焦点而暂停播放时为true，重新获得焦点后恢复播放
     */
    public boolean pausedByFocus = false;


    /**
     * The weak reference lets the view be collected while this helper lives on, and the
     * application context keeps the service lookup from holding an Activity.
     */
    public AudioFocusHelper(@NonNull MiloVideoView videoView) {
        this.videoViewRef = new WeakReference<>(videoView);
        this.audioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        // Only the pending-resume flag is cleared here, so a view paused by focus loss can still
        // restart on a later gain.
        resumeOnGain = false;
        audioManager.abandonAudioFocus(this);
        // Recording LOSS keeps the next requestFocus from returning early at the already-granted
        // check.
        focusState = AudioManager.AUDIOFOCUS_LOSS;
    }

    /**
     * 焦点变化
     *
     * @param focusChange                   变化
     */
    public final void applyFocusChange(int focusChange) {
        MiloVideoView videoView = videoViewRef.get();
        // The view may already have been collected; then the change is dropped.
        if (videoView == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Restart only when a denied request or a focus loss left a flag set. Every gain
                // also lifts a 0.1 duck back to full volume unless muted.
                if (resumeOnGain || pausedByFocus) {
                    videoView.start();
                    resumeOnGain = false;
                    pausedByFocus = false;
                }
                if (!videoView.isMute()) {
                    videoView.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedByFocus = true;
                videoView.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks to 10% only while audible playback is running.
                if (videoView.isPlaying() && !videoView.isMute()) {
                    //降低播放声音
                    videoView.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausedByFocus = true;
                videoView.pause();
                break;
            default:
                break;
        }
    }

    /**
     * 请求焦点
     */
    public void requestFocus() {
        //已获得焦点时不再重复请求
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        int state = audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == state) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // focusState stays unchanged on denial, so the next requestFocus asks again, and
            // playback starts when focus later arrives.
            resumeOnGain = true;
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        if (focusState == focusChange) {
            return;
        }
        // Posting runs player calls on the main looper, whatever thread delivers the callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyFocusChange(focusChange);
            }
        });
        // focusState changes at once, before the posted runnable runs, so a quick repeat of the
        // same change is filtered.
        focusState = focusChange;
    }
}

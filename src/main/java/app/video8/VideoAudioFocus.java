/*
 * Pauses, ducks and resumes a MiloVideoView as the system audio focus changes. requestFocus and
 * abandonFocus take and release focus through the AudioManager. The AudioManager calls
 * onAudioFocusChange, which records the new state at once and posts the actual handling to the
 * main looper. The fields focusState, resumeOnFocus and pausedByFocusLoss carry state between
 * these paths. The view is held weakly, so this listener does not keep it from being collected.
 */
package app.video8;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.base.base4.video.util.MiloVideoView;

import annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 视频播放器会有音频焦点的问题，例如一个视频正在播放，然后打电话会打断当前的播放，当挂掉电话后我们需要重新开始播放视频。故需要监听音频焦点的变化，
 * 主要是利用{@link AudioManager.OnAudioFocusChangeListener}。
 */
public final class VideoAudioFocus implements AudioManager.OnAudioFocusChangeListener {
    public WeakReference<MiloVideoView> videoView;
    public Handler handler;
    public AudioManager audioManager;

    public VideoAudioFocus(@NonNull MiloVideoView videoView) {
        this.handler = new Handler(Looper.getMainLooper());
        this.videoView = new WeakReference<>(videoView);
        // The AudioManager is looked up once, from the application context. If it is null,
        // requestFocus and abandonFocus both return without doing anything.
        this.audioManager = (AudioManager) videoView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean resumeOnFocus = false; // 申请焦点失败时置位，获得焦点时恢复播放
    public boolean pausedByFocusLoss = false; // 表明当前是否是因为焦点丢失暂停了播放
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    @Override
    public void onAudioFocusChange(final int focusChange) {
        if (focusState == focusChange) {
            return; // 焦点没有变化，不做处理
        }

        // Handling is posted to the main-looper Handler rather than run inline. focusState is
        // updated before the posted task runs, so if the same change repeats in between, the check
        // above already drops it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });

        focusState = focusChange;
    }

    /**
     * If the view has been collected, the change is ignored, even though onAudioFocusChange has
     * already stored it in focusState.
     */
    public final void handleFocusChange(int changeFocus) {
        MiloVideoView videoView_ = videoView.get();
        if (videoView_ == null) {
            return;
        }

        switch (changeFocus) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Both full and transient loss mark the pause as caused by focus loss, so a later
                // gain restarts playback.
                pausedByFocusLoss = true;
                videoView_.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers the volume to 10% only while the view is playing and not muted; a
                // muted or stopped view is left alone.
                if (videoView_.isPlaying() && !videoView_.isMute()) {
                    videoView_.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Playback restarts only if an earlier request failed or a loss paused the view,
                // and then both flags are cleared. For example, LOSS_TRANSIENT pauses the view and
                // sets pausedByFocusLoss, and the following GAIN calls start() and resets the
                // flag.
                if (resumeOnFocus || pausedByFocusLoss) {
                    videoView_.start();
                    resumeOnFocus = false;
                    pausedByFocusLoss = false;
                }
                // Every gain restores full volume, which undoes an earlier duck, unless the view
                // is muted.
                if (!videoView_.isMute()) {
                    videoView_.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }


    public void requestFocus() {
        // Skips the request while focusState is GAIN. After any loss, focusState differs, so a
        // fresh request goes out.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        } else if (audioManager == null) {
            return;
        }

        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // A grant is recorded here directly, so a later GAIN callback matches focusState and is
        // dropped. On failure, focusState is left as it was, so the next call asks again.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // 获取焦点失败，稍后获得焦点时恢复播放
            resumeOnFocus = true;
        }
    }

    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        // Only resumeOnFocus is cleared; pausedByFocusLoss keeps its value. Setting focusState to
        // NONE lets the next requestFocus ask again.
        resumeOnFocus = false;
        audioManager.abandonAudioFocus(this);
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }
}

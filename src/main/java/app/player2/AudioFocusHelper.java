/*
 * Pauses, ducks and resumes a MiloVideoView as audio focus changes. requestFocus asks AudioManager
 * for music-stream focus and, if refused, sets pendingPlay so that a later gain starts playback.
 * The system callback onAudioFocusChange records the new state and posts dispatchFocusChange to
 * the main thread, which acts on the view. pendingPlay and pausedByFocus decide whether regained
 * focus restarts the video, and abandonFocus clears the pending start.
 */
package app.player2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.milero.olim.android.base.base7.video.util.MiloVideoView;

import annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 音频焦点监听类
 */

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * 请求焦点未成功，获得焦点后需要开始播放
     */
    public boolean pendingPlay = false;
    /**
     * 标记是否因为失去焦点暂停了视频，用于恢复播放
     */
    public boolean pausedByFocus;

    /**
     * Weak reference, so the helper does not keep the view alive; dispatchFocusChange does nothing
     * once the view is collected.
     */
    public WeakReference<MiloVideoView> videoView;

    /**
     * Last focus value seen, starting at 0. Both the request and the callback paths write it, and
     * it is used to skip duplicate requests and repeated callbacks.
     */
    public int focusState;
    public AudioManager audioManager;
    /**
     * Bound to the main looper so that view calls from the focus callback always run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AudioFocusHelper(@NonNull MiloVideoView videoView) {
        this.pausedByFocus = false;
        this.videoView = new WeakReference<>(videoView);
        this.audioManager = (AudioManager) videoView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    }


    /**
     * 请求音频焦点
     */
    public void requestFocus() {
        if (this.focusState == AudioManager.AUDIOFOCUS_GAIN) return;//已经获取了焦点，不必重复获取
        if (this.audioManager == null) return;
        // Passes this as the listener, so later focus changes for this request arrive in
        // onAudioFocusChange.
        int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result)
            this.focusState = AudioManager.AUDIOFOCUS_GAIN;
        else
            this.pendingPlay = true;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonFocus() {
        if (this.audioManager == null) return;
        this.pendingPlay = false;
        this.audioManager.abandonAudioFocus(this);
        // Resetting the state to LOSS lets the next requestFocus ask again instead of returning
        // early.
        this.focusState = AudioManager.AUDIOFOCUS_LOSS;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Drops notifications equal to the recorded state. Because requestFocus records GAIN when
        // granted, a GAIN callback right after a granted request is skipped as well.
        if (this.focusState == focusChange) return;
        //通过Handler发送出去，在主线程处理
        this.handler.post(() -> dispatchFocusChange(focusChange));
        // The state is updated at once, before the posted dispatch runs, so a quick repeat of the
        // same change is filtered by the check above.
        this.focusState = focusChange;
    }


    public final void dispatchFocusChange(int focusChange) {
        MiloVideoView videoView = this.videoView.get();
        if (videoView == null) return;
        switch (focusChange) {
            // 长时间丢失焦点,当其他应用申请焦点之后又释放焦点会触发此回调
            // 通常需要暂停音视频播放
            case AudioManager.AUDIOFOCUS_LOSS:
                // 短暂性丢失焦点,当其他应用申请AUDIOFOCUS_GAIN_TRANSIENT或AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK时会触发此回调
                // 暂停音视频播放，等待重新获得音频焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The flag is set only if the video was actually playing, so a video the user had
                // paused is not restarted when focus returns.
                if (videoView.isPlaying()) this.pausedByFocus = true;
                videoView.pause();
                break;
            // 获得了音频焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                // 短暂获得了音频焦点
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Restarts only when a start was deferred by a refused request or a pause was
                // caused by focus loss, and then clears both flags.
                if (this.pendingPlay || this.pausedByFocus) {
                    videoView.start();
                    this.pendingPlay = false;
                    this.pausedByFocus = false;
                }
                // Restores full volume, which undoes the 0.1 ducking below, but leaves a muted
                // view alone.
                if (!videoView.isMute()) {
                    videoView.setVolume(1.0f, 1.0f);
                }
                break;
            // 短暂性丢失焦点并作降音处理
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers the volume to 0.1 instead of pausing, and only while the video is
                // playing and unmuted.
                if (videoView.isPlaying() && !videoView.isMute()) {
                    videoView.setVolume(0.1f, 0.1f);
                }
                break;

        }
    }

}

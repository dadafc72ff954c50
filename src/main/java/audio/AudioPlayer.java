/*
 * Keeps at most one MediaPlayer for the chat's voice messages, records which file it plays, and
 * reports progress and completion to a single callback on the main thread. play always stops the
 * current sound first, then starts the new file unless it is the one that was just stopped.
 */
package audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Plays the voice messages of the chat, one at a time: playing the message that plays now stops
 * it, playing another one replaces it.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playingPath;
    private AudioPlayerCallback callback;

    /**
     * Reschedules itself every 100 ms only while the player is playing, so it ends by itself once
     * playback stops; stop also removes it from the queue.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (callback != null) {
                    callback.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 100);
            }
        }
    };

    public void setCallback(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    /** Whether the given file is the one playing (or last started and not yet done). */
    public boolean isPlayingPath(String path) {
        return playingPath != null && TextUtils.equals(playingPath, path);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(String path) {
        // Worked out before stop(), which clears playingPath. Tapping the message that is playing
        // therefore only stops it, and an empty path just stops whatever plays.
        boolean same = isPlayingPath(path) && isPlaying();
        stop();
        if (same || TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so a slow file holds up the calling thread. On failure the
            // new player is released and nothing plays.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            // Read before stop() releases the player, after which its duration can no longer be
            // asked for.
            long duration = mp.getDuration();
            stop();
            if (callback != null) {
                callback.onCompletion(duration);
            }
        });
        player = mediaPlayer;
        playingPath = path;
        mediaPlayer.start();
        handler.post(progressTask);
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }
}

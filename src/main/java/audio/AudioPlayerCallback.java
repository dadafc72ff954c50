package audio;

/**
 * Told how the voice message that AudioPlayer plays goes on.
 */
public interface AudioPlayerCallback {

    /** About every 100 ms while playing, in milliseconds. */
    void onProgress(long currentPosition, long totalDuration);

    /** The message played to its end; duration is its length in milliseconds. */
    void onCompletion(long duration);
}

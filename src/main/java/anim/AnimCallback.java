package anim;

/**
 * Told how an AnimImageView plays its animation.
 */
public interface AnimCallback {

    /** The last loop ended; the view shows the last frame. */
    void onFinished();

    /** Playing stopped before the end (the view left the window). */
    void onPause();

    /** A loop ended and the next one starts. */
    void onRepeat();

    /** A frame is shown; percentage is how far into the loop, 0 to 1. */
    void onStep(int frame, double percentage);
}

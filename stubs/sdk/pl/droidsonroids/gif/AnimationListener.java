package pl.droidsonroids.gif;

/** Stand-in for android-gif-drawable's listener: told each time a loop of the animation ends. */
public interface AnimationListener {
    /** loopNumber: 0 for the first loop, counting up. */
    void onAnimationCompleted(int loopNumber);
}

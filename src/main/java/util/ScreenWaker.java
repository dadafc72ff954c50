package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.milero.olim.android.base.App;

/** Lights the screen up for an incoming message and keeps it on for a moment. */
public class ScreenWaker {

    private static final String TAG = "milo:ScreenWaker";
    private static final long WAKE_MS = 3000;
    private static final long KEEP_ON_MS = 10000;

    private static final ScreenWaker INSTANCE = new ScreenWaker();

    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock keepOnLock;

    public static ScreenWaker getInstance() {
        return INSTANCE;
    }

    /** Turns the screen on (true) for a few seconds, or lets it go (false). */
    @SuppressLint("WakelockTimeout")
    public synchronized void setWakeUp(boolean wakeUp) {
        if (wakeUp) {
            if (wakeLock == null) {
                wakeLock = newLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP);
            }
            if (wakeLock != null) {
                wakeLock.acquire(WAKE_MS);
            }
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** Keeps the screen from turning off (true) for a while, or stops keeping it (false). */
    public synchronized void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            if (keepOnLock == null) {
                keepOnLock = newLock(PowerManager.SCREEN_DIM_WAKE_LOCK);
            }
            if (keepOnLock != null) {
                keepOnLock.acquire(KEEP_ON_MS);
            }
        } else if (keepOnLock != null && keepOnLock.isHeld()) {
            keepOnLock.release();
        }
    }

    @SuppressWarnings("deprecation")
    private static PowerManager.WakeLock newLock(int flags) {
        PowerManager power = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        if (power == null) {
            return null;
        }
        PowerManager.WakeLock lock = power.newWakeLock(flags, TAG);
        lock.setReferenceCounted(false);
        return lock;
    }
}

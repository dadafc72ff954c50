package app.rtc;

/**
 * Process-wide holder for the single call listener, created lazily on first getInstance.
 */
public class RtcCallHolder {
    public static volatile RtcCallHolder instance = null;

    public RtcCallListener listener;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static RtcCallHolder getInstance() {
        if (null == instance) {
            synchronized (RtcCallHolder.class) {
                if (null == instance) {
                    instance = new RtcCallHolder();
                }
            }
        }
        return instance;
    }

    public RtcCallListener getListener() {
        return listener;
    }

    public void setListener(RtcCallListener listener) {
        this.listener = listener;
    }
}

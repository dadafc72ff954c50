/*
 * Lazily created process-wide holder for one SignalCallback, built once through double-checked
 * locking on the volatile instance. callback stays null until setCallback runs, so readers of
 * getCallback must handle null.
 */
package app.rtc;

public class SignalCallbackHolder {
    public static volatile SignalCallbackHolder instance = null;
    public SignalCallback callback;

    public static SignalCallbackHolder getInstance() {
        if (null == instance) {
            synchronized (SignalCallbackHolder.class) {
                if (null == instance) {
                    instance = new SignalCallbackHolder();
                }
            }
        }
        return instance;
    }

    public SignalCallback getCallback() {
        return callback;
    }

    public void setCallback(SignalCallback callback) {
        this.callback = callback;
    }
}

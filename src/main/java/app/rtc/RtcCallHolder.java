/*
 * Lazily created process-wide holder for one AgoraAppId value, built once through double-checked
 * locking on the volatile instance. The value is null until setListener stores one.
 */
package app.rtc;

public class RtcCallHolder {
    public static volatile RtcCallHolder instance = null;

    public AgoraAppId listener;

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

    public AgoraAppId getListener() {
        return listener;
    }

    public void setListener(AgoraAppId listener) {
        this.listener = listener;
    }
}

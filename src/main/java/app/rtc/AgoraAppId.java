package app.rtc;

/** Supplies the Agora app id the RTC engine is created with. */
public interface AgoraAppId {

    String getAppId();
}

package call;

/** The kind of call a chat starts. */
public enum CallType {
    AUDIO,
    VIDEO
}

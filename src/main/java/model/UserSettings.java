package model;

/**
 * A tip shown in the chat screen: enabled switches it on, text is the tip and durationMs how long
 * it stays. The video calls read their encoder name and bitrate from here too.
 */
public class UserSettings {
    public boolean enabled;

    public String text;

    public long durationMs;

    public String name;

    public int bitrate;
}

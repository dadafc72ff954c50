package model;

/**
 * A tip shown in the chat screen: enabled switches it on, text is the tip and durationMs how long
 * it stays.
 */
public class UserSettings {
    public boolean enabled;

    public String text;

    public long durationMs;
}

package app.model.dto;

/**
 * One analytics event: device and app data, the event name (mode) and optional ids and sources.
 */
public class DetailRecord {
    public String host;

    public String label;

    public String alias;

    public String path;

    public long id;

    public int flags;

    public String mode;

    public String uri;

    public long createdAt;

    public long updatedAt;

    public String primary;

    public String secondary;
}

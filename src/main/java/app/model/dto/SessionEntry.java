package app.model.dto;

/**
 * Body of the stone consumption of a matched call: the peer, the expiry time and the matching id.
 */
public class SessionEntry {
    public String peerId;

    public long expiredTime;

    public String matchingId;

    public SessionEntry(String peerId, long expiredTime, String matchingId) {
        this.peerId = peerId;
        this.expiredTime = expiredTime;
        this.matchingId = matchingId;
    }
}

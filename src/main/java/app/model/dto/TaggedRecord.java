package app.model.dto;

/**
 * Body of a private photo unlock: the photo id, the IM account of its owner and the uuid of the
 * message that showed it.
 */
public class TaggedRecord {
    public long photoId;

    public String account;

    public String uuid;

    public TaggedRecord(long photoId, String account, String uuid) {
        this.photoId = photoId;
        this.account = account;
        this.uuid = uuid;
    }
}

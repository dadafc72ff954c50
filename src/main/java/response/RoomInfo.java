package response;

/**
 * Chat room settings: whether the user is VIP, the html shown when buying a photo, and the base
 * url private photos are loaded from.
 */
public class RoomInfo {
    public boolean isVip;

    public String buyContent;

    public String photoBaseUrl;
}

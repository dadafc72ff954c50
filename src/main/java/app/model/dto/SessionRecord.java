package app.model.dto;

/**
 * A gift that was sent: the gift, its price and count, who sent it to whom, and when.
 */
public class SessionRecord {
    public String giftId;

    public String giftName;

    public String giftIcon;

    public String giftDesc;

    public int giftPrice;

    public int giftCount;

    public String senderId;

    public String receiverId;

    public long sendTime;
}

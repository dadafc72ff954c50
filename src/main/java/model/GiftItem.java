package model;

import java.io.Serializable;

/**
 * A gift: as listed in an ask-gift message and in the gift panel. time identifies the gift to the
 * gift endpoint; price is in diamonds.
 */
public class GiftItem implements Serializable {
    public long time;

    public String name;

    public String imageUrl;

    public int price;
}

package model;

import java.io.Serializable;

/**
 * A gift the other user asked for, as listed in an ask-gift message.
 */
public class GiftItem implements Serializable {
    public long time;
}

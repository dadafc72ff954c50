package model;

/**
 * The price per minute of one kind of call, e.g. type "videoChat".
 */
public class CallPrice {
    public String type;

    public int price;
}

/*
 * Gson model for an order's int ID, title and note.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * description: 订单模型
 */
public class OrderModel extends BaseModel {
    @SerializedName("ggelnmddedr")
    public String orderTitle;

    @SerializedName("aqgpe")
    public int orderId;

    @SerializedName("alazild")
    public String orderNote;

    /**
     * Stores orderType into orderId, orderName into orderTitle and orderDesc into orderNote.
     */
    public OrderModel(int orderType, String orderName, String orderDesc) {
        this.orderId = orderType;
        this.orderTitle = orderName;
        this.orderNote = orderDesc;
    }

    /**
     * This constructor sets only orderId and orderTitle, so orderNote stays null.
     */
    public OrderModel(int orderId, String orderTitle) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
    }
}

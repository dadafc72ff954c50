/*
 * Holds one order: its id and number, the paying account as a full AccountBean, its line items as
 * ItemSummary entries, a status string and a LinkInfo.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单：包含列表与关联对象的模型
 */
public class OrderBean {

    @SerializedName("vxiydtefocIqd")
    public int orderId;

    @SerializedName("vxitdcetokUlrql")
    public String orderNo;

    @SerializedName("utsqeqr")
    public AccountBean payer;

    @SerializedName("dxezsvc")
    public String remark;

    @SerializedName("pwrnimcsecIetwenmys")
    public List<ItemSummary> lines;

    @SerializedName("crorvbefrlUdrjl")
    public String status;

    @SerializedName("lqemvpeolgDjaztoa")
    public LinkInfo link;

}

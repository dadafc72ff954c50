package app.model.response;

public class VipStatus {
    public boolean vip;
}

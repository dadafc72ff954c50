package app.model2;

/**
 * Asks for the payment url of a product with a pay type, from this device.
 */
public class PayUrlRequest {
    public String productId;

    public long payType;

    public String deviceId;

    public PayUrlRequest(String productId, long payType, String deviceId) {
        this.productId = productId;
        this.payType = payType;
        this.deviceId = deviceId;
    }
}

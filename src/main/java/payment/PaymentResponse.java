package payment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result a Paytm transaction hands back as JSON; status "TXN_SUCCESS" means paid.
 */
public class PaymentResponse {
    public String status;

    /**
     * Reads the STATUS of the JSON; null when the text is not a JSON object.
     */
    public static PaymentResponse parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PaymentResponse response = new PaymentResponse();
            response.status = object.optString("STATUS", null);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}

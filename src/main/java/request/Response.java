package request;

import org.json.JSONObject;

/**
 * A server answer to a BaseRequest: the HTTP status and the JSON body.
 */
public class Response {
    public final int status;

    public final JSONObject body;

    public Response(int status, JSONObject body) {
        this.status = status;
        this.body = body;
    }
}

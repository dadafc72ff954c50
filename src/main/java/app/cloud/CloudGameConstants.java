/*
 * String constants for cloud game requests: action names for each request stage, and keys for the
 * values that travel with them.
 */
package app.cloud;

/**
 * Constants for cloud games requests.
 */
public class CloudGameConstants {
    /**
     * The action names follow a request from preparing to sent, then to a success or error
     * response; login success has its own action.
     */
    public static final String PREPARING_REQUEST_ACTION = "cloud_games_preparing_request";
    public static final String SENT_REQUEST_ACTION = "cloud_games_sent_request";
    public static final String SENDING_SUCCESS_ACTION = "cloud_games_sending_success_response";
    public static final String SENDING_ERROR_ACTION = "cloud_games_sending_error_response";
    public static final String LOGIN_SUCCESS_ACTION = "cloud_games_login_success";

    /**
     * Keys for the function type and payload, the error details, and the app, user, request and
     * session identifiers.
     */
    public static final String FUNCTION_TYPE_KEY = "function_type";
    public static final String PAYLOAD_KEY = "payload";

    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_TYPE_KEY = "error_type";
    public static final String ERROR_MESSAGE_KEY = "error_message";

    public static final String APP_ID_KEY = "app_id";
    public static final String USER_ID_KEY = "user_id";
    public static final String REQUEST_ID_KEY = "request_id";
    public static final String SESSION_ID_KEY = "session_id";
}

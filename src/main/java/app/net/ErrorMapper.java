/*
 * Converts any Throwable from a request into an ApiException2 with a numeric code and message,
 * picking the code by the exception's type. HTTP failures keep the server's status code and
 * server-reported errors keep their own code. Parse, connection and TLS handshake failures get
 * fixed codes from ErrorCodes, and anything else gets UNKNOWN.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMapper {
    public static final int UNAUTHORIZED = 401;//未认证
    public static final int FORBIDDEN = 403;//禁止
    public static final int NOT_FOUND = 404;//未找到
    public static final int TIMEOUT = 408;//超时
    public static final int SERVER_ERROR = 500;//服务器内部错误
    public static final int BAD_GATEWAY = 502;//错误网关
    public static final int SERVICE_UNAVAILABLE = 503;//无法提供服务
    public static final int GATEWAY_TIMEOUT = 504;//网络超时

    /**
     * Local codes start at 1000, above every three-digit HTTP status, so a code from either source
     * can be told apart.
     */
    public class ErrorCodes {
        /***
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int CONNECT_ERROR = 1002;
        /**
         * 请求失败
         */
        public static final int REQUEST_FAILED = 1003;

        /**
         * 协议冲突
         */
        public static final int SSL_ERROR = 1005;
    }

    /**
     * Every throwable is logged first; the type checks then run in a fixed order and the first
     * match decides the code.
     */
    public static ApiException2 toApiException(Throwable e) {
        Log.i("tag", "e.toString = " + e.toString());
        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            ApiException2 exception = new ApiException2(e, ErrorCodes.REQUEST_FAILED);
            // The REQUEST_FAILED code passed to the constructor is replaced at once, so a 404
            // response yields code 404, not 1003.
            exception.code = error.code();

            // A null or empty HTTP message becomes the literal "exception".
            exception.message = TextUtils.isEmpty(error.getMessage()) ? "exception" : error.getMessage();
            return exception;
        }

        // The server's own code and message pass through unchanged.
        if (e instanceof ServerException) {
            ServerException st = (ServerException) e;
            ApiException2 exception = new ApiException2(st, st.code);
            exception.message = st.message;
            return exception;
        }

        // Gson and org.json parse failures both map to PARSE_ERROR (1001).
        if (e instanceof JsonParseException || e instanceof JSONException) {
            ApiException2 exception = new ApiException2(e, ErrorCodes.PARSE_ERROR);
            exception.message = e.getMessage();
            return exception;
        }

        if (e instanceof ConnectException) {
            ApiException2 exception = new ApiException2(e, ErrorCodes.CONNECT_ERROR);
            exception.message = e.getMessage();
            return exception;
        }

        if (e instanceof SSLHandshakeException) {
            ApiException2 exception = new ApiException2(e, ErrorCodes.SSL_ERROR);
            exception.message = e.getMessage();
            return exception;
        }
        // Fallback: a SocketTimeoutException, for example, is not a ConnectException, so it lands
        // here with code 1000.
        ApiException2 exception = new ApiException2(e, ErrorCodes.UNKNOWN);
        exception.message = e.getMessage();
        return exception;
    }

    /**
     * The message field is separate from Throwable.getMessage, which comes from the wrapped cause;
     * code and message stay public and mutable after construction.
     */
    public static class ApiException2 extends Exception {
        public int code;
        public String message;

        public ApiException2(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }


    }

    /**
     * As a non-static inner class it needs an enclosing ErrorMapper instance to be created, and
     * its code and message must be set by whoever throws it.
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;

    }
}

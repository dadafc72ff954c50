package request;

import android.content.Context;

import org.json.JSONObject;

/**
 * A request of one kind with JSON parameters. Subclasses say how it is sent (cacheable, silent,
 * needs a login) and receive its life cycle: onStart, then onResponse or onError, then onRelease.
 */
public abstract class BaseRequest {
    public final RequestKind.Type kind;

    public final JSONObject requestParams;

    public final Context requestContext;

    public BaseRequest(RequestKind.Type kind, JSONObject params, Context context) {
        this.kind = kind;
        this.requestParams = params;
        this.requestContext = context;
    }

    public abstract boolean isCacheable();

    public abstract boolean isSilent();

    public abstract boolean needsLogin(Context context);

    public abstract void onStart();

    public abstract void onResponse(Response response, RequestError error);

    public abstract void onError(int status, String msg);

    public abstract void onRelease();
}

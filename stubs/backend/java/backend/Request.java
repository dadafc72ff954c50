// Stand-in for the app's backend: one request as a route sees it (the JSON body or the multipart
// parts, the caller found from the token the app's OkHttp interceptor puts in "Authorization").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

final class Request {

    /** the code the app's LoadingSubscriber treats as "signed out": the token is unknown or expired */
    static final int SIGNED_OUT = 1;

    final JsonObject body;
    final Map<String, List<Multipart.Part>> parts;
    final Store.User user;
    final long now = System.currentTimeMillis();

    Request(JsonObject body, Map<String, List<Multipart.Part>> parts, Store.User user) {
        this.body = body;
        this.parts = parts;
        this.user = user;
    }

    /** the signed-in caller; an unknown or expired token answers code 1 */
    Store.User me() {
        if (user == null) {
            throw new Fail(SIGNED_OUT, "Please sign in again");
        }
        return user;
    }

    boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** the value of the first of these keys the body has, else null */
    String first(String... keys) {
        for (String k : keys) {
            if (has(k)) {
                return str(k);
            }
        }
        return null;
    }

    String need(String key) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            throw new Fail(Fail.BAD_REQUEST, "Missing parameter");
        }
        return s.trim();
    }

    int num(String key, int fallback) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            return p.isNumber() ? p.getAsInt() : Integer.parseInt(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    long lng(String key, long fallback) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return fallback;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** a plain-text multipart field */
    String part(String name) {
        List<Multipart.Part> list = parts.get(name);
        return list == null || list.isEmpty() ? null : list.get(0).text();
    }

    /** the first multipart part that carries a file (or, failing that, the named part) */
    Multipart.Part file(String name) {
        List<Multipart.Part> list = parts.get(name);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        for (List<Multipart.Part> l : parts.values()) {
            for (Multipart.Part p : l) {
                if (p.filename != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** a failed request: the app shows the message and branches on the code */
    static final class Fail extends RuntimeException {
        static final int BAD_REQUEST = 2;
        static final int NOT_FOUND = 3;
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }
}

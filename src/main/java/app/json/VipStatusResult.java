package app.json;

import com.google.gson.Gson;

/**
 * Turns the custom info of signalling events into objects and back, as JSON.
 */
public class VipStatusResult {
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}

/*
 * Provides one lazily created Gson instance, shared by all callers through a nested holder class.
 */
package app.common;

import com.google.gson.Gson;

public class GsonUtils {
    public static class GsonHolder {
        public static final Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}

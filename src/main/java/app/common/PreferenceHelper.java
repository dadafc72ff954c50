/*
 * Caches one wrapper per SharedPreferences file name and offers typed reads, with fixed or
 * caller-supplied defaults, plus single-key writes. getInstance maps blank names to one default
 * file, looks the name up in the static map and creates the wrapper on first request. After that,
 * every call with that name gets the same object. Each write opens its own editor and ends with
 * apply.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.milero.olim.android.base.App;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Preference工具类，保存和读取数据
 *
 */
public class PreferenceHelper {

    public SharedPreferences preferences;
    /**
     * The map is keyed by the normalized name, and entries are never removed.
     */
    public static Map<String, PreferenceHelper> instances = new HashMap<>();

    /**
     * App.getInstance() must be non-null here. Private mode limits the file to this app.
     */
    public PreferenceHelper(String name) {
        preferences = App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    //默认preference
    public static PreferenceHelper getDefault() {
        return getInstance("");
    }

    /**
     * 获得PreferenceHelper实例
     *
     * @param name preference名称
     */
    public static PreferenceHelper getInstance(String name) {
        // null, "" and "  " all become "SpUtils", so getDefault() and getInstance(" ") return the
        // same instance.
        if (isBlank(name)) {
            name = "SpUtils";
        }
        PreferenceHelper instance = instances.get(name);
        if (instance == null) {
            instance = new PreferenceHelper(name);
            instances.put(name, instance);
        }
        return instance;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        // Any non-whitespace character makes the name non-blank; for example, " a " stops at index
        // 1 and returns false.
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取preference中所有键值
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBoolean(@NonNull String key) {
        return getBooleanOr(key, false);
    }

    public boolean getBooleanOr(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Through these getters a stored -1, false or "" cannot be told from a missing key; use
     * contains or the Or variants when such a value is real.
     */
    public float getFloat(@NonNull String key) {
        return getFloatOr(key, -1f);
    }

    public float getFloatOr(@NonNull String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(@NonNull String key) {
        return getIntOr(key, -1);
    }

    public int getIntOr(@NonNull String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key) {
        return getLongOr(key, -1L);
    }

    public long getLongOr(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(@NonNull String key) {
        return getStringOr(key, "");
    }

    public String getStringOr(@NonNull String key, @NonNull String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 判断是否存在指定key
     */
    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }


    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after this sees the new value.
     */
    public void putFloat(@NonNull String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putInt(@NonNull String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(@NonNull String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(@NonNull String key, @NonNull String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(@NonNull String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 移除指定键值
     */
    public void remove(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 清除所有键值
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

}

/*
 * Central access point for the chat ChatApi, plus a user cache and per-id callback bookkeeping
 * around several requests. setApi must run before any other call, since report and every fetch
 * dereference getApi() without a check. Each request registers the caller's Callback2 under an id
 * and a fresh Object key. A success is delivered only if that registration still exists, and
 * clearConversation drops all registrations for an id to cancel delivery. Fetched users are cached
 * as Gson-made copies so that callers never share objects with the cache.
 */
package app.chat;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.model.dto.ItemRecord;
import app.recommend.RecommendItem;
import app.model.response.UserInfo2;

public class ChatManager {
    /**
     * Maps a user id to a private copy; storeUser and getCachedUser copy on the way in and on the
     * way out.
     */
    public final ConcurrentHashMap<String, RecommendItem> userCache = new ConcurrentHashMap<>();

    /**
     * This code is reported through onFailed when the server succeeds but returns a null body.
     */
    public final static int ERROR_CODE_EMPTY = -100;
    public ChatApi api;

    public static class InstanceHolder {
        public static final ChatManager INSTANCE = new ChatManager();

        public static ChatManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChatManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public Gson gson = new Gson();
    /**
     * Maps id to (request token to caller callback) in a plain HashMap; takeCallback removes an
     * id's inner map once it is empty.
     */
    public HashMap<String, HashMap<Object, Callback2>> callbacks = new HashMap<>();

    /**
     * Builds a log record (kind is the first argument, plus value and rank set to the code). It
     * appends the wall-clock time in the GMT+08 zone as ";time=yyyy-MM-dd HH:mm:ss" to the reason,
     * then sends the record through the api. logWarning does the same for warnings.
     */
    public static void logError(final String conversationId, final String value, final int error_code, final String error_reason) {
        ItemRecord itemRecord = new ItemRecord();
        itemRecord.kind = conversationId;
        itemRecord.value = value;
        itemRecord.rank = error_code;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        itemRecord.detail = error_reason + ";time=" + sdf.format(new Date());
        InstanceHolder.getInstance().report(itemRecord);
    }

    public static void logWarning(final String conversationId, final String value, final int warn_code, final String warn_reason) {
        ItemRecord itemRecord = new ItemRecord();
        itemRecord.kind = conversationId;
        itemRecord.value = value;
        itemRecord.rank = warn_code;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        itemRecord.detail = warn_reason + ";time=" + sdf.format(new Date());
        InstanceHolder.getInstance().report(itemRecord);
    }

    public static void sendLog(ItemRecord itemRecord) {
        InstanceHolder.getInstance().report(itemRecord);
    }

    public void setApi(ChatApi api) {
        this.api = api;
    }

    public ChatApi getApi() {
        return api;
    }

    /**
     * Throws a NullPointerException if setApi has not run, like every api-backed method here.
     */
    public final void report(ItemRecord itemRecord) {
        getApi().report(itemRecord);
    }

    //通过Gson序列化保存一份副本
    public final void storeUser(String id, RecommendItem item) {
        // A JSON round trip produces a new object, so later edits by the caller do not reach the
        // cache; fields Gson skips by default, such as transient ones, are not copied.
        String json = gson.toJson(item);
        RecommendItem cloned = gson.fromJson(json, RecommendItem.class);
        userCache.put(id, cloned);
    }

    //返回缓存用户的副本
    public final RecommendItem getCachedUser(String id) {
        RecommendItem item = userCache.get(id);
        if (item == null) return null;
        String json = gson.toJson(item);
        return gson.fromJson(json, RecommendItem.class);
    }

    /**
     * Serves cached ids from copies and requests only the misses. For example, ids [a,b,c] with b
     * cached sends [a,c] and, on success, delivers [b,a,c]: cached entries first, then fetched
     * ones in server order, so input order is not kept. If every id is cached, including an empty
     * list, onSuccess runs at once with no onStart and no request.
     */
    public void fetchUsersCached(final String conversationId, final List<String> idList, final Callback2<List<RecommendItem>> callback) {
        List<RecommendItem> cachedRecommendations = new ArrayList<>();
        List<String> unknownRecommendations = new ArrayList<>();

        for (String id : idList) {
            if (userCache.containsKey(id) && userCache.get(id) != null) {
                cachedRecommendations.add(getCachedUser(id));
            } else {
                unknownRecommendations.add(id);
            }
        }

        if (unknownRecommendations.size() == 0) {
            callback.onSuccess(cachedRecommendations);
            return;
        }

        final Object key = new Object();
        HashMap<Object, Callback2> map = callbacks.get(conversationId);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(conversationId, map);
        }
        map.put(key, callback);

        getApi().fetchUsersBatch(conversationId, unknownRecommendations, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFailed(int ec, final String es) {
                // Failure is forwarded to the caller directly, so unlike success it still arrives
                // after clearConversation removed the registration.
                takeCallback(conversationId, key);
                callback.onFailed(ec, es);
            }

            @Override
            public void onSuccess(List<RecommendItem> list) {
                // Delivery is skipped when clearConversation dropped this id's registrations in
                // the meantime; the callback is removed afterwards in either case.
                if(callbacks != null && callbacks.get(conversationId) != null && callbacks.get(conversationId).get(key) != null) {
                    if (list != null) {
                        for (RecommendItem item : list) {
                            storeUser(item.id, item);
                        }
                        cachedRecommendations.addAll(list);
                        callbacks.get(conversationId).get(key).onSuccess(cachedRecommendations);
                    } else {
                        callbacks.get(conversationId).get(key).onFailed(ERROR_CODE_EMPTY, "");
                    }
                }
                takeCallback(conversationId, key);
            }
        });
    }

    /**
     * Single-user lookup using the same register, deliver and take pattern; results are not
     * cached, and a null body becomes ERROR_CODE_EMPTY.
     */
    public void fetchUserInfo(final String id, final Callback2<UserInfo2> callback) {
        final Object key = new Object();
        HashMap<Object, Callback2> map = callbacks.get(id);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(id, map);
        }
        map.put(key, callback);

        getApi().fetchUserInfo(id, new Callback2<UserInfo2>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFailed(int ec, final String es) {
                takeCallback(id, key);
                callback.onFailed(ec, es);
            }

            @Override
            public void onSuccess(UserInfo2 userInfo) {
                if(callbacks != null && callbacks.get(id) != null && callbacks.get(id).get(key) != null) {
                    if (userInfo != null) {
                        callbacks.get(id).get(key).onSuccess(userInfo);
                    } else {
                        callbacks.get(id).get(key).onFailed(ERROR_CODE_EMPTY, "");
                    }
                }
                takeCallback(id, key);
            }
        });

    }

    /**
     * Fetches all given ids without consulting the cache, but still stores every returned user in
     * it.
     */
    public void fetchUsers(final String id, final List<String> idList, final Callback2<List<RecommendItem>> callback) {
        final Object key = new Object();
        HashMap<Object, Callback2> map = callbacks.get(id);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(id, map);
        }
        map.put(key, callback);

        getApi().fetchUsersBatch(id, idList, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFailed(int ec, final String es) {
                takeCallback(id, key);
                callback.onFailed(ec, es);
            }

            @Override
            public void onSuccess(List<RecommendItem> list) {
                if(callbacks != null && callbacks.get(id) != null && callbacks.get(id).get(key) != null) {
                    if (list != null) {
                        for (RecommendItem item : list) {
                            storeUser(item.id, item);
                        }
                        callbacks.get(id).get(key).onSuccess(list);
                    } else {
                        callbacks.get(id).get(key).onFailed(ERROR_CODE_EMPTY, "");
                    }
                }
                takeCallback(id, key);
            }
        });
    }

    /**
     * Deletes a conversation; a null success body is reported as ERROR_CODE_EMPTY, as in the
     * fetches.
     */
    public void removeConversation(final String id, final Callback2 callback) {
        final Object key = new Object();
        HashMap<Object, Callback2> map = callbacks.get(id);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(id, map);
        }
        map.put(key, callback);

        getApi().deleteConversation(id, new Callback2() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFailed(int ec, final String es) {
                takeCallback(id, key);
                callback.onFailed(ec, es);
            }

            @Override
            public void onSuccess(Object result) {
                if(callbacks != null && callbacks.get(id) != null && callbacks.get(id).get(key) != null) {
                    if (result != null) {
                        callbacks.get(id).get(key).onSuccess(result);
                    } else {
                        callbacks.get(id).get(key).onFailed(ERROR_CODE_EMPTY, "");
                    }
                }
                takeCallback(id, key);
            }
        });
    }

    /**
     * The server call goes out even for an empty id; only a non-empty id also cancels the pending
     * success callbacks registered under it.
     */
    public void clearConversation(final String prospectId) {
        getApi().clearConversation(prospectId);

        if (!TextUtils.isEmpty(prospectId)) {
            HashMap<Object, Callback2> map = callbacks.get(prospectId);
            if (map != null) {
                map.clear();
            }
            callbacks.remove(prospectId);
        }
    }

    /**
     * Removes one request's registration and deletes the id's map when it becomes empty, so
     * finished ids leave no entry behind.
     */
    private Callback2 takeCallback(String id, Object key) {
        HashMap<Object, Callback2> map = callbacks.get(id);
        if (map == null) return null;
        Callback2 cb = map.remove(key);
        if (map.isEmpty()) callbacks.remove(id);
        return cb;
    }
}

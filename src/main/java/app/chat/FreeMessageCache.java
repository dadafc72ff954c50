/*
 * Asks the server how many free messages remain for a conversation and hands the result to a
 * FreeNumberListener. Each request is filed under the conversation id with its own Object token,
 * and the reply reaches the listener only while that token is registered. clearCallbacks removes
 * every listener for an id, so later replies are dropped. Registrations stay in the map after a
 * reply until clearCallbacks runs.
 */
package app.chat;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;

import java.util.HashMap;

import app.model.dto.CounterRecord;
import app.model.response.FreeNumberResult;

public class FreeMessageCache {

    public HashMap<String, HashMap<Object, FreeNumberListener>> callbacks = new HashMap<>();

    public static class InstanceHolder {
        public static final FreeMessageCache INSTANCE = new FreeMessageCache();

        public static FreeMessageCache getInstance() {
            return INSTANCE;
        }
    }

    public static FreeMessageCache getInstance() {
        return InstanceHolder.getInstance();
    }

    //移除回调
    public void clearCallbacks(final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HashMap<Object, FreeNumberListener> map = callbacks.get(tag);
            if (map != null) {
                map.clear();
            }
            callbacks.remove(tag);
        }
    }

    /**
     * filter is used only as the source tag on the warning logged with code 3013; the listener's
     * failure callback receives no error code.
     */
    public void getFreeMessageNumber(final CounterRecord coins, final String conversationId, final String filter, final FreeNumberListener callback) {
        final Object obj = new Object();
        HashMap<Object, FreeNumberListener> map = callbacks.get(conversationId);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(conversationId, map);
        }
        map.put(obj, callback);

        // onStart is ignored; the conversation id goes to the server together with the coin
        // record.
        ChatManager.getInstance().getApi().getFreeMessageNumber(coins, conversationId, new Callback2<FreeNumberResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int ec, final String es) {
                if(callbacks != null && callbacks.get(conversationId) != null && callbacks.get(conversationId).get(obj) != null) {
                    callbacks.get(conversationId).get(obj).onFailed();
                }
                ChatManager.logWarning(filter, "getFreeMessageNumber", 3013, StringConcat.concat(ec, ":", es));
            }

            @Override
            public void onSuccess(FreeNumberResult freeNumberResult) {
                if(callbacks != null && callbacks.get(conversationId) != null && callbacks.get(conversationId).get(obj) != null) {
                    callbacks.get(conversationId).get(obj).onSuccess(freeNumberResult);
                }
            }
        });
    }
}

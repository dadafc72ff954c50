/*
 * Fetches the VIP flag through ChatApi, stores it as a status code via subclass hooks, and records
 * when it last succeeded so callers can tell whether it is stale. Listeners are kept per tag with
 * a fresh Object token per request and are only called while still registered; clearCallbacks
 * drops a tag's listeners.
 */
package app.chat;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;

import java.util.HashMap;

import app.model.response.VipStatus;

public abstract class VipStatusChecker {

    /**
     * Updated only after a successful check; it is 0 before the first one, so isExpired reports
     * true.
     */
    public long lastCheckTime;

    public int status = -1;

    public HashMap<String, HashMap<Object, VipListener>> callbacks = new HashMap<>();

    public abstract void setVip(boolean v);

    public abstract void markUnknown();

    public final boolean isUnknown() {
        return status == -1;
    }

    //距上次查询超过5分钟
    public final boolean isExpired() {
        // For example, a last success 300 001 ms ago counts as expired; exactly 300 000 ms does
        // not.
        return System.currentTimeMillis() - lastCheckTime > 5 * 60 * 1000L;
    }

    public void clearCallbacks(final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HashMap<Object, VipListener> map = callbacks.get(tag);
            if (map != null) {
                map.clear();
            }
            callbacks.remove(tag);
        }
    }

    public void checkVip(final String tag, final String source, final VipListener callback) {
        final Object obj = new Object();
        HashMap<Object, VipListener> map = callbacks.get(tag);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(tag, map);
        }
        map.put(obj, callback);
        ChatManager.getInstance().getApi().fetchVipStatus(tag, new Callback2<VipStatus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(int ec, final String es) {
                // Status goes to unknown before the listener runs, so the listener sees -1 if it
                // reads status.
                markUnknown();
                if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(obj) != null) {
                    callbacks.get(tag).get(obj).onFailure();
                }
                ChatManager.logWarning(source, "isVip", 3001, StringConcat.concat(ec, ":", es));
            }

            @Override
            public void onSuccess(VipStatus vipStatus) {
                setVip(vipStatus.vip);
                if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(obj) != null) {
                    callbacks.get(tag).get(obj).onSuccess(status);
                }
                // Set after the listener runs, so during onSuccess isExpired still reflects the
                // previous check.
                lastCheckTime = System.currentTimeMillis();
            }
        });
    }

}

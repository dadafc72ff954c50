/*
 * Gates calls by asking the server, through ChatManager's ChatApi, whether a voice or video call
 * may start, and by charging stones for one. Each request files its listener in a per-call-type
 * map under a fresh Object key, and the server reply is passed on only while that key is still
 * present. So removeStoneCallbacks or removePermissionCallbacks silences every pending reply for
 * that call type. Entries are not removed when a reply arrives; those two methods are the only way
 * they leave the maps. A failed stone charge also marks the VIP state unknown and broadcasts a
 * change.
 */
package app.chat;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.model.dto.PairBody;
import app.model.dto.SessionEntry;
import app.model.response.CallPermission;

public class CallManager {
    /**
     * These are the call-type keys; isAllowCall also sends its callType to requestPermission as
     * the id argument.
     */
    public static final String VOICE_CHAT = "voiceChat";
    public static final String VIDEO_CHAT = "videoChat";

    public interface PermissionListener {
        void onSuccess(CallPermission callPermission);
        void onFailed(int ec);
    }

    public interface StoneListener {
        void onSuccess();
        void onFailed(int ec);
    }

    public static class InstanceHolder {
        public static final CallManager INSTANCE = new CallManager();

        public static CallManager getInstance() {
            return INSTANCE;
        }
    }

    public static CallManager getInstance() {
        return CallManager.InstanceHolder.getInstance();
    }

    /**
     * The outer key is the call type and the inner key is the per-request Object token; the inner
     * HashMap is not concurrent, unlike the outer map.
     */
    public ConcurrentHashMap<String, HashMap<Object, StoneListener>> stoneCallbacks = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, HashMap<Object, PermissionListener>> permissionCallbacks = new ConcurrentHashMap<>();

    /**
     * An empty or null tag is ignored; otherwise every listener for that call type is dropped, so
     * replies still in flight find no listener and are discarded.
     */
    public void removePermissionCallbacks(final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HashMap<Object, PermissionListener> map = permissionCallbacks.get(tag);
            if (map != null) {
                map.clear();
            }
            permissionCallbacks.remove(tag);
        }
    }

    public void removeStoneCallbacks(final String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HashMap<Object, StoneListener> map = stoneCallbacks.get(tag);
            if (map != null) {
                map.clear();
            }
            stoneCallbacks.remove(tag);
        }
    }

    //请求消耗石子，失败时重置VIP状态并发送通知
    public void consumeStone(final String callType, final String source, final long expiredTime, final String matchingId, final String peerId, final StoneListener callback) {
        // A fresh Object per call gives each request its own slot, so two overlapping charges for
        // the same call type do not overwrite each other's listener.
        final Object obj = new Object();
        HashMap<Object, StoneListener> map = stoneCallbacks.get(callType);
        if (map == null) {
            map = new HashMap<>();
            stoneCallbacks.put(callType, map);
        }
        map.put(obj, callback);

        SessionEntry sessionEntry = new SessionEntry(peerId, expiredTime, matchingId);
        ChatManager.getInstance().getApi().consumeStone(sessionEntry, new Callback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int ec, final String es) {
                // This runs before the listener, so the listener already sees the VIP status reset
                // to unknown (-1).
                VipManager.InstanceHolder.getInstance().resetStatus();
                VipManager.InstanceHolder.getInstance().postEvent();

                if(stoneCallbacks != null && stoneCallbacks.get(callType) != null && stoneCallbacks.get(callType).get(obj) != null) {
                    stoneCallbacks.get(callType).get(obj).onFailed(ec);
                }
                ChatManager.logWarning(source, "consumeStone", 3007, StringConcat.concat(ec, ":", es));
            }

            @Override
            public void onSuccess(Object obj1) {
                if(stoneCallbacks != null && stoneCallbacks.get(callType) != null && stoneCallbacks.get(callType).get(obj) != null) {
                    stoneCallbacks.get(callType).get(obj).onSuccess();
                }
            }
        });
    }

    //请求检查是否允许发起通话
    public void isAllowCall(final String callType, final String source, final String from, final String to, final PermissionListener callback) {
        // This uses the same per-request token scheme as consumeStone; the permission failure path
        // logs code 3011 but leaves the VIP state alone.
        final Object obj = new Object();
        HashMap<Object, PermissionListener> map = permissionCallbacks.get(callType);
        if (map == null) {
            map = new HashMap<>();
            permissionCallbacks.put(callType, map);
        }
        map.put(obj, callback);

        PairBody pairBody = new PairBody(from, to);
        ChatManager.getInstance().getApi().requestPermission(callType, pairBody, new Callback2<CallPermission>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int ec, final String es) {
                if(permissionCallbacks != null && permissionCallbacks.get(callType) != null && permissionCallbacks.get(callType).get(obj) != null) {
                    permissionCallbacks.get(callType).get(obj).onFailed(ec);
                }
                ChatManager.logWarning(source, "isAllowCall", 3011, StringConcat.concat(ec, ":", es));
            }

            @Override
            public void onSuccess(CallPermission callPermission) {
                if(permissionCallbacks != null && permissionCallbacks.get(callType) != null && permissionCallbacks.get(callType).get(obj) != null) {
                    permissionCallbacks.get(callType).get(obj).onSuccess(callPermission);
                }
            }
        });
    }
}

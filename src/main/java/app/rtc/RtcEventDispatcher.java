/*
 * Fans each RtcEventListener callback out to every registered RtcEventAdapter, in registration
 * order, on the thread that made the call. Listeners are held through WeakReference inside a
 * CopyOnWriteArrayList, so registering does not keep a listener alive. Each dispatch walks a
 * snapshot, so listeners may add or remove others mid-dispatch without
 * ConcurrentModificationException. A listener added during a dispatch first hears the next event.
 */
package app.rtc;

import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEventDispatcher extends RtcEventAdapter {

    /**
     * An entry whose listener was garbage-collected stays in the list until it is removed, and
     * dispatch skips it.
     */
    public CopyOnWriteArrayList<WeakReference<RtcEventAdapter>> listeners = new CopyOnWriteArrayList<>();

    public RtcEventDispatcher() {
    }

    @Override
    public void onCallCancelled(String account) {
        // w.get() returns null once the listener has been collected, so every dispatch loop checks
        // before calling.
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onCallCancelled(account);
            }
        }
    }

    @Override
    public void onUserOffline(int nuid) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onUserOffline(nuid);
            }
        }
    }

    @Override
    public void onPeerAccepted(int nuid, int elapsed) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onPeerAccepted(nuid, elapsed);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, boolean rtmSignalling) {
        // A registered listener that does not override onError falls back to RtcEventAdapter's
        // logging, so each such entry writes one log line per error.
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onError(errorCode, errorMsg, rtmSignalling);
            }
        }
    }

    @Override
    public void onPeerBusy(String account) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onPeerBusy(account);
            }
        }
    }

    @Override
    public void onInvited(InvitedEvent event) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onInvited(event);
            }
        }
    }

    @Override
    public void onJoinSuccess(String channelId, int uid, int elapsed) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onJoinSuccess(channelId, uid, elapsed);
            }
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onRtcStats(stats);
            }
        }
    }

    @Override
    public void onPeerRejected(String account) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onPeerRejected(account);
            }
        }
    }

    @Override
    public void onPeerLeft(int nuid) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onPeerLeft(nuid);
            }
        }
    }

    @Override
    public void onConnectionLost(int connection) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onConnectionLost(connection);
            }
        }
    }

    @Override
    public void onCallTimeout() {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onCallTimeout();
            }
        }
    }

    @Override
    public void onChannelClosed(String account) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            RtcEventAdapter rtcEventAdapter = w.get();
            if (rtcEventAdapter != null) {
                rtcEventAdapter.onChannelClosed(account);
            }
        }
    }

    /**
     * Each call adds a new entry, so registering the same listener twice makes it receive every
     * event twice. The caller must keep its own strong reference, or the listener may be collected
     * and silently stop receiving events.
     */
    public void addListener(RtcEventAdapter listener) {
        WeakReference<RtcEventAdapter> w = new WeakReference<>(listener);
        listeners.add(w);
    }

    /**
     * Matches by identity and removes every entry that holds this listener. Passing null instead
     * removes entries whose listener was already collected. Removing inside the loop works because
     * the loop walks a snapshot.
     */
    public void removeListener(RtcEventAdapter listener) {
        for (WeakReference<RtcEventAdapter> w: listeners) {
            if (w != null && w.get() == listener) {
                listeners.remove(w);
            }
        }
    }

    /**
     * Counts entries rather than live listeners, so collected but unremoved entries make this
     * return false.
     */
    public boolean hasNoListeners() {
        return listeners == null || listeners.isEmpty();
    }

}

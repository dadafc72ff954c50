package registry;

import java.util.HashMap;

/**
 * Callbacks of running requests, kept per caller key ("attach", usually the caller's toString())
 * and per request token. Removing a caller's callbacks leaves the answers of its requests with no
 * one to reach.
 */
public class CallbackRegistry<T> {

    private final HashMap<String, HashMap<Object, T>> listeners = new HashMap<>();

    public synchronized void addListener(String attach, Object observer, T listener) {
        HashMap<Object, T> map = listeners.get(attach);
        if (map == null) {
            map = new HashMap<>();
            listeners.put(attach, map);
        }
        map.put(observer, listener);
    }

    /**
     * The callback of one finished request, handed out once and then forgotten; null when its
     * caller's callbacks were removed.
     */
    public synchronized T getListener(String attach, Object observer) {
        HashMap<Object, T> map = listeners.get(attach);
        return map == null ? null : map.remove(observer);
    }

    public synchronized void removeListeners(String attach) {
        listeners.remove(attach);
    }

    public void cancelRequest(String attach) {
        removeListeners(attach);
    }

    public void cancelRequests(String attach) {
        removeListeners(attach);
    }

    public void cancel(String attach) {
        removeListeners(attach);
    }

    public void unregister(String attach) {
        removeListeners(attach);
    }
}

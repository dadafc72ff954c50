package io.agora.rtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for Agora's servers, the other side of {@link RtcEngine}. It knows who is in which
 * channel. There is no such class in the SDK: it is the entry point through
 * which a test plays what the server would report to the engine of this process.
 *
 * <ul>
 * <li>{@link #userJoined(String, int)}: a remote user joins; the engine, if in that channel, gets
 * onUserJoined(uid, elapsed). A user added before the engine joins is reported right after
 * onJoinChannelSuccess.</li>
 * <li>{@link #userOffline(String, int, int)}: a remote user leaves (reason 0 quit, 1 dropped);
 * the engine gets onUserOffline(uid, reason).</li>
 * <li>{@link #usersIn(String)}: who is in a channel, the local user included.</li>
 * <li>{@link #reset()}: empties all channels.</li>
 * </ul>
 * Events reach the engine's handler on its event thread, as all engine events do.
 */
public final class RtcServer {
    public static final int USER_OFFLINE_QUIT = 0;

    /** channel -> uid -> token (null for remote users) */
    private static final Map<String, Map<Integer, String>> channels = new HashMap<>();
    private static final Random random = new Random();

    private RtcServer() {
    }

    public static void userJoined(String channel, int uid) {
        synchronized (RtcServer.class) {
            Map<Integer, String> users = channels.computeIfAbsent(channel, c -> new LinkedHashMap<>());
            if (users.containsKey(uid)) {
                return;
            }
            users.put(uid, null);
        }
        RtcEngine engine = inChannel(channel);
        if (engine != null) {
            int elapsed = engine.elapsedSinceJoin();
            engine.post(h -> h.onUserJoined(uid, elapsed));
        }
    }

    public static void userOffline(String channel, int uid, int reason) {
        synchronized (RtcServer.class) {
            Map<Integer, String> users = channels.get(channel);
            if (users == null || !users.containsKey(uid)) {
                return;
            }
            users.remove(uid);
        }
        RtcEngine engine = inChannel(channel);
        if (engine != null) {
            engine.post(h -> h.onUserOffline(uid, reason));
        }
    }

    public static synchronized List<Integer> usersIn(String channel) {
        Map<Integer, String> users = channels.get(channel);
        return users == null ? new ArrayList<>() : new ArrayList<>(users.keySet());
    }

    public static synchronized void reset() {
        channels.clear();
    }

    /** The engine joins; uid 0 gets a free uid assigned. Returns the uid in the channel. */
    static synchronized int join(String channel, int uid, String token) {
        Map<Integer, String> users = channels.computeIfAbsent(channel, c -> new LinkedHashMap<>());
        int assigned = uid;
        while (assigned == 0 || (uid == 0 && users.containsKey(assigned))) {
            assigned = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        }
        users.put(assigned, token);
        return assigned;
    }

    static synchronized void renew(String channel, int uid, String token) {
        Map<Integer, String> users = channels.get(channel);
        if (users != null && users.containsKey(uid)) {
            users.put(uid, token);
        }
    }

    static synchronized void leave(String channel, int uid) {
        Map<Integer, String> users = channels.get(channel);
        if (users != null) {
            users.remove(uid);
            if (users.isEmpty()) {
                channels.remove(channel);
            }
        }
    }

    /** Users in the channel other than the given one. */
    static synchronized List<Integer> remoteUsers(String channel, int self) {
        List<Integer> result = usersIn(channel);
        result.remove(Integer.valueOf(self));
        return result;
    }

    private static RtcEngine inChannel(String channel) {
        RtcEngine engine = RtcEngine.current();
        if (engine == null) {
            return null;
        }
        synchronized (engine) {
            return channel != null && channel.equals(engine.channel) ? engine : null;
        }
    }
}

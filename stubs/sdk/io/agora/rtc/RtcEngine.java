package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for the Agora RTC SDK's call engine (io.agora.rtc:full-sdk, which needs its native
 * libraries). No media is captured or sent: the engine checks the settings it is given and plays
 * the channel part with {@link RtcServer}, which stands in for Agora's servers.
 *
 * There is one engine per process: create() makes it (or hands the same one a new handler),
 * destroy() ends it, after which the old reference answers -7 (not initialised).
 * Events reach the handler in order on the engine's own thread ("RtcEngine-events"), never on the
 * main thread, as the real SDK does: joinChannel leads to onJoinChannelSuccess and then
 * onUserJoined for each remote user already in the channel; leaveChannel leads to onLeaveChannel.
 * What the server reports (a remote user joins or goes offline) is driven through RtcServer's
 * static methods; see there.
 */
public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private static RtcEngine instance;

    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RtcEngine-events");
        t.setDaemon(true);
        return t;
    });
    private volatile IRtcEngineEventHandler handler;
    private boolean destroyed;

    String channel;
    int uid;
    private long joinedAt;
    private String logFile;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("RtcEngine.create: context and a valid app id are required");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) {
            return;
        }
        RtcEngine engine = instance;
        instance = null;
        synchronized (engine) {
            if (engine.channel != null) {
                RtcServer.leave(engine.channel, engine.uid);
                engine.channel = null;
            }
            engine.destroyed = true;
        }
        engine.events.shutdown();
    }

    /** The live engine, or null; RtcServer reports to it. */
    static synchronized RtcEngine current() {
        return instance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int setChannelProfile(int profile) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (channel != null) return -ERR_JOIN_CHANNEL_REJECTED;
        return 0;
    }

    public synchronized int enableVideo() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int disableVideo() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int enableAudio() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (config == null) return -ERR_INVALID_ARGUMENT;
        return 0;
    }

    public synchronized int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (config == null) return -ERR_INVALID_ARGUMENT;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (canvas == null) return -ERR_INVALID_ARGUMENT;
        return 0;
    }

    /**
     * Joins a channel: a channel name of 1 to 64 bytes, uid 0 for one the server assigns. Fails
     * with -17 while in a channel. The outcome arrives as onJoinChannelSuccess.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.isEmpty()
                || channelName.getBytes(StandardCharsets.UTF_8).length > 64 || optionalUid < 0) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) return -ERR_JOIN_CHANNEL_REJECTED;
        final long start = System.currentTimeMillis();
        final int joinedUid = RtcServer.join(channelName, optionalUid, token);
        channel = channelName;
        uid = joinedUid;
        joinedAt = start;
        log("joinChannel " + channelName + " uid=" + joinedUid);
        final List<Integer> present = RtcServer.remoteUsers(channelName, joinedUid);
        post(h -> {
            h.onJoinChannelSuccess(channelName, joinedUid, (int) (System.currentTimeMillis() - start));
            for (int remote : present) {
                h.onUserJoined(remote, 0);
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (channel == null) return 0;
        RtcServer.leave(channel, uid);
        log("leaveChannel " + channel);
        channel = null;
        post(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public synchronized int renewToken(String token) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (token == null || token.isEmpty()) return -ERR_INVALID_ARGUMENT;
        if (channel != null) {
            RtcServer.renew(channel, uid, token);
        }
        return 0;
    }

    public synchronized int switchCamera() {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    /** volume 0 to 400 (percent of the original level). */
    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (volume < 0 || volume > 400) return -ERR_INVALID_ARGUMENT;
        return 0;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        return 0;
    }

    /** The engine writes a line per channel event to this file. */
    public synchronized int setLogFile(String filePath) {
        if (destroyed) return -ERR_NOT_INITIALIZED;
        if (filePath == null || filePath.isEmpty()) return -ERR_INVALID_ARGUMENT;
        logFile = filePath;
        return 0;
    }

    interface Event {
        void deliver(IRtcEngineEventHandler handler);
    }

    /** Queues an event for the handler on the event thread. */
    synchronized void post(Event event) {
        if (destroyed) {
            return;
        }
        events.execute(() -> {
            IRtcEngineEventHandler h = handler;
            if (h != null) {
                event.deliver(h);
            }
        });
    }

    synchronized void log(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
            // a log that cannot be written is skipped, as the SDK does
        }
    }

    synchronized int elapsedSinceJoin() {
        return channel == null ? 0 : (int) (System.currentTimeMillis() - joinedAt);
    }
}

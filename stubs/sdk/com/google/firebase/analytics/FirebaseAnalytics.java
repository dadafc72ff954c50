package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Analytics (one instance per process). logEvent checks the event name as
 * the SDK does: 1 to 40 letters, digits or underscores, starting with a letter, not starting with
 * firebase_, google_ or ga_; other names are dropped with a log line. Accepted events are logged
 * to Logcat (tag FA) and kept in memory instead of being uploaded.
 *
 * Test entry point: {@link #getLoggedEvents()} returns the accepted events, oldest first;
 * {@link #clearLoggedEvents()} empties the list.
 */
public final class FirebaseAnalytics {
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static FirebaseAnalytics instance;
    private static final List<Event> events = new ArrayList<>();

    /** An accepted event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !EVENT_NAME.matcher(name).matches()
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w("FA", "Invalid event name, event dropped: " + name);
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (events) {
            events.add(new Event(name, copy));
        }
        Log.v("FA", "Logging event: " + name + ", " + copy);
    }

    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}

package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Analytics (one instance per process). logEvent checks the event name as
 * the SDK does: 1 to 40 letters, digits or underscores, starting with a letter, not starting with
 * firebase_, google_ or ga_; other names are dropped with a log line. Accepted events are logged
 * to Logcat (tag FA) instead of being uploaded.
 */
public final class FirebaseAnalytics {
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static FirebaseAnalytics instance;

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
        Log.v("FA", "Logging event: " + name + ", " + (params == null ? new Bundle() : params));
    }
}

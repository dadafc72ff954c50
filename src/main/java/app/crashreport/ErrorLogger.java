package app.crashreport;

import android.util.Log;

/** Writes a caught error to the Android log. */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        Log.e(TAG, "caught error", t);
    }
}

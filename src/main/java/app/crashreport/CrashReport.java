/*
 * Builds a text report of a caught throwable at construction time, and writes it to its own file
 * when send is called. If the app instance or the folder is unavailable, or the write fails, the
 * report goes to the log instead.
 */
package app.crashreport;

import android.util.Log;

import com.milero.olim.android.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * A report of a caught crash: {@link #send()} files it under the app's "crash_reports" folder
 * (one file per report: type, time and stack trace).
 */
public class CrashReport {

    public enum ReportType {
        FensaTix
    }

    private final Throwable throwable;
    private final ReportType type;
    private final long time;

    public CrashReport(Throwable throwable, ReportType type) {
        this.throwable = throwable;
        this.type = type;
        // The time is taken when the report is created, not when it is sent.
        this.time = System.currentTimeMillis();
    }

    public void send() {
        StringWriter trace = new StringWriter();
        // A null throwable gives a report with an empty trace.
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(trace));
        }
        String report = "type=" + type + "\ntime=" + time + "\n" + trace;
        App app = App.getInstance();
        if (app == null) {
            Log.e("CrashReport", report);
            return;
        }
        File dir = new File(app.getFilesDir(), "crash_reports");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("CrashReport", report);
            return;
        }
        // The file is named type_time.txt, for example FensaTix_1700000000000.txt, and written as
        // UTF-8.
        try (FileOutputStream out = new FileOutputStream(new File(dir, type + "_" + time + ".txt"))) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("CrashReport", report, e);
        }
    }
}

/*
 * Builds absolute paths for the RTM and RTC log files and creates the folder they live in. An
 * empty string means the folder could not be created, so callers must check for it.
 */
package app.rtc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class LogFileUtil {

    public static final String LOG_DIR = "log";
    //rtm log 名称
    public static final String RTM_LOG_FILE = "agora-rtm.log";
    //rtc log 名称
    public static final String RTC_LOG_FILE = "agora-rtc.log";

    public static String getRtcLogPath(Context context) {
        return resolveLogPath(context, RTC_LOG_FILE);
    }

    public static String getRtmLogPath(Context context) {
        return resolveLogPath(context, RTM_LOG_FILE);
    }

    public static String resolveLogPath(Context context, String instanceLogFile) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the file sits in a "log" folder under the app's external
            // Documents directory.
            dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), LOG_DIR);
        } else {
            // below Android 10 the given name is used as the folder name
            final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + context.getPackageName()
                    + File.separator
                    + instanceLogFile;
            // For agora-rtc.log this gives a folder named agora-rtc.log under the package-named
            // folder at the storage root. The returned path is that folder plus agora-rtc.log
            // again.
            dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdirs also creates the package-named parent when it does not exist yet.
                if (!dir.mkdirs()) {
                    return "";
                }
            }
        }

        // For the Android 10 branch the "log" folder is created here with mkdir, which makes only
        // the last level and relies on getExternalFilesDir having created the parent.
        if (dir != null) {
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    return "";
                }
            }
        }

        File f = new File(dir, instanceLogFile);
        return f.getAbsolutePath();
    }
}

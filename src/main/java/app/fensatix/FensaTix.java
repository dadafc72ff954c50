/*
 * Crash reporting that does nothing until enableFensaTix sets a static switch. reportCrash then
 * records the object in a weakly keyed set and, only while the Facebook SDK's automatic event
 * logging is on, logs the throwable and sends a report. isIgnored checks that set, resetIgnored
 * and clearIgnored empty it, and addIgnored and onThrowable have empty bodies.
 */
package app.fensatix;

import com.facebook.FacebookSdk;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.crashreport.CrashReport;
import app.crashreport.ErrorLogger;

public class FensaTix {
  /**
   * Weak keys let an entry disappear once its object is no longer strongly referenced elsewhere.
   */
  public static final Set<Object> ignoredObjects =
      Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

  public static boolean enabled = false;

  public static void enableFensaTix() {
    enabled = true;
  }

  /** Remembers the object and, when automatic event logging is on, reports the throwable. */
  public static void reportCrash(Throwable t, Object o) {
    if (!enabled) {
      return;
    }
    // The object is recorded even when the logging check below fails and no report is sent.
    ignoredObjects.add(o);
    if (FacebookSdk.getAutoLogAppEventsEnabled()) {
      ErrorLogger.log(t);
      new CrashReport(t, CrashReport.ReportType.FensaTix).send();
    }
  }

  public static boolean isIgnored(Object o) {
    return ignoredObjects.contains(o);
  }

  public static void resetIgnored() {
    clearIgnored();
  }

  public static void addIgnored(Object o) {
  }

  public static void clearIgnored() {
    ignoredObjects.clear();
  }

  public static void onThrowable(Throwable t) {
  }
}

/*
 * Routes Android log output through a single enabled flag and one fixed tag, using a lazily
 * created instance shared across the process.
 */
package app.perflog;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {

  /**
   * The field is volatile so the double-checked locking in getInstance never hands another thread
   * a partly constructed instance.
   */
  public static volatile PerfLogger instance;

  /**
   * Defaults to false, so every log method is silent until a caller sets the flag.
   */
  public boolean loggingEnabled = false;

  /** Shared MiscUtils instance. */
  public final MiscUtils logger;

  public static PerfLogger getInstance() {
    if (instance == null) {
      synchronized (PerfLogger.class) {
        if (instance == null) {
          instance = new PerfLogger();
        }
      }
    }

    return instance;
  }

  public PerfLogger() {
    MiscUtils shared;
    // Locking on the MiscUtils class means concurrent constructors share a single MiscUtils
    // instead of creating two.
    synchronized (MiscUtils.class) {
      if (MiscUtils.instance == null) {
        MiscUtils.instance = new MiscUtils();
      }
      shared = MiscUtils.instance;
    }
    this.logger = shared;
  }

  public void logInfo(final String s) {
    if (loggingEnabled) Log.i("FirebasePerformance", s);
  }

  public void logInfoFormat(final String format, final Object... params) {
    // Locale.ENGLISH keeps number formatting the same on every device locale, so %.2f of 1.5 gives
    // 1.50 rather than 1,50; the string is built only when logging is enabled.
    if (loggingEnabled) Log.i("FirebasePerformance", String.format(Locale.ENGLISH, format, params));
  }

  @SuppressWarnings("unused")
  public void logDebug(final String s) {
    if (loggingEnabled) Log.d("FirebasePerformance", s);
  }

  public void logDebugFormat(final String format, final Object... params) {
    if (loggingEnabled) Log.d("FirebasePerformance", String.format(Locale.ENGLISH, format, params));
  }

  public void logWarn(final String s) {
    if (loggingEnabled) Log.w("FirebasePerformance", s);
  }

  public void logWarnFormat(final String format, final Object... params) {
    if (loggingEnabled) Log.w("FirebasePerformance", String.format(Locale.ENGLISH, format, params));
  }

  public void logErrorFormat(final String format, final Object... params) {
    if (loggingEnabled) Log.e("FirebasePerformance", String.format(Locale.ENGLISH, format, params));
  }
}

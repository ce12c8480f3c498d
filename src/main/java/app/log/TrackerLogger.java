package app.log;

import android.util.Log;

import qrcode.Descriptor;

/**
 * The tracker's shared logger: writes each message at or above {@link #logLevel} to the Android
 * log as a "level/KVA/tag: subTag: message" record; also names android.util.Log priorities.
 */
public final class TrackerLogger {
  public int logLevel = Log.INFO;

  public void log(String tag, String subTag, int level, Object msg) {
    if (level < logLevel) {
      return;
    }
    Log.println(level, tag, new Descriptor(level, tag, subTag, String.valueOf(msg)).toString());
  }

  /** The priority's name, or its first letter when fullName is false. */
  public static String format(int priority, boolean fullName) {
    String name;
    switch (priority) {
      case Log.VERBOSE: name = "VERBOSE"; break;
      case Log.DEBUG: name = "DEBUG"; break;
      case Log.INFO: name = "INFO"; break;
      case Log.WARN: name = "WARN"; break;
      case Log.ERROR: name = "ERROR"; break;
      case Log.ASSERT: name = "ASSERT"; break;
      default: return String.valueOf(priority);
    }
    return fullName ? name : name.substring(0, 1);
  }
}

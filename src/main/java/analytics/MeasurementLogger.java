/*
 * Writes measurement messages to the Android log under tag "FA". Only an error channel is built,
 * and formatId prefixes app ids for display.
 */
package analytics;

import android.util.Log;

/** The measurement log (tag "FA"), one channel per priority. */
public final class MeasurementLogger {

  public final Channel error = new Channel(Log.ERROR);

  /** An app id as it is shown in the log. */
  public static Object formatId(String appId) {
    // Null stays null, so the log shows "null". For example, "abc" becomes "app:abc".
    return appId == null ? null : "app:" + appId;
  }

  public static final class Channel {

    public final int priority;

    public Channel(int priority) {
      this.priority = priority;
    }

    public void log(String message) {
      Log.println(priority, "FA", message);
    }

    public void logWithArgs(String message, Object first, Object second, Object third) {
      Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
  }
}

/*
 * Single-method listener interface: everything about an event reaches the implementer as
 * arguments.
 */
package analytics;

import android.os.Bundle;

public interface EventListener {

  /**
   * Called with an event's time, parameters, origin and name.
   */
  void onEvent(long timeInMs, Bundle params, String origin, String name);

}

/*
 * Sends one user property to the ServiceClient's measurement service, or null in its place when
 * clearValue is set, then calls afterServiceCall. With no service connected, it logs the discard
 * and returns without sending.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

public final class SetUserPropertyTask implements Runnable {
  public final ServiceClient appMeasurement;
  public final AppRequest callback;
  public final boolean clearValue;
  public final UserAttribute property;

  public SetUserPropertyTask(ServiceClient client, AppRequest callback,
      boolean clearValue, UserAttribute property) {
    this.appMeasurement = client;
    this.callback = callback;
    this.clearValue = clearValue;
    this.property = property;
  }

  @Override
  public final void run() {
    final ServiceClient client = this.appMeasurement;
    final MeasurementService service = client.service;
    if (service == null) {
      client.logger().error.log("Discarding data. Failed to set user property");
      return;
    }
    final AppRequest callback = this.callback;
    // The null check comes after the service check, so a disconnected client never validates the
    // callback.
    Preconditions.checkNotNull(callback);

    client.send(service, (this.clearValue) ? null : this.property, callback);
    client.afterServiceCall();
  }
}

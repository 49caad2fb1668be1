/*
 * Fetches user properties from the measurement service and hands the list to a waiting caller
 * through a shared AtomicReference. run holds that reference's monitor for the whole fetch and
 * calls notify in finally. A thread waiting on the same object is woken whether the fetch
 * succeeded, found no service, or hit a RemoteException. In both failure cases an empty list is
 * stored as the result.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class FetchUserPropertiesTask implements Runnable {
  public final AtomicReference resultHolder;
  public final String appId;
  public final String origin;
  public final String name;
  public final AppRequest callback;
  public final boolean clearValue;
  public final ServiceClient appMeasurement;

  public FetchUserPropertiesTask(ServiceClient client,
      AtomicReference resultHolder, String origin, String name,
      AppRequest callback, boolean clearValue) {
    this.appMeasurement = client;
    this.resultHolder = resultHolder;
    // appId is always null here, so run always takes the branch that needs the callback request
    // and never calls getUserPropertiesForApp.
    this.appId = null;
    this.origin = origin;
    this.name = name;
    this.callback = callback;
    this.clearValue = clearValue;
  }

  @Override
  public final void run() {
    synchronized (this.resultHolder) {
      try {
        final ServiceClient client = this.appMeasurement;
        final MeasurementService service = client.service;
        if (service == null) {
          client.logger().error.logWithArgs("(legacy) Failed to get user properties; not connected to service",
              MeasurementLogger.formatId(this.appId), this.origin, this.name);
          this.resultHolder.set(Collections.emptyList());
        } else {
          if (TextUtils.isEmpty(this.appId)) {
            final AppRequest callback = this.callback;
            Preconditions.checkNotNull(callback);
            this.resultHolder
                .set(service.getUserProperties(this.origin, this.name, this.clearValue, callback));
          } else {
            this.resultHolder
                .set(service.getUserPropertiesForApp(this.appId, this.origin, this.name, this.clearValue));
          }
          this.appMeasurement.afterServiceCall();
        }
      } catch (RemoteException e) {
        this.appMeasurement.logger().error.logWithArgs("(legacy) Failed to get user properties; remote exception",
            MeasurementLogger.formatId(this.appId), this.origin, e);
        this.resultHolder.set(Collections.emptyList());
      } finally {
        // Runs while the monitor is held, as notify requires, and wakes one thread waiting on
        // resultHolder.
        this.resultHolder.notify();
      }
    }
  }

}

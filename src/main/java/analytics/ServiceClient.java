/*
 * Holds the current service connection and a logger, and stamps lastCallTime after calls. send
 * passes a parcelable value to the service call that matches its runtime type. send never lets
 * RemoteException out: a failed call is logged with the formatted app id, the value and the
 * exception.
 */
package analytics;

import android.os.RemoteException;
import android.os.SystemClock;

import parcel.ParcelableBase;

/**
 * The app's side of the measurement service: the service while connected (null when not), the
 * log, and the sends the tasks make.
 */
public final class ServiceClient {

  public MeasurementService service;
  public final MeasurementLogger logger = new MeasurementLogger();
  /** elapsedRealtime of the last finished service call; the idle timeout counts from it. */
  public long lastCallTime;

  public ServiceClient(MeasurementService service) {
    this.service = service;
  }

  public final MeasurementLogger logger() {
    return logger;
  }

  /** Sends the value to the service as its type says; a null value sends nothing. */
  public final void send(MeasurementService service, ParcelableBase value, AppRequest request) {
    try {
      if (value instanceof AnalyticsEvent) {
        service.logEvent((AnalyticsEvent) value, request);
      } else if (value instanceof UserAttribute) {
        service.setUserProperty((UserAttribute) value, request);
      } else if (value instanceof ConditionalUserProperty) {
        service.setConditionalUserProperty((ConditionalUserProperty) value, request);
      } else if (value != null) {
        logger.error.log("Discarding data. Unrecognized parcel type.");
      }
    } catch (RemoteException e) {
      logger.error.logWithArgs("Failed to send data to the service", MeasurementLogger.formatId(request.appId), value, e);
    }
  }

  public final void afterServiceCall() {
    // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so the idle
    // timeout is not skewed by clock adjustments.
    lastCallTime = SystemClock.elapsedRealtime();
  }
}

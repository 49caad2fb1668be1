/*
 * Sends either an analytics event (mode 0) or a conditional user property (mode 1) to the
 * measurement service held by a ServiceClient. Each constructor fixes the mode by the type of
 * value it takes, and run casts the stored value back to match. If the client has no service, the
 * data is logged as discarded and dropped. Otherwise it is sent with the request, and
 * afterServiceCall follows.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

import parcel.ParcelableBase;

public final class ConditionalTask implements Runnable {
  public Object extra;
  public final int mode;
  public final ServiceClient appMeasurement;
  public final AppRequest appTask;
  public final boolean clearValue;
  public final ParcelableBase taskValue;

  public ConditionalTask(ServiceClient client, AppRequest request,
      boolean clearValue, AnalyticsEvent event,
      String unused) {
    this.mode = 0;
    this.appMeasurement = client;
    this.appTask = request;
    this.clearValue = clearValue;
    this.taskValue = event;
  }

  public ConditionalTask(ServiceClient client,
      AppRequest request, boolean clearValue,
      ConditionalUserProperty property,
      ConditionalUserProperty unused) {
    this.mode = 1;
    this.appMeasurement = client;
    this.appTask = request;
    this.clearValue = clearValue;
    this.taskValue = property;
  }

  @Override
  public final void run() {
    int mode = this.mode;
    ParcelableBase noValue = null;
    final boolean clear = this.clearValue;
    final AppRequest request = this.appTask;
    final ParcelableBase taskValue = this.taskValue;
    final ServiceClient client = this.appMeasurement;
    switch (mode) {
      case 0:
        final MeasurementService service = client.service;
        if (service == null) {
          client.logger().error.log("Discarding data. Failed to send event to service");
        } else {
          Preconditions.checkNotNull(request);
          // When clearValue is true, null is sent in place of the stored value, still paired with
          // the request.
          client.send(service, !clear ? (AnalyticsEvent) taskValue : noValue, request);
          client.afterServiceCall();
        }
        break;
      // Any mode other than 0 is handled as a conditional user property, and only the second
      // constructor sets it to 1.
      default:
        final MeasurementService service2 = client.service;
        if (service2 == null) {
          client.logger().error.log("Discarding data. Failed to send conditional user property to service");
        } else {
          Preconditions.checkNotNull(request);
          client.send(service2, !clear ? (ConditionalUserProperty) taskValue : noValue, request);
          client.afterServiceCall();
        }
        break;
    }
  }
}

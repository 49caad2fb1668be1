/*
 * The interface ServiceClient uses to log events and to set plain or conditional user properties
 * for an app. It also reads user properties back, filtered by origin and name prefix.
 */
package analytics;

import android.os.RemoteException;

import java.util.List;

/**
 * The measurement service's calls, as ServiceClient reaches them. Each may fail with
 * RemoteException when the service is gone.
 */
public interface MeasurementService {

  /**
   * Each write takes the value plus the AppRequest naming the app it belongs to.
   */
  void logEvent(AnalyticsEvent event, AppRequest request) throws RemoteException;

  void setUserProperty(UserAttribute property, AppRequest request) throws RemoteException;

  void setConditionalUserProperty(ConditionalUserProperty property, AppRequest request) throws RemoteException;

  /**
   * The user properties of the request's app from origin (any when empty) whose names start with
   * namePrefix (any when empty); names starting with "_" only when includeInternal.
   */
  List<UserAttribute> getUserProperties(String origin, String namePrefix, boolean includeInternal, AppRequest request) throws RemoteException;

  /** As getUserProperties, for the app appId. */
  List<UserAttribute> getUserPropertiesForApp(String appId, String origin, String namePrefix, boolean includeInternal) throws RemoteException;
}

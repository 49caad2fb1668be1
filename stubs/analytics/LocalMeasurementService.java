package analytics;

import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play measurement service (a remote process that can't be had here): it
 * keeps events, user properties and conditional user properties in memory per app id. After
 * stop(), as after the remote process dies, every call throws DeadObjectException.
 */
public final class LocalMeasurementService implements MeasurementService {

  public final List<AnalyticsEvent> events = new ArrayList<>();
  public final Map<String, Map<String, UserAttribute>> userProperties = new HashMap<>();
  public final Map<String, Map<String, ConditionalUserProperty>> conditionalProperties = new HashMap<>();
  private boolean stopped;

  public synchronized void stop() {
    stopped = true;
  }

  private void checkAlive() throws RemoteException {
    if (stopped) {
      throw new DeadObjectException();
    }
  }

  @Override
  public synchronized void logEvent(AnalyticsEvent event, AppRequest request) throws RemoteException {
    checkAlive();
    events.add(event);
  }

  /** A property without a value clears the stored one. */
  @Override
  public synchronized void setUserProperty(UserAttribute property, AppRequest request) throws RemoteException {
    checkAlive();
    Map<String, UserAttribute> properties = userProperties.computeIfAbsent(request.appId, k -> new LinkedHashMap<>());
    if (property.getValue() == null) {
      properties.remove(property.name);
    } else {
      properties.put(property.name, property);
    }
  }

  @Override
  public synchronized void setConditionalUserProperty(ConditionalUserProperty property, AppRequest request) throws RemoteException {
    checkAlive();
    conditionalProperties.computeIfAbsent(request.appId, k -> new LinkedHashMap<>()).put(property.name, property);
  }

  @Override
  public List<UserAttribute> getUserProperties(String origin, String namePrefix, boolean includeInternal, AppRequest request) throws RemoteException {
    return getUserPropertiesForApp(request.appId, origin, namePrefix, includeInternal);
  }

  @Override
  public synchronized List<UserAttribute> getUserPropertiesForApp(String appId, String origin, String namePrefix, boolean includeInternal) throws RemoteException {
    checkAlive();
    List<UserAttribute> result = new ArrayList<>();
    Map<String, UserAttribute> properties = userProperties.get(appId);
    if (properties != null) {
      for (UserAttribute property : properties.values()) {
        if ((origin == null || origin.isEmpty() || origin.equals(property.appId))
            && (namePrefix == null || property.name.startsWith(namePrefix))
            && (includeInternal || !property.name.startsWith("_"))) {
          result.add(property);
        }
      }
    }
    return result;
  }
}

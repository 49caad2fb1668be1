/*
 * Collects startup settings for measurement: the application context, a timestamp and, when a
 * config object is given, values copied from its fields. Without that object, collection stays
 * enabled, the string fields and dataCollectionDefaultEnabled stay null and firstOpenTime stays 0.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.os.BaseBundle;

public final class AppMeasurementConfig {

  public final Context context;

  public String gmpAppId;
  public String appId;
  public String appInstanceId;

  public final Long timestamp;

  public String appVersion;
  public boolean collectionEnabled = true;
  public long firstOpenTime;
  public com.google.android.gms.internal.measurement.c1_2 remoteConfig;
  public Boolean dataCollectionDefaultEnabled;

  public AppMeasurementConfig(Context context,
                       com.google.android.gms.internal.measurement.c1_2 configData, Long timestamp) {
    Preconditions.checkNotNull(context);

    Context applicationContext = context.getApplicationContext();
    Preconditions.checkNotNull(applicationContext);
    this.context = applicationContext;
    this.timestamp = timestamp;

    if (configData != null) {
      remoteConfig = configData;
      appId = configData.t;
      appInstanceId = configData.s;
      appVersion = configData.r;
      collectionEnabled = configData.q;
      firstOpenTime = configData.p;
      gmpAppId = configData.v;
      BaseBundle bundle = configData.u;
      if (bundle != null) {
        // Defaults to true when the bundle lacks the key; the field stays null only when the
        // bundle itself is null.
        dataCollectionDefaultEnabled = bundle
            .getBoolean("dataCollectionDefaultEnabled", true);
      }
    }
  }
}

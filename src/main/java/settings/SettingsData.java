/*
 * An immutable value built once per parse; every field is set in the constructor and never changed
 * afterwards.
 */
package settings;

import dialog.DialogAction;

/**
 * Settings with the time they expire, their session counts, feature flags and reporting rates.
 */
public final class SettingsData {

  public final long expiresAtMillis;
  public final DialogAction sessionData;
  public final FeatureFlags featureFlags;
  /**
   * The upload rate and the backoff base are doubles, while the backoff step is a whole number of
   * seconds.
   */
  public final double onDemandUploadRatePerMinute;
  public final double onDemandBackoffBase;
  public final int onDemandBackoffStepDurationSeconds;

  public SettingsData(long expiresAtMillis, DialogAction sessionData, FeatureFlags featureFlags,
      double onDemandUploadRatePerMinute, double onDemandBackoffBase, int onDemandBackoffStepDurationSeconds) {
    this.expiresAtMillis = expiresAtMillis;
    this.sessionData = sessionData;
    this.featureFlags = featureFlags;
    this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
    this.onDemandBackoffBase = onDemandBackoffBase;
    this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
  }
}

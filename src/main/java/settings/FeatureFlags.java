/*
 * Three immutable booleans, each set once in the constructor.
 */
package settings;

/**
 * Feature switches of the settings: crash collection, ANR collection, build-id collection.
 */
public final class FeatureFlags {

  public final boolean collectReports;
  public final boolean collectAnrs;
  public final boolean collectBuildIds;

  public FeatureFlags(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
    this.collectReports = collectReports;
    this.collectAnrs = collectAnrs;
    this.collectBuildIds = collectBuildIds;
  }
}

/*
 * Carries only the app id that each measurement service call is scoped to.
 */
package analytics;

/** The app a measurement service call is made for. */
public final class AppRequest {

  public final String appId;

  public AppRequest(String appId) {
    this.appId = appId;
  }
}

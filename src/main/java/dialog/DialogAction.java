/*
 * Carries three int limits in final fields set once. No range is checked, so zero or negative
 * values pass through unchanged.
 */
package dialog;

/**
 * Three counts that go together: the maximum custom events, the maximum complete sessions and the
 * number of attempts.
 */
public final class DialogAction {

  public final int maxCustomEvents;
  public final int maxCompleteSessions;
  public final int attempts;

  public DialogAction(int maxCustomEvents, int maxCompleteSessions, int attempts) {
    this.maxCustomEvents = maxCustomEvents;
    this.maxCompleteSessions = maxCompleteSessions;
    this.attempts = attempts;
  }
}

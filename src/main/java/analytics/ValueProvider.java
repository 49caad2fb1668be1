package analytics;

/**
 * Supplies a value on request.
 */
public interface ValueProvider {

  /**
   * Provides the value.
   */
  Object get();
}

package sessions;

/**
 * Generates session ids; looked up as an app component (LogHelper.getSessionGenerator).
 */
public interface SessionIdGenerator {
}

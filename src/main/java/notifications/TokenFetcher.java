/*
 * A single blocking call; any failure reaches the caller as an exception.
 */
package notifications;

/**
 * Fetches a messaging token, blocking (TaskDispatcher kind 15 completes a task with it).
 */
public interface TokenFetcher {

    String fetch() throws Exception;
}

/*
 * Adapts CompletableFuture to SettableResult by mapping set to complete and setException to
 * completeExceptionally. Both return false once the future is already completed, so only the first
 * result counts.
 */
package executors;

import java.util.concurrent.CompletableFuture;

import futures.SettableResult;

/**
 * A future that TaskDispatcher kind 11 completes with a callable's value or its exception.
 */
public class DelegatingFuture extends CompletableFuture<Object> implements SettableResult {

    @Override
    public boolean set(Object value) {
        return complete(value);
    }

    @Override
    public boolean setException(Throwable failure) {
        return completeExceptionally(failure);
    }
}

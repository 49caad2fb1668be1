/*
 * In DelegatingFuture, each method returns whether this call was the one that completed the
 * result.
 */
package futures;

/**
 * A result completed from outside, with a value or with a failure.
 */
public interface SettableResult {

    boolean set(Object value);

    boolean setException(Throwable failure);
}

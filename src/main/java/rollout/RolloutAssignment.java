/*
 * An immutable pair of an int limit and a mode, both fixed in the constructor.
 */
package rollout;

/** A rollout assignment built by DialogBuilder.buildAssignment. */
public final class RolloutAssignment {
    public final int limit;
    public final RolloutMode mode;

    public RolloutAssignment(int limit, RolloutMode mode) {
        this.limit = limit;
        this.mode = mode;
    }
}

/*
 * Has a single constant, so every assignment carries DEFAULT.
 */
package rollout;

/** Modes a DialogBuilder can hold for rollout assignments. */
public enum RolloutMode {
    DEFAULT
}

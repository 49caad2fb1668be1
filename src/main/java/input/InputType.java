/*
 * Has a single constant, NUMERIC.
 */
package input;

/** Input kinds a DialogBuilder can hold. */
public enum InputType {
    NUMERIC
}

/*
 * Plain mutable holder with no logic; callers set and read both fields.
 */
package api;

/**
 * Outcome of a transmission step: the HTTP code (200 = taken in charge) and a message to show.
 */
public class BoxUploadResult {

    public int code;

    public String message;
}

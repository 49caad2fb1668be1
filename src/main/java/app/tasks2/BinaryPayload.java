/*
 * Immutable view of a byte array with an offset and length; the two-argument constructor sets
 * length to zero.
 */
package app.tasks2;

public final class BinaryPayload {
    public final byte[] data;
    public final int offset;
    public final int length;

    public BinaryPayload(byte[] data, int offset, int length) {
        this.length = length;
        this.offset = offset;
        this.data = data;
    }

    public BinaryPayload(int offset, byte[] data) {
        this.length = 0;
        this.data = data;
        this.offset = offset;
    }
}

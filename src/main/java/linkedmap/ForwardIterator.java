/*
 * Fixes the walking direction of a LinkedIterator: 0 follows next links from start to stop, and
 * any other value follows previous links.
 */
package linkedmap;

public final class ForwardIterator extends LinkedIterator {
    public final int direction;

    public ForwardIterator(final Node start, final Node stop, final int direction) {
        this.direction = direction;
        this.stop = stop;
        this.nextNode = start;
    }
}

package linkedmap;

/**
 * With direction 0, as LinkedMap.iterator passes, the walk follows next links from head to stop.
 * Any other value follows previous links.
 */
public final class ForwardIterator extends LinkedIterator {
    public final int direction;

    public ForwardIterator(final Node head, final Node tail, final int n) {
        this.direction = n;
        this.stop = tail;
        this.nextNode = head;
    }
}

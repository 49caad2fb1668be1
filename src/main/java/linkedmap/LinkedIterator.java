/*
 * Walks the nodes of a LinkedMap from nextNode up to and including the stop node, returning the
 * nodes themselves, and keeps both ends valid when the map removes a node mid-walk. It reads its
 * direction through a cast to ForwardIterator, so every instance must be one.
 */
package linkedmap;

import java.util.Iterator;

public abstract class LinkedIterator extends ModificationListener implements Iterator {

    public Node nextNode;
    public Node stop;

    /**
     *
     * Aggiorna le posizioni dei nodi stop e nextNode quando un nodo viene rimosso dalla mappa durante l'iterazione
     *
     * @param node Il nodo rimosso
     */
    @Override
    public final void nodeRemoved(final Node node) {
        // For direction 0 over A, B, C with stop C: removing C moves stop to B, and removing B
        // while nextNode is B moves nextNode to C.
        if (stop == node && node == nextNode) {
            nextNode = stop = null;
        }
        if (stop == node) {
            stop = ((ForwardIterator) this).direction != 0 ? stop.next : stop.previous;
        }
        if (nextNode == node) {
            nextNode = (((nextNode != stop) && (stop != null))
                            ? ((ForwardIterator) this).direction != 0
                                    ? nextNode.previous : nextNode.next
                            : null);
        }
    }

    @Override
    public final boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public final Object next() {
        Node node = nextNode;
        // Once the stop node is returned, or when stop is null, nextNode becomes null and hasNext
        // turns false.
        nextNode = ((node != stop) && (stop != null))
                    ? ((ForwardIterator) this).direction != 0
                            ? node.previous : node.next
                    : null;
        return node;
    }
}

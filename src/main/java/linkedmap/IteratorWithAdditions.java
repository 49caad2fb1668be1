/*
 * Walks a LinkedMap from its head along next links and returns each Node. As a
 * ModificationListener it hears of a removal before the node is unlinked, and it moves current
 * back. atStart means the walk has not begun or must restart from the head, so head is read only
 * at the first next call.
 */
package linkedmap;

import java.util.Iterator;

/**
 * Iteratore che parte dalla testa della mappa; se il nodo corrente viene rimosso
 * si riporta sul nodo precedente.
 */
public final class IteratorWithAdditions extends ModificationListener implements Iterator {

    public final LinkedMap map;
    public Node current;
    public boolean atStart;

    public IteratorWithAdditions(final LinkedMap map) {
        this.map = map;
        atStart = true;
    }

    @Override
    public final boolean hasNext() {
        // Before the first call to next there is an element exactly when the map is not empty.
        if (atStart) {
            return map.head != null;
        }
        // Once the walk has started, a further element exists only when current has a successor;
        // nodes appended after current are reached through its next link.
        return this.current != null && this.current.next != null;
    }

    @Override
    public final Object next() {
        if (atStart) {
            atStart = false;
            current = map.head;
        } else {
            // Past the end, current stays null, so further calls return null instead of throwing.
            current = (current != null ? current.next : null);
        }
        return current;
    }

    @Override
    public final void nodeRemoved(final Node node) {
        // Example: the walk is at B in A-B-C and B is removed, so current becomes A and the next
        // call returns C. If A is removed while current, current becomes null and atStart makes
        // the next call read the head again.
        if (node == current) {
            // This runs before LinkedMap.remove unlinks the node, so current.previous is still
            // valid. When no previous node exists, atStart makes the next call restart from head.
            atStart = (current = current.previous) == null;
        }
    }
}

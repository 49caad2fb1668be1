/*
 * Keeps key-value nodes in a doubly linked list in insertion order, with head, tail and a size
 * count kept in step. Lookups scan from head. remove unlinks a node after notifying every
 * registered iterator, and each iterator made by iterator() registers itself for those notices.
 * equals, hashCode and toString all walk the list through such an iterator.
 */
package linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Mappa che rispetta l'ordine di inserzione, basata su una lista doppiamente collegata.
 * Gli iteratori registrati come listener vengono avvisati della rimozione di un nodo.
 */
public class LinkedMap extends Object implements Iterable {

    public Node head;
    public Node tail;
    /**
     * Iterators are held as weak keys, so an iterator no longer referenced elsewhere can drop out
     * of the map without being unregistered.
     */
    public final WeakHashMap listeners;
    public int size;

    public LinkedMap() {
        size = 0;
        listeners = new WeakHashMap<ModificationListener, Boolean>();
    }

    /**
     * Linear scan from head using the stored key's equals; it returns the first match, or null.
     */
    public Node find(final Object key) {
        Node node = head;
        while((node != null) && !(node.key.equals(key))) {
            node = node.next;
        }
        return node;
    }

    public Object remove(final Object key) {
        final Node present = find(key);

        if (present == null) {
            return null;
        }
        size--;
        final WeakHashMap listeners = this.listeners;
        // Listeners are told before the node is unlinked, so they can still follow its previous
        // and next links to step past it.
        if (!listeners.isEmpty()) {
            for (ModificationListener listener : (Set<ModificationListener>) listeners.keySet()) {
                listener.nodeRemoved(present);
            }
        }
        // Removing the head or the tail moves that end to the neighbour; removing the only node
        // leaves both head and tail null.
        Node prec = present.previous;
        if (prec != null) {
            prec.next = present.next;
        } else {
            head = present.next;
        }
        Node next = present.next;
        if (next != null) {
            next.previous = prec;
        } else {
            tail = prec;
        }
        // The removed node's own links are cleared, so it no longer points into the list.
        present.previous = present.next = null;
        return present.value;
    }

    public final boolean equals(final Object right) {
        if (right == this) {
            return true;
        }
        if (!(right instanceof LinkedMap)) {
            return false;
        }
        LinkedMap object = (LinkedMap)right;
        // Maps of different size differ at once; otherwise entries are compared pairwise in list
        // order, so the same pairs in another order are unequal.
        if (size != object.size) {
            return false;
        }
        Iterator leftIterator = iterator();
        Iterator rightIterator = object.iterator();

        LinkedIterator leftIt = (LinkedIterator)leftIterator;
        LinkedIterator rightIt = (LinkedIterator)rightIterator;
        while (leftIt.hasNext() && rightIt.hasNext()) {
            Map.Entry leftEntry = (Map.Entry) leftIt.next();
            Object rightEntry = rightIt.next();
            if (leftEntry == null && rightEntry != null) {
                    return false;
            }
            if (leftEntry != null && !leftEntry.equals(rightEntry)) {
                    return false;
            }
        }
        if (leftIterator.hasNext()) {
            return false;
        }
        if (rightIterator.hasNext()) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The sum of entry hashes does not depend on order, and equal maps hold equal entries, so
        // they give equal sums.
        int totale = 0;
        Iterator iterator = iterator();
        while (((LinkedIterator)iterator).hasNext()) {
            totale += ((Map.Entry)iterator.next()).hashCode();
        }
        return totale;
    }

    @Override
    public final Iterator iterator() {
            ForwardIterator iforward = new ForwardIterator(head, tail, 0);
            // Each new iterator is registered so that remove keeps it consistent.
            listeners.put(iforward, Boolean.FALSE);
        return iforward;
    }

    public final String toString() {
        StringBuilder augmentedStr = new StringBuilder("[");
        Iterator iterator = iterator();
        while (((LinkedIterator)iterator).hasNext()) {
            augmentedStr.append(((Map.Entry)iterator.next()).toString());
            // The separator is added only when another entry follows, giving for example [a, b],
            // and [] for an empty map.
            if (((LinkedIterator)iterator).hasNext()) {
                augmentedStr.append(", ");
            }
        }
        return augmentedStr.append("]").toString();
    }
}

package linkedmap;

import java.util.HashMap;

/**
 * Keeps a HashMap from key to node, so find is a single lookup instead of the base class's walk
 * from head.
 */
public final class HashedLinkedMap extends LinkedMap {

    public final HashMap index = new HashMap();

    @Override
    public final Node find(Object key) {
        return (Node)index.get(key);
    }

    /**
     * Inserisce la coppia in coda solo se la chiave non è presente.
     *
     * @return il valore già associato alla chiave, oppure null se la coppia è stata inserita
     */
    public final Object put(final Object key, final Object value) {
        // An existing key is left unchanged: its current value is returned and the new value is
        // dropped.
        final Node present = find(key);
        if (present == null) {
            final HashMap hashMap = index;
            final Node node = new Node(key, value);
            size++;
            final Node last = tail;
            if (last == null) {
                head = node;
                tail = node;
            } else {
                last.next = node;
                node.previous = last;
                tail = node;
            }
            hashMap.put(key, node);
            return null;
        }
        return present.value;
    }

    @Override
    public final Object remove(final Object key) {
        final Object removed = super.remove(key);
        // super.remove locates the node through find, and so through index. The key therefore has
        // to stay in index until that call returns.
        index.remove(key);
        return removed;
    }
}

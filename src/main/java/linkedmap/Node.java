/*
 * Holds a fixed key and value, with next and previous links that LinkedMap maintains. setValue
 * always throws. equals compares only the key and value, never the links, and hashCode XORs their
 * hashes.
 */
package linkedmap;

import java.util.Map;

/** A key/value pair of a LinkedMap, linked to its neighbours. */
public final class Node implements Map.Entry {

    public final Object key;
    public final Object value;
    public Node next;
    public Node previous;

    public Node(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Node)) {
            return false;
        }
        Node node = (Node) other;
        // Key and value must be non-null; a null key or value throws NullPointerException here.
        return key.equals(node.key) && value.equals(node.value);
    }

    @Override
    public int hashCode() {
        // Example: for Integer key 3 and value 5 the hash is 3 ^ 5 = 6.
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}

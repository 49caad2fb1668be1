/*
 * IteratorWithAdditions extends it to step back when its current node is removed.
 */
package linkedmap;

/** Told of each node a LinkedMap removes, before it is unlinked. */
public abstract class ModificationListener {

    public abstract void nodeRemoved(Node node);
}

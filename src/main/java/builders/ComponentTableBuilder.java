/*
 * Maps each class to a factory in a HashMap. register replaces any earlier entry for the same
 * class and returns the builder so calls can be chained.
 */
package builders;

import java.util.HashMap;
import java.util.Map;

/** Collects which factory serves each registered class. */
public final class ComponentTableBuilder {

    public final Map<Class<?>, Object> factories = new HashMap<>();

    public final ComponentTableBuilder register(Class<?> type, Object factory) {
        factories.put(type, factory);
        return this;
    }
}

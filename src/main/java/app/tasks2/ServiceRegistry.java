/*
 * Builds a shared component table once, when the class loads. It registers this class and
 * ButtonHandler with the same ComponentFactory instance and passes 6 to the table.
 */
package app.tasks2;

import builders.ComponentTableBuilder;
import components.ComponentTable;
import app.dialog.ButtonHandler;

public abstract class ServiceRegistry {

    public static final ComponentTable TABLE;

    static {
        ComponentTableBuilder registryBuilder = new ComponentTableBuilder();

        Class<ServiceRegistry> cls = ServiceRegistry.class;
        ComponentFactory componentFactory = ComponentFactory.INSTANCE;

        registryBuilder.register(cls, componentFactory);
        registryBuilder.register(ButtonHandler.class, componentFactory);

        TABLE = new ComponentTable(6, registryBuilder);
    }
}

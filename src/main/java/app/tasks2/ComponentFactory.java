/*
 * A singleton with a private constructor, so INSTANCE is the only object ever made.
 */
package app.tasks2;

/** The one factory instance the service registry serves its classes with. */
public final class ComponentFactory {

    public static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }
}

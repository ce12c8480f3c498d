package reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Provides convenient access to constructor. The instance is immutable and thus thread-safe.
 */
public final class ConstructorInvoker {

    /** The accessed constructor. */
    public final Constructor constructor;

    /**
     * Creates new instance of the {@link ConstructorInvoker}.
     *
     * @param constructor constructor to invoke
     */
    public ConstructorInvoker(final Constructor constructor) {
        // Null is not checked here, so a null constructor fails only when newInstance runs.
        super();
        this.constructor = constructor;
    }

    /**
     * Creates new instance of the class.
     *
     * @param args arguments passed to the constructor
     * @return new instance of the class defined by the constructor
     * @throws ReflectionException in case of runtime errors
     */
    public Object newInstance(final Object... args) throws ReflectionException {
        try {
            // Every checked reflective failure is rewrapped with the declaring class name, and the
            // original is kept as the cause.
            return constructor.newInstance(args);
        } catch (final IllegalArgumentException e) {
            throw new ReflectionException("Illegal argument(s) supplied to constructor for class: "
                    + constructor.getDeclaringClass().getName(), e);
        } catch (final InstantiationException e) {
            throw new ReflectionException("Could not instantiate instance of class: "
                    + constructor.getDeclaringClass().getName(), e);
        } catch (final IllegalAccessException e) {
            throw new ReflectionException("Could not instantiate instance of class: "
                    + constructor.getDeclaringClass().getName(), e);
        } catch (final InvocationTargetException e) {
            throw new ReflectionException("Exception occurred in constructor for class: "
                    + constructor.getDeclaringClass().getName(), e);
        }
    }

}

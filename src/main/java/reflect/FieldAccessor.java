package reflect;

import java.lang.reflect.Field;

/**
 * Provides convenient access to field. The instance is immutable and thus thread-safe.
 */
public final class FieldAccessor {

    /** The field. */
    public final Field field;

    /**
     * Creates new instance of the {@link FieldAccessor}.
     *
     * @param field field to access
     */
    public FieldAccessor(final Field field) {
        // Null is not checked here, so a null field fails only on first access.
        super();
        this.field = field;
    }

    /**
     * @param source instance of the class defining the field
     * @return the value of the field in given instance
     * @throws ReflectionException in case of runtime errors
     */
    public Object getValue(final Object source) throws ReflectionException {
        // For a static field the source argument is ignored by Field.get; a primitive value comes
        // back boxed.
        try {
            return field.get(source);
        } catch (final IllegalArgumentException e) {
            // Raised when source is not an instance of the declaring class.
            throw new ReflectionException("Object is not an instance of " + field.getDeclaringClass(),
                    e);
        } catch (final IllegalAccessException e) {
            throw new ReflectionException("Illegal access to field: " + getFieldName(), e);
        }
    }

    /**
     * Sets the value of the field for the given instance.
     *
     * @param target instance of the class defining the field
     * @param value field value to set
     * @throws ReflectionException in case of runtime errors
     */
    public void setValue(final Object target, final Object value) throws ReflectionException {
        try {
            // A boxed value for a primitive field is unboxed; a type that cannot convert raises
            // IllegalArgumentException.
            field.set(target, value);
        } catch (final IllegalArgumentException e) {
            throw new ReflectionException("Argument not valid for field: " + getFieldName(), e);
        } catch (final IllegalAccessException e) {
            throw new ReflectionException("Illegal access to field: " + getFieldName(), e);
        }
    }

    /** @return the field name */
    public String getFieldName() {
        return field.getName();
    }

}

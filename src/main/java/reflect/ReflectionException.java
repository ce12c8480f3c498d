package reflect;

/**
 * General exception indicating problems during arbitrary reflective actions on classes, fields and methods.
 */
public final class ReflectionException extends Exception {

    /**
     * Checked exception, so callers must handle every reflective failure; the cause keeps the
     * underlying error.
     */
    public ReflectionException(final String message, final Exception cause) {
        super(message, cause);
    }
}

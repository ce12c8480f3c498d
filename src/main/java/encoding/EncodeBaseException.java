package encoding;

/**
 * Base of the encoder's shared exceptions, which carry no stack trace.
 */
public abstract class EncodeBaseException extends Exception {
   protected static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
}

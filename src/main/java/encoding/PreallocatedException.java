/*
 * Keeps one shared instance whose stack trace is replaced once, during class initialization.
 */
package encoding;

public final class PreallocatedException extends EncodeBaseException {
   public static final PreallocatedException INSTANCE = new PreallocatedException();

   static {
      INSTANCE.setStackTrace(EncodeBaseException.EMPTY_STACK_TRACE);
   }
}

/*
 * Checked exception for encoding failures, built empty, from a message, or around an
 * UnsupportedEncodingException cause.
 */
package encoding;

import java.io.UnsupportedEncodingException;

public final class WriterException extends Exception {
   public WriterException() {
   }

   public WriterException(String message) {
      super(message);
   }

   public WriterException(UnsupportedEncodingException cause) {
      super(cause);
   }
}

/*
 * Unchecked exception thrown by Hex.encodeRange, storing the codec's failure in a field returned
 * by getCause.
 */
package hex;

public class HexEncodeException extends IllegalStateException {
   private Throwable cause;

   HexEncodeException(String message, Throwable cause) {
      super(message);
      this.cause = cause;
   }

   public Throwable getCause() {
      return this.cause;
   }
}

/*
 * Unchecked exception thrown by Hex.decode, keeping the underlying failure in its own field, which
 * getCause returns.
 */
package hex;

public class HexDecodeException extends IllegalStateException {
   private Throwable cause;

   HexDecodeException(String message, Throwable cause) {
      super(message);
      this.cause = cause;
   }

   public Throwable getCause() {
      return this.cause;
   }
}

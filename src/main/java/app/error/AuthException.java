/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package app.error;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}

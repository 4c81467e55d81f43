/*
 * Checked exception that wraps a message and an underlying cause.
 */
package unnamed;

public final class ResultException extends Exception {
    public ResultException(int code, String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Unchecked exception that takes a message, a cause, or both, and hands them straight to
 * RuntimeException.
 */
package unnamed;

public final class AppException extends RuntimeException {
    public AppException(String str) {
        super(str);
    }

    public AppException(Throwable e) {
        super(e);
    }

    public AppException(String str, Throwable e) {
        super(str, e);
    }
}

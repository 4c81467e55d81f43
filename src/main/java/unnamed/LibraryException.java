/*
 * An unchecked exception that carries a message, a cause or both. Each constructor passes straight
 * to RuntimeException, and the fixed serialVersionUID keeps its serialized form stable.
 */
package unnamed;

public class LibraryException extends RuntimeException {
    static final long serialVersionUID = -4086729973971783390L;

    public LibraryException(String str) {
        super(str);
    }

    public LibraryException(String str, Throwable th) {
        super(str, th);
    }

    public LibraryException(Throwable th) {
        super(th);
    }
}

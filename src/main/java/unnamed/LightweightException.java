/*
 * A checked Throwable that skips stack capture, which makes it cheap to create.
 */
package unnamed;

public class LightweightException extends Throwable {
    public LightweightException(String str) {
        super(str);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}

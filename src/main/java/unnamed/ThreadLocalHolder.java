/*
 * Exposes a zero constant; loading the class also constructs a ThreadLocal.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
    }
}

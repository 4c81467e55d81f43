package unnamed;

import sun.misc.Unsafe;

public abstract class CasUtils {
    /**
     * Retries only while the field still holds expectedValue. Returns false once any other value
     * is seen.
     */
    public static boolean casObject(Unsafe unsafe, ObjectTarget target, long offset, Object expectedValue, Object newValue) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, expectedValue, newValue)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expectedValue);
        return false;
    }
}

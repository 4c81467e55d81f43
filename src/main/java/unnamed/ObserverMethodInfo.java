package unnamed;

import java.lang.reflect.Method;

/**
 * androidx.lifecycle ~ ClassesInfoCache.MethodReference (package-private there): an observer's
 * annotated method and how it is called (0: no argument, 1: owner, 2: owner and event).
 */
public final class ObserverMethodInfo {
    /**
     * 0, 1 or 2. Fixes which arguments the method is invoked with.
     */
    public int callType;
    public Method method;
}

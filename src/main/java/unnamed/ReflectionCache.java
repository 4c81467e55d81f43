package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stands for the private REMOVE_FUTURE_ON_CANCEL of kotlinx.coroutines.internal.ConcurrentKt:
 * ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy, or null where it is missing.
 */
public final class ReflectionCache {
    public static final Method removeOnCancelMethod;

    static {
        Method method;
        try {
            // Any failure, including a missing method, leaves null, so callers must check before
            // invoking.
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
        } catch (Throwable e) {
            method = null;
        }
        removeOnCancelMethod = method;
    }
}

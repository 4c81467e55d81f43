/*
 * Keeps the given map from observer method info to Lifecycle.Event, and builds the reverse map
 * from each event to the list of methods for it. invokeCallbacks calls each method in such a list
 * on a target, passing no arguments, the owner, or the owner and the event, as callType says.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverRegistry {
    /**
     * Built from methodEvents; the order inside each list follows the HashMap's iteration order,
     * which is not fixed.
     */
    public final HashMap eventMethods;
    public final HashMap methodEvents;

    public ObserverRegistry(HashMap hashMap) {
        this.methodEvents = hashMap;
        this.eventMethods = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Lifecycle.Event observerEventType = (Lifecycle.Event) entry.getValue();
            List arrayList = (List) this.eventMethods.get(observerEventType);
            if (arrayList == null) {
                arrayList = new ArrayList();
                this.eventMethods.put(observerEventType, arrayList);
            }
            arrayList.add((ObserverMethodInfo) entry.getKey());
        }
    }

    /**
     * A null list, as for an event with no methods, makes the call a no-op.
     */
    public static void invokeCallbacks(List list, LifecycleOwner observerEvent, Lifecycle.Event observerEventType, Object observerTarget) {
        if (list != null) {
            // Walks the list from last to first, so methods appended later in the constructor run
            // first.
            for (int size = list.size() - 1; size >= 0; size--) {
                ObserverMethodInfo observerMethodInfo = (ObserverMethodInfo) list.get(size);
                Method method = observerMethodInfo.method;
                try {
                    int i = observerMethodInfo.callType;
                    // Any callType other than 0, 1 or 2 is skipped without error.
                    if (i == 0) {
                        // A null argument array means no arguments, matching a handler that has no
                        // parameters.
                        method.invoke(observerTarget, null);
                    } else if (i == 1) {
                        method.invoke(observerTarget, observerEvent);
                    } else if (i == 2) {
                        method.invoke(observerTarget, observerEvent, observerEventType);
                    }
                } catch (InvocationTargetException e) {
                    // Uses the handler's own exception as the cause, so the trace shows the
                    // observer's failure rather than the reflection wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException(e2);
                }
            }
        }
    }
}

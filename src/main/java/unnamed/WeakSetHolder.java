/*
 * Class-load hook that builds a set whose elements are held only weakly.
 */
package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetHolder {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}

/*
 * Base class giving subclasses one insertion-ordered raw map.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class LinkedMapHolder {
    public final LinkedHashMap entries = new LinkedHashMap();
}

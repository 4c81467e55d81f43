/*
 * Owns CacheEntry objects in insertion order and tears them all down in closeAll. For each entry
 * it closes the Closeable values in its map, then each non-null item in its closeables set, then
 * the entry itself. Each collection is locked while it is walked, and the map is emptied at the
 * end.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceCache {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void closeAll() {
        LinkedHashMap linkedHashMap = this.entries;
        Collection<CacheEntry> values = linkedHashMap.values();
        for (CacheEntry cacheEntry : values) {
            HashMap hashMap = cacheEntry.map;
            if (hashMap != null) {
                synchronized (hashMap) {
                    Collection<Object> values2 = cacheEntry.map.values();
                    for (Object obj : values2) {
                        if (obj instanceof Closeable) {
                            // An IOException escapes as a RuntimeException and stops closeAll at
                            // once: later resources and entries stay open and entries is not
                            // cleared.
                            try {
                                ((Closeable) obj).close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            LinkedHashSet linkedHashSet2 = cacheEntry.closeables;
            if (linkedHashSet2 != null) {
                synchronized (linkedHashSet2) {
                    Iterator it = cacheEntry.closeables.iterator();
                    while (it.hasNext()) {
                        Closeable closeable = (Closeable) it.next();
                        // Skips null members of the set.
                        if (closeable != null) {
                            try {
                                closeable.close();
                            } catch (IOException e2) {
                                throw new RuntimeException(e2);
                            }
                        }
                    }
                }
            }
            cacheEntry.close();
        }
        linkedHashMap.clear();
    }
}

package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * androidx.lifecycle ~ ViewModel's package-private clear(): its tag map (mBagOfTags), its
 * closeables (mCloseables) and onCleared (close), as ResourceCache walks them.
 */
public class CacheEntry {
    /**
     * map and closeables stay null until assigned, and close does nothing here.
     */
    public HashMap map;
    public LinkedHashSet closeables;

    public void close() {
    }
}

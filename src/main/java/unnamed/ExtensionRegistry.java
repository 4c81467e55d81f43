package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistry {
    public static volatile ExtensionRegistry globalInstance = null;
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    public static ExtensionRegistry getEmptyRegistry() {
        ExtensionRegistry result;
        // Uses double-checked locking: a volatile read first, then a second check under the class
        // lock, so only one thread resolves the registry.
        ExtensionRegistry r = globalInstance;
        if (r != null) {
            result = r;
        } else {
            synchronized (ExtensionRegistry.class) {
                r = globalInstance;
                if (r == null) {
                    Class registryClass = FullRegistryLookup.registryClass;
                    r = null;
                    if (registryClass != null) {
                        try {
                            // Invoking with a null receiver works only because the target method
                            // is static.
                            r = (ExtensionRegistry) registryClass.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
                        } catch (Exception e) {
                            // falls back to the empty registry below
                        }
                    }
                    if (r == null) {
                        r = EMPTY;
                    }
                    globalInstance = r;
                }
            }
            result = r;
        }
        return result;
    }

    static {
        Map<?, ?> extensions = Collections.EMPTY_MAP;
    }
}

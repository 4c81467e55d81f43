package unnamed;

/**
 * Stands for protobuf's ExtensionRegistryFactory (package-private there): the full runtime's
 * ExtensionRegistry class, or null under the lite runtime.
 */
public final class FullRegistryLookup {
    /**
     * Looked up once at class load; null means only the lite runtime is on the classpath.
     */
    public static final Class registryClass = reflectExtensionRegistry();

    private FullRegistryLookup() {
    }

    private static Class reflectExtensionRegistry() {
        try {
            return Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

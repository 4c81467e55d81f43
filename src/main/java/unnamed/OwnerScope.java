package unnamed;

/**
 * The owner scope that ProviderHolder keeps; used only as a type.
 */
public interface OwnerScope {
}

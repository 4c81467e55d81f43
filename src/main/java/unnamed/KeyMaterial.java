package unnamed;

/**
 * Stands for Tink's KeyMaterialType of a ProtoKeySerialization; only passed on.
 */
public final class KeyMaterial {
}

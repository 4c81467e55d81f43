package unnamed;

import java.security.GeneralSecurityException;

/** Stands for Tink's PrimitiveConstructor.PrimitiveConstructionFunction: makes the primitive of a key. */
public interface PrimitiveConstructor {
    /**
     * Throws GeneralSecurityException when no primitive can be made from the key.
     */
    Object createPrimitive(TinkKey key) throws GeneralSecurityException;
}

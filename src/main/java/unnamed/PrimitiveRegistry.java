/*
 * Shared registry whose current snapshot of primitive entries sits in an AtomicReference. Readers
 * fetch whichever snapshot is current without locking. addKeyset builds a new snapshot from the
 * current one plus the keyset and swaps it in.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveRegistry {
    public static final PrimitiveRegistry INSTANCE = new PrimitiveRegistry();
    public final AtomicReference registryRef;

    public PrimitiveRegistry() {
        EditorHolder builder = new EditorHolder(9);
        PrimitiveSnapshot snapshot = new PrimitiveSnapshot(builder);
        this.registryRef = new AtomicReference(snapshot);
    }

    public final Class getPrimitiveClass(Class inputPrimitiveClass) throws GeneralSecurityException {
        AtomicReference atomicReference = this.registryRef;
        PrimitiveSnapshot snapshot = (PrimitiveSnapshot) atomicReference.get();
        HashMap hashMap = snapshot.primitives;
        // An unregistered class raises GeneralSecurityException instead of returning null.
        if (!hashMap.containsKey(inputPrimitiveClass)) {
            throw new GeneralSecurityException("No input primitive class for " + inputPrimitiveClass + " available");
        }
        PrimitiveEntry primitiveEntry = (PrimitiveEntry) hashMap.get(inputPrimitiveClass);
        return primitiveEntry.primitiveClass();
    }

    public final synchronized void addKeyset(Keyset keyset) throws GeneralSecurityException {
        AtomicReference atomicReference = this.registryRef;
        // Reading, building and setting inside one synchronized method keeps two concurrent adds
        // from starting from the same snapshot and losing one keyset.
        EditorHolder builder = new EditorHolder((PrimitiveSnapshot) atomicReference.get());
        builder.add(keyset);
        PrimitiveSnapshot snapshot = new PrimitiveSnapshot(builder);
        this.registryRef.set(snapshot);
    }
}

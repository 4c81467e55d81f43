/*
 * Supplies the weak-key policy to ReferenceMap as one shared instance. Keys are held weakly,
 * segments are WeakKeySegment objects, and every entry is created with its segment's key queue.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class WeakKeyEntryFactory implements ReferenceStrategy {
    public static final WeakKeyEntryFactory INSTANCE = new WeakKeyEntryFactory();

    @Override // unnamed.ReferenceStrategy
    public final ReferenceMap.Strength keyStrength() {
        return ReferenceMap.Strength.WEAK;
    }

    @Override // unnamed.ReferenceStrategy
    public final ReferenceMap.Strength valueStrength() {
        return ReferenceMap.Strength.STRONG;
    }

    @Override // unnamed.ReferenceStrategy
    public final ReferenceEntry copy(ReferenceMap.Segment segment, ReferenceEntry entry, ReferenceEntry newNext) {
        WeakReferenceEntry original = (WeakReferenceEntry)entry;
        // A key already cleared by the collector yields null, so the entry is dropped instead of
        // copied.
        if (original.get() == null) {
            return null;
        } else {
            ReferenceQueue referenceQueue = ((ReferenceMap.WeakKeySegment)segment).queueForKeys;
            WeakReferenceEntry next = (WeakReferenceEntry)newNext;
            // The copy keeps the same key and hash, is linked to newNext, and is tied to the same
            // segment's queue.
            return new WeakReferenceEntry(referenceQueue, original.get(), original.hash, next);
        }
    }

    @Override // unnamed.ReferenceStrategy
    public final void setValue(ReferenceMap.Segment segment, ReferenceEntry entry, Object value) {
        // Entries of this kind keep no value, so there is nothing to store.
    }

    @Override // unnamed.ReferenceStrategy
    public final ReferenceMap.Segment newSegment(ReferenceMap referenceMap, int initialCapacity, int maxSegmentSize) {
        return new ReferenceMap.WeakKeySegment(referenceMap, initialCapacity, maxSegmentSize);
    }

    @Override // unnamed.ReferenceStrategy
    public final ReferenceEntry newEntry(ReferenceMap.Segment segment, Object key, int hash, ReferenceEntry next) {
        // Both this and copy cast to WeakKeySegment and WeakReferenceEntry, so the segment must
        // come from newSegment.
        ReferenceQueue referenceQueue = ((ReferenceMap.WeakKeySegment)segment).queueForKeys;
        WeakReferenceEntry nextEntry = (WeakReferenceEntry)next;
        return new WeakReferenceEntry(referenceQueue, key, hash, nextEntry);
    }
}

/*
 * Supplies the entry, segment and value-reference operations for a reference map whose keys are
 * strong and values weak. Every entry is a WeakValueEntry, and every segment is a GcSegment. The
 * value references are tied to the segment's queueForValues.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

/**
 * Entry strategy for maps that hold keys strongly and values weakly.
 */
public final class StrongKeyWeakValueStrategy implements ReferenceStrategy {
    /**
     * The strategy holds no state, so one shared instance serves all maps.
     */
    public static final StrongKeyWeakValueStrategy instance = new StrongKeyWeakValueStrategy();

    public StrongKeyWeakValueStrategy() {
    }

    @Override
    public final ReferenceMap.Strength getStrongReference() {
        return ReferenceMap.Strength.STRONG;
    }

    @Override
    public final ReferenceMap.Strength getWeakReference() {
        return ReferenceMap.Strength.WEAK;
    }

    @Override
    public final MapEntryNode copyEntry(ReferenceMap.Segment segment, MapEntryNode original, MapEntryNode newNext) {
        WeakValueEntry originalReference = (WeakValueEntry) original;
        // An entry whose value was already collected is not copied. Returning null lets the caller
        // drop it.
        if (ReferenceMap.Segment.isCollected(originalReference)) {
            return null;
        }
        ReferenceMap.GcSegment referenceSegment = (ReferenceMap.GcSegment) segment;
        ReferenceQueue queue = referenceSegment.queueForValues;
        Object key = originalReference.key;
        int hash = originalReference.hash;
        WeakValueEntry newEntry = new WeakValueEntry(key, hash, (WeakValueEntry) newNext);
        // The copied reference points to the new entry and the segment's queue, so a later
        // collection of the value is traced to the copy.
        newEntry.reference = originalReference.reference.copyFor(queue, newEntry);
        return newEntry;
    }

    @Override
    public final void setValue(ReferenceMap.Segment segment, MapEntryNode entry, Object value) {
        WeakValueEntry entryReference = (WeakValueEntry) entry;
        ReferenceMap.GcSegment referenceSegment = (ReferenceMap.GcSegment) segment;
        ReferenceQueue queue = referenceSegment.queueForValues;
        ValueReference previous = entryReference.reference;
        QueuedValueReference queuedReference = new QueuedValueReference(queue, value, entryReference);
        entryReference.reference = queuedReference;
        // The old reference is cleared only after the new one is installed, so the entry always
        // has a value reference.
        previous.clear();
    }

    @Override
    public final MapEntryNode newEntry(ReferenceMap.Segment segment, Object key, int hash, MapEntryNode next) {
        WeakValueEntry nextEntry = (WeakValueEntry) next;
        return new WeakValueEntry(key, hash, nextEntry);
    }

    @Override
    public final ReferenceMap.Segment newSegment(ReferenceMap map, int initialCapacity, int concurrencyLevel) {
        // copyEntry and setValue cast segments to GcSegment, so this factory must keep producing
        // that type.
        ReferenceMap.GcSegment segment = new ReferenceMap.GcSegment(map, initialCapacity, concurrencyLevel);
        return segment;
    }
}

/*
 * Read-only iterator that walks a SequenceIterator over source.sequence and passes each element
 * through source.transformer before returning it.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator implements Iterator {
    public final TransformingSequence source;
    public final Iterator iterator;

    public MappingIterator(TransformingSequence source) {
        this.source = source;
        // source.sequence is cast to TransformingSequence, so it must be one.
        this.iterator = new SequenceIterator((TransformingSequence) source.sequence);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // Mapping is lazy and happens one element per next call; hasNext only asks the inner
        // iterator.
        return ((MappingFunction) this.source.transformer).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

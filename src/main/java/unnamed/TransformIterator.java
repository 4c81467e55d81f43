package unnamed;

import java.util.Iterator;

/**
 * Stands for Guava's TransformedIterator (package-private there): each element of the backing
 * iterator is handed out through transform.
 */
public abstract class TransformIterator implements Iterator {
    public final Iterator backingIterator;

    public TransformIterator(Iterator backingIterator) {
        // Fails at construction on a null iterator, not on first use.
        backingIterator.getClass();
        this.backingIterator = backingIterator;
    }

    public abstract Object transform(Object from);

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        // transform runs on every next call; results are not cached.
        return transform(backingIterator.next());
    }

    @Override
    public final void remove() {
        // Removes from the backing collection, with whatever that iterator throws when it does not
        // support removal.
        backingIterator.remove();
    }
}

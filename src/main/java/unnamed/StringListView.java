/*
 * A read-only List view of a BackedStringList: reads go to the delegate, adding bytes throws, and
 * iterators are wrapped in ReadOnlyIterator and ReadOnlyListIterator.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class StringListView extends AbstractList implements RawStringList, RandomAccess {
    public final BackedStringList delegate;

    public StringListView(BackedStringList delegate) {
        this.delegate = delegate;
    }

    @Override
    public final List getUnderlyingElements() {
        return Collections.unmodifiableList(this.delegate.elements);
    }

    @Override
    public final void addBytes(ByteChunk bytes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final RawStringList getUnmodifiableView() {
        return this;
    }

    @Override
    public final Object getRaw(int i) {
        return this.delegate.elements.get(i);
    }

    @Override
    public final String get(int index) {
        return (String) this.delegate.get(index);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final Iterator iterator() {
        ReadOnlyIterator iterator = new ReadOnlyIterator();
        iterator.delegate = this.delegate.iterator();
        return iterator;
    }

    @Override
    public final ListIterator listIterator(int index) {
        ReadOnlyListIterator listIterator = new ReadOnlyListIterator();
        listIterator.delegate = this.delegate.listIterator(index);
        return listIterator;
    }
}

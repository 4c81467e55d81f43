/*
 * Bidirectional iterator over a ReadOnlyList that can move backward, while add and set always
 * throw UnsupportedOperationException. index is the cursor shared with ListIteratorBase: nextIndex
 * reports it, and previous steps it back before reading.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ReadOnlyListIterator extends ListIteratorBase implements ListIterator {
    public final ReadOnlyList list;

    public ReadOnlyListIterator(ReadOnlyList readOnlyList, int index) {
        // The base starts at 0, and the cursor is overwritten only after the requested index
        // passes the check against the current size.
        super(readOnlyList, 0);
        this.list = readOnlyList;
        ReadOnlyListCompanion companion = ReadOnlyList.Companion;
        int size = readOnlyList.size();
        companion.getClass();
        ReadOnlyListCompanion.checkPositionIndex(index, size);
        this.index = index;
    }

    @Override // java.util.ListIterator
    public final void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Decrements before reading, so from index 3 it returns element 2 and leaves the cursor at
        // 2; at 0 it throws NoSuchElementException.
        int i = this.index - 1;
        this.index = i;
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Returns -1 at the start of the list.
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

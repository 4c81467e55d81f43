/*
 * Read-only list of one element followed by the elements of an array, indexing straight into that
 * stored array.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

public class PrependedList extends AbstractList implements Serializable, RandomAccess {
	private static final long serialVersionUID = 0L;
	final Object first;
	final Object[] rest;

	public PrependedList(Object element, Object[] remainder) {
		this.first = element;
		// null check
		remainder.getClass();
		this.rest = remainder;
	}

	@Override
	public Object get(int index) {
		Preconditions.checkElementIndex(index, this.size());
		// Index 0 returns first and index n reads rest[n - 1]; index 2, for example, reads
		// rest[1].
		return (index == 0) ? this.first : this.rest[index + -1];
	}

	@Override
	public int size() {
		// Adding 1 in long arithmetic avoids int overflow, and saturatedCast caps the size at
		// Integer.MAX_VALUE.
		return Ints.saturatedCast((long) this.rest.length + 1);
	}
}

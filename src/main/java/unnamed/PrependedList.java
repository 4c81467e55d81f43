package unnamed;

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
		Checks.checkElementIndex(index, this.size());
		return (index == 0) ? this.first : this.rest[index + -1];
	}

	@Override
	public int size() {
		return NumberUtils.toInt((long) this.rest.length + 1);
	}
}

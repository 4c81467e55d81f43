/*
 * Accumulates elements with per-element counts in an ArrayBuffer. add records one more occurrence,
 * and build wraps the buffer in a vb1, or returns lf0.of() when nothing was added. The built flag
 * makes the next change copy the buffer first.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableListBuilder extends StreamUtils {
    /**
     * Set by build and cleared by the next insertAt with a non-zero count.
     */
    public boolean built;
    public ArrayBuffer elements;

    public ImmutableListBuilder(int i) {
        ArrayBuffer arrayBuffer = new ArrayBuffer();
        arrayBuffer.ensureCapacity(i);
        this.elements = arrayBuffer;
        this.built = false;
    }

    @Override
    public final StreamUtils add(Object obj) {
        insertAt(1, obj);
        return this;
    }

    /**
     * Adds i occurrences of obj by passing its current count plus i to put. When i is 0 the method
     * returns before any copy or null check; otherwise obj must be non-null.
     */
    public final void insertAt(int i, Object obj) {
        Objects.requireNonNull(this.elements);
        if (i == 0) {
            return;
        }
        // a built list shares the buffer, so copy it before changing it
        if (this.built) {
            ArrayBuffer arrayBuffer = new ArrayBuffer();
            arrayBuffer.ensureCapacity(this.elements.size);
            ArrayBuffer arrayBuffer2 = this.elements;
            // Walks indices 0 to size − 1, with -1 as the stop marker, copying each key together
            // with its count.
            int index = arrayBuffer2.size == 0 ? -1 : 0;
            while (index != -1) {
                Intrinsics.n(index, arrayBuffer2.size);
                Object obj2 = arrayBuffer2.keys[index];
                int count = arrayBuffer2.countAt(index);
                arrayBuffer.put(count, obj2);
                int i2 = index + 1;
                index = i2 < arrayBuffer2.size ? i2 : -1;
            }
            this.elements = arrayBuffer;
        }
        this.built = false;
        Objects.requireNonNull(obj);
        ArrayBuffer arrayBuffer3 = this.elements;
        arrayBuffer3.put(arrayBuffer3.countOf(obj) + i, obj);
    }

    public final lf0 build() {
        Objects.requireNonNull(this.elements);
        // An empty builder returns lf0.of() without setting built, so later adds keep using the
        // same buffer.
        if (this.elements.size == 0) {
            return lf0.of();
        }
        this.built = true;
        ArrayBuffer arrayBuffer = this.elements;
        return new vb1(arrayBuffer);
    }
}

/*
 * ReferenceMapIterator whose next returns keys when kind is 1, values when kind is 2, and the
 * superclass's next result for any other kind.
 */
package unnamed;

public final class TypedIterator extends ReferenceMapIterator {
    /**
     * Set once in the constructor and read on every next call.
     */
    public final int kind;

    public TypedIterator(ReferenceMap referenceMap, int kind) {
        super(referenceMap);
        this.kind = kind;
    }

    @Override
    public Object next() {
        switch (kind) {
            case 1:
                return nextEntry().key;
            case 2:
                return nextEntry().value;
            default:
                return super.next();
        }
    }
}

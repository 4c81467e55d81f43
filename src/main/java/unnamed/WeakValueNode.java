/*
 * A ReferenceNode that holds its value through a volatile ReferenceSlot, which starts out unset;
 * getValue reads through whatever slot is current.
 */
package unnamed;

public final class WeakValueNode extends ReferenceNode implements ValueReference {
    /**
     * Because the field is volatile, a slot assigned on one thread is visible to getValue on other
     * threads.
     */
    public volatile ReferenceSlot reference = ReferenceSlots.unsetWeakValueReference();

    public WeakValueNode(Object obj, int i, WeakValueNode next) {
        super(obj, i, next);
    }

    @Override // unnamed.ValueReference
    public final ReferenceSlot getReference() {
        return this.reference;
    }

    @Override // unnamed.ValueReference
    public final Object getValue() {
        return this.reference.get();
    }
}

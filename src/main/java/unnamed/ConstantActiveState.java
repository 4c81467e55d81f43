/*
 * An ActiveState that always reports active and never completed, and serves as its own node list.
 */
package unnamed;

public final class ConstantActiveState extends NodeListHead implements ActiveState {
    @Override
    public final ConstantActiveState getList() {
        return this;
    }

    @Override
    public final boolean isCompleted() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}

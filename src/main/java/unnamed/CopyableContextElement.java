/*
 * BaseNode subclass that exposes the NodeData given at construction as its context, and whose
 * clone() returns whatever copy() yields.
 */
package unnamed;

public final class CopyableContextElement extends BaseNode implements Copyable {
    @Override
    public final NodeData getContext() {
        return this.nodeData;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public CopyableContextElement(NodeData keysNode) {
        super(keysNode);
    }
}

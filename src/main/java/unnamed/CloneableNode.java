/*
 * A node whose clone() returns the result of buildCopy() and whose getData() exposes the inherited
 * data.
 */
package unnamed;

public final class CloneableNode extends BaseNode implements Copyable {
    @Override
    public final NodeData getData() {
        return this.data;
    }

    @Override
    public final Object clone() {
        // The copy comes from buildCopy() instead of Object.clone().
        return buildCopy();
    }

    public CloneableNode(NodeData data) {
        super(data);
    }
}

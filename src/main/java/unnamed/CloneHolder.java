/*
 * A node that returns its inherited data field and answers clone() by delegating to copy().
 */
package unnamed;

public final class CloneHolder extends BaseNode implements Copyable {

    @Override
    public final NodeData getData() {
        return data;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneHolder(NodeData nodeData) {
        super(nodeData);
    }
}

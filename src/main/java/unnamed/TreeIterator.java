/*
 * Walks the leaves of a ByteString rope from left to right, returning leaves in order. The
 * constructor descends the tree's left spine and stacks every rope node on the way. next then pops
 * a node, descends the left spine of its right child, and stops at the first non-empty leaf. A
 * plain leaf passed in yields only itself.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class TreeIterator implements Iterator {
    /**
     * Rope nodes whose right subtree has not been visited yet, deepest on top; null when the input
     * was a single leaf.
     */
    public final ArrayDeque stack;
    /**
     * The leaf the next call returns; null once the walk is over.
     */
    public ByteString.LeafByteString next;

    public TreeIterator(ByteString byteString) {
        if (byteString instanceof RopeNode) {
            RopeNode ropeNode = (RopeNode) byteString;
            // Sized by the tree depth, which bounds how many nodes one root-to-leaf path pushes.
            ArrayDeque arrayDeque = new ArrayDeque(ropeNode.getTreeDepth());
            this.stack = arrayDeque;
            arrayDeque.push(ropeNode);
            ByteString byteString2 = ropeNode.left;
            while (byteString2 instanceof RopeNode) {
                RopeNode ropeNode2 = (RopeNode) byteString2;
                this.stack.push(ropeNode2);
                byteString2 = ropeNode2.left;
            }
            // This first leaf is used even if it is empty; only later leaves are checked for
            // emptiness.
            this.next = (ByteString.LeafByteString) byteString2;
            return;
        }
        this.stack = null;
        this.next = (ByteString.LeafByteString) byteString;
    }

    @Override
    public final ByteString.LeafByteString next() {
        ByteString.LeafByteString limitNode;
        ByteString.LeafByteString leafNode = this.next;
        if (leafNode == null) {
            throw new NoSuchElementException();
        }
        // advance to the next non-empty leaf, descending the right subtree's left spine
        do {
            ArrayDeque arrayDeque = this.stack;
            // An empty stack means the leaf being returned is the last one, so next becomes null
            // and hasNext turns false.
            if (arrayDeque == null || arrayDeque.isEmpty()) {
                limitNode = null;
                break;
            }
            ByteString byteString = ((RopeNode) this.stack.pop()).right;
            while (byteString instanceof RopeNode) {
                RopeNode ropeNode = (RopeNode) byteString;
                this.stack.push(ropeNode);
                byteString = ropeNode.left;
            }
            limitNode = (ByteString.LeafByteString) byteString;
        } while (limitNode.isEmpty());
        this.next = limitNode;
        return leafNode;
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

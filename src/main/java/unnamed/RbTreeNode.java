/*
 * Node of a left-leaning red-black tree ordered by a Comparator supplied on each call. Insert and
 * remove return a new subtree root built through copyWith and buildNode, and restore balance with
 * balance() on the way back up. Remove uses top-down deletion: moveRedLeft, rotateRight and
 * flipColors push a red link down the search path, so the node finally taken out is not a lone
 * black node. Colour comes from the concrete subclass through getColor; buildNode picks
 * RbTreeRedNode or RbTreeBlackNode, and SourceConstants.SOURCE_2 stands in for absent children.
 */
package unnamed;

import java.util.Comparator;

public abstract class RbTreeNode implements RbTree {

    public final Object key;

    public final Object value;

    /**
     * Unlike right, this field can be reassigned after construction through setLeft.
     */
    public RbTree left;

    public final RbTree right;

    public RbTreeNode(
            final Object key,
            final Object value,
            final RbTree left,
            final RbTree right) {
        final SourceConstants empty = SourceConstants.SOURCE_2;
        this.key = key;
        this.value = value;
        // Null children become the shared empty sentinel, so the other methods call isEmpty and
        // isRed on left and right without a null check.
        this.left = (left == null) ? empty : left;
        this.right = (right == null) ? empty : right;
    }

    @Override
    public final RbTree getMin() {
        if (this.left.isEmpty()) {
            return this;
        }
        return this.left.getMin();
    }

    @Override
    public final RbTree getMax() {
        final RbTree right = this.right;
        if (right.isEmpty()) {
            return this;
        }
        return right.getMax();
    }

    @Override
    public final RbTree insert(
            final Object key,
            final Object value,
            final Comparator comparator) {
        // Equal keys (cmp == 0) replace key and value in a copy of this node, so inserting an
        // existing key adds no node; otherwise the entry goes down one side and only that child is
        // replaced.
        final int cmp = comparator.compare(key, this.key);
        final RbTreeNode node;
        if (cmp < 0) {
            node = copyWith(null, null, this.left.insert(key, value, comparator), null);
        } else if (cmp == 0) {
            node = copyWith(key, value, null, null);
        } else {
            node = copyWith(null, null, null, this.right.insert(key, value, comparator));
        }
        // balance() repairs any right-leaning or doubled red link the insertion left at this
        // level; because every recursive call ends here, the repair runs at each level back up to
        // the root.
        return node.balance();
    }

    @Override
    public final RbTree remove(final Object key, final Comparator comparator) {
        RbTreeNode node = this;
        if (comparator.compare(key, this.key) < 0) {

            // Before descending left, a left child that is black with a black left child of its
            // own gets a red link borrowed through moveRedLeft, so the recursion never deletes
            // from a 2-node. The casts assume non-empty children are RbTreeNode instances.
            if (!this.left.isEmpty() && !this.left.isRed() && !((RbTreeNode) this.left).left.isRed()) {
                node = node.moveRedLeft();
            }

            return node.copyWith(null, null, node.left.remove(key, comparator), null).balance();
        } else {

            // A red left link is rotated to the right so a matching key can be removed from the
            // right side of this node.
            if (this.left.isRed()) {
                node = node.rotateRight();
            }

            final RbTree right = node.right;
            // Mirror of moveRedLeft toward the right: flip colours, and if that leaves two reds in
            // a row on the left, rotate right and flip back.
            if (!right.isEmpty() && !right.isRed() && !((RbTreeNode) right).left.isRed()) {
                node = node.flipColors();
                if (node.left.getLeft().isRed()) {
                    node = node.rotateRight().flipColors();
                }
            }

            final RbTree currentRight = node.right;
            if (comparator.compare(key, node.key) == 0) {
                // A match with an empty right subtree is the bottom of the path here, so returning
                // the sentinel drops the node.
                if (currentRight.isEmpty()) {
                    return SourceConstants.SOURCE_2;
                }
                // Otherwise the key and value are replaced by the right subtree's minimum, its
                // in-order successor, and that minimum is removed from the right side.
                final RbTree min = currentRight.getMin();
                node = node.copyWith(min.getKey(), min.getValue(), null, ((RbTreeNode) currentRight).removeMin());
            }

            return node.copyWith(null, null, null, node.right.remove(key, comparator)).balance();
        }
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final RbTree getLeft() {
        return this.left;
    }

    @Override
    public final RbTree getRight() {
        return this.right;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public void setLeft(RbTreeNode left) {
        this.left = left;
    }

    public final RbTreeNode rotateRight() {
        // Example: this = B with red left child A, where A.right = x. B is rebuilt red with x as
        // its left child, and A becomes the subtree root with B's former colour and the rebuilt B
        // as its right child.
        final RbTreeNode right = buildNode(NodeColor.RED, ((RbTreeNode) left).right, null);
        return (RbTreeNode) left.createNode(getColor(), null, right);
    }

    // Copies this node with the given color; null children keep the current ones.
    public final RbTreeNode buildNode(
            final NodeColor color,
            final RbTree left,
            final RbTree right) {
        final RbTree newLeft = (left == null) ? this.left : left;
        final RbTree newRight = (right == null) ? this.right : right;
        if (color == NodeColor.RED) {
            return new RbTreeRedNode(key, value, newLeft, newRight);
        }
        return new RbTreeBlackNode(key, value, newLeft, newRight);
    }

    public abstract RbTreeNode copyWith(
            final Object key,
            final Object value,
            final RbTree left,
            final RbTree right);

    @Override
    public final RbTree createNode(
            final NodeColor color,
            final RbTreeNode left,
            final RbTreeNode right) {
        return buildNode(color, left, right);
    }

    /**
     * Applies the three left-leaning fixes in order: a red right link under a non-red left is
     * rotated left, two reds in a row on the left are rotated right, and two red children are
     * split by flipColors. Each step can create the case the next one handles, which is why the
     * order is fixed.
     */
    public final RbTreeNode balance() {
        RbTreeNode node = this;
        final RbTree right = node.right;
        if (right.isRed() && !node.left.isRed()) {
            // Inline left rotation: this node becomes the red left child of its right child and
            // takes that child's former left subtree, while the right child inherits this node's
            // colour.
            final RbTreeNode newLeft = buildNode(NodeColor.RED, null, ((RbTreeNode) right).left);
            node = (RbTreeNode) right.createNode(getColor(), newLeft, null);
        }

        if (node.left.isRed() && ((RbTreeNode) node.left).left.isRed()) {
            node = node.rotateRight();
        }

        if (node.left.isRed() && node.right.isRed()) {
            node = node.flipColors();
        }

        return node;
    }

    public final RbTreeNode moveRedLeft() {
        // flipColors first merges this node with both children; if the right child's left is red,
        // that red is moved across by rotating the right child right and this node left, then
        // colours are flipped back so the left side gains a red link.
        RbTreeNode node = flipColors();
        RbTree right = node.right;
        if (right.getLeft().isRed()) {
            RbTreeNode rotated = node.copyWith(null, null, null, ((RbTreeNode) right).rotateRight());
            right = rotated.right;
            final RbTreeNode newLeft = rotated.buildNode(NodeColor.RED, null, ((RbTreeNode) right).left);
            node = ((RbTreeNode) right.createNode(rotated.getColor(), newLeft, null)).flipColors();
        }
        return node;
    }

    public final RbTree removeMin() {
        // An empty left means this is the minimum; in a left-leaning tree such a node has no right
        // child either, so the sentinel replaces it.
        if (this.left.isEmpty()) {
            return SourceConstants.SOURCE_2;
        }

        RbTreeNode node = this;
        // node.left is non-empty here, so calling getLeft on it is valid; the same 2-node test as
        // in remove triggers moveRedLeft.
        if (!node.left.isRed() && !node.left.getLeft().isRed()) {
            node = node.moveRedLeft();
        }

        return node.copyWith(null, null, ((RbTreeNode) node.left).removeMin(), null).balance();
    }

    public final RbTreeNode flipColors() {
        // Inverts the colour of this node and both children; createNode with null subtrees
        // recolours a child and keeps its subtrees.
        RbTree newLeft = this.left.createNode(this.left.isRed() ? NodeColor.BLACK : NodeColor.RED, null, null);
        RbTree newRight = this.right.createNode(this.right.isRed() ? NodeColor.BLACK : NodeColor.RED, null, null);
        return buildNode(isRed() ? NodeColor.BLACK : NodeColor.RED, newLeft, newRight);
    }

    /**
     * Provided by the subclass; rotations copy it to the node that takes this node's place.
     */
    public abstract NodeColor getColor();
}

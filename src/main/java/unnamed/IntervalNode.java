/*
 * Node of a tree of integer ranges from low to high, with a parent link that starts null and a map
 * of children. Construction fails when low exceeds high. Only low can change afterwards. toString
 * is built from the identity hash code and "Node", with the builder presized to the digit count
 * plus four.
 */
package unnamed;

import java.util.HashMap;

public final class IntervalNode {

    public final HashMap children = new HashMap(0);
    public int low;
    public final int high;
    public IntervalNode parent;

    public IntervalNode(int low, int high) {
        if (low > high) {
            Asserts.fail();
            throw null;
        }
        this.low = low;
        this.high = high;
        this.parent = null;
    }

    @Override
    public final String toString() {
        int identityHashCode = System.identityHashCode(this);
        int length = String.valueOf(identityHashCode).length();
        return MathUtils.buildString(new StringBuilder(length + 4), identityHashCode, "Node");
    }
}

/*
 * Callback applied to a node together with its parent and a root flag; may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface NodeVisitor {
    public boolean visit(Node nodeView, ParentNode parentView, boolean isRoot) throws IOException;
}

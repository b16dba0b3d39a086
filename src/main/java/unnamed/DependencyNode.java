/*
 * Models a node in a dependency graph that settles to one integer value. onDependencyChanged waits
 * until every node in dependencies is ready, marks the node resolved and notifies listener. It
 * then either defers to owner when pendingUpdate is set, or resolves to its single non-constant
 * dependency's value plus an offset. resolve assigns the value once and notifies every dependent,
 * which is how readiness spreads through the graph; reset empties both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class DependencyNode implements DependencyListener
{
    public NodeOwner listener = null;
    
	public boolean pendingUpdate = false;
    public boolean resolved = false;
    public int resolvedValue;
    public int extraDelay;
    public int multiplier = 1;
    public ConstantNode parentNode = null;
    public boolean ready = false;
	
    public final ArrayList dependents = new ArrayList();
    public final ArrayList dependencies = new ArrayList();
    public ResolveState state = ResolveState.UNKNOWN;
    public final NodeOwner owner;

    public DependencyNode(NodeOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDependencyChanged(DependencyListener node)
    {
    	// An empty list passes this check, so a node without dependencies is marked resolved on
    	// its first call.
    	Iterator it = dependencies.iterator();
        while (it.hasNext())
        {
            DependencyNode n = (DependencyNode)it.next();
            if (!n.ready)
            {
                return;
            }
        }
        
        resolved = true;
        if (listener != null)
        {
        	listener.onDependencyChanged(this);
        }

        if (pendingUpdate)
        {
            owner.onDependencyChanged(this);
            return;
        }
        // Constant dependencies are not counted; with two or more non-constant dependencies
        // nothing is resolved here.
        DependencyNode nonConstantDependency = null;
        int nonConstantDependencyCount = 0;
        
        it = dependencies.iterator();
        while (it.hasNext())
        {
            DependencyNode dep = (DependencyNode)it.next();
            if (dep instanceof ConstantNode)
            {
            	continue;
            }
            nonConstantDependencyCount++;
            nonConstantDependency = dep;
        }
        
        if (nonConstantDependency != null && nonConstantDependencyCount == 1 && nonConstantDependency.ready)
        {
            // Example: multiplier 2 and a parent value of 5 give extraDelay 10, and a dependency
            // value of 3 then resolves to 13. Without parentNode the last extraDelay, initially 0,
            // is reused.
            if (parentNode != null)
            {
                if (!parentNode.ready)
                {
                    return;
                }
                DependencyNode parentDep = parentNode;
                extraDelay = multiplier * parentDep.resolvedValue;
            }

            int resolvedValue = nonConstantDependency.resolvedValue;
            resolve(extraDelay + resolvedValue);
        }
        
        if (listener != null)
        {
        	listener.onDependencyChanged(this);
        }
    }

    public void resolve(int value)
    {
        // The first value wins; later calls neither overwrite it nor notify dependents again.
        if (ready)
        {
        	return;
        }
        
        ready = true;
        resolvedValue = value;
        
        Iterator it = dependents.iterator();
        while (it.hasNext())
        {
            DependencyListener l = (DependencyListener)it.next();
            l.onDependencyChanged(l);
        }
    }

    public final void addDependent(NodeOwner node)
    {
        dependents.add(node);
        // A dependent added after this node is ready is notified at once, since the earlier
        // notification has already gone out.
        if (ready)
        {
            node.onDependencyChanged(node);
        }
    }

    /**
     * state, extraDelay, multiplier, parentNode and listener keep their values.
     */
    public final void reset()
    {
        dependencies.clear();
        dependents.clear();
        ready = false;
        resolvedValue = 0;
        resolved = false;
        pendingUpdate = false;
    }

    @Override
    public final String toString()
    {
    	return owner.element.name + ":" + state + "(" + ((ready) ? resolvedValue : "unresolved") + ") <t=" + dependencies.size() + ":d=" + dependents.size() + ">";
    }
}

/*
 * Holds a coroutine context as a chain that leans left: each node has one element plus a left
 * context, which is another node or, at the far end, a lone element. get walks from the newest
 * element leftward. minusKey rebuilds only the part of the chain that changes. plus folds the
 * added context's elements onto this one with ContextOperation(4). equals first compares chain
 * lengths and then looks up each of this chain's elements by key in the other, so element order
 * does not matter. IoDispatchers.INSTANCE acts as the empty context here.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
    public final CoroutineContext left;
    public final CoroutineContextElement element;

    /**
     * The element comes first and the left context second. getClass() makes a null argument throw
     * NullPointerException.
     */
    public CombinedContext(CoroutineContextElement coroutineContextElement, CoroutineContext coroutineContext2) {
        super();
        coroutineContext2.getClass();
        coroutineContextElement.getClass();
        this.left = coroutineContext2;
        this.element = coroutineContextElement;
    }

    @Override
    public final boolean equals(Object object) {
        // Both counts start at 2 because the shortest chain is one node plus a lone element on its
        // left. Each step to a further left node adds one, so (A+B)+C counts 3. The sizes must
        // match before any element is looked up. Then every element of this chain, including the
        // lone one at the end, must be found by its key in the other context.
        CombinedContext current = this;
        if (this != object) {
            if (object instanceof CombinedContext) {
                CombinedContext other = (CombinedContext) object;
                int thisSize = 2;
                CombinedContext otherWalker = other;
                int otherSize = 2;
                while (true) {
                    CoroutineContext otherLeft = otherWalker.left;
                    if (otherLeft instanceof CombinedContext) {
                        otherWalker = (CombinedContext) otherLeft;
                    } else {
                        otherWalker = null;
                    }
                    if (otherWalker == null) {
                        CombinedContext thisWalker = this;
                        while (true) {
                            CoroutineContext thisLeft = thisWalker.left;
                            if (thisLeft instanceof CombinedContext) {
                                thisWalker = (CombinedContext) thisLeft;
                            } else {
                                thisWalker = null;
                            }
                            if (thisWalker == null) {
                                if (otherSize == thisSize) {
                                    boolean containsAll;
                                    while (true) {
                                        CoroutineContextElement currentElement = current.element;
                                        if (!Intrinsics.areEqual(other.get(currentElement.getKey()), currentElement)) {
                                            containsAll = false;
                                            break;
                                        }
                                        CoroutineContext rest = current.left;
                                        if (!(rest instanceof CombinedContext)) {
                                            // The end of the chain is an element, not a node, so
                                            // it is cast and checked on its own.
                                            rest.getClass();
                                            CoroutineContextElement last = (CoroutineContextElement) rest;
                                            containsAll = Intrinsics.areEqual(other.get(last.getKey()), last);
                                            break;
                                        }
                                        current = (CombinedContext) rest;
                                    }
                                    if (containsAll) {
                                        return true;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            thisSize++;
                        }
                    }
                    otherSize++;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object fold(Object object, Continuation3 continuation32) {
        return continuation32.invoke(this.left.fold(object, continuation32), this.element);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        CombinedContext current = this;
        key.getClass();
        while (true) {
            CoroutineContextElement found = current.element.get(key);
            if (found != null) {
                return found;
            }
            CoroutineContext rest = current.left;
            if (!(rest instanceof CombinedContext)) {
                return rest.get(key);
            }
            current = (CombinedContext) rest;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.left.hashCode();
        return this.element.hashCode() + hashCode;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        key.getClass();
        CoroutineContextElement coroutineContextElement = this.element;
        CoroutineContextElement found = coroutineContextElement.get(key);
        CoroutineContext coroutineContext2 = this.left;
        if (found != null) {
            return coroutineContext2;
        }
        CoroutineContext coroutineContext = coroutineContext2.minusKey(key);
        // An unchanged left side returns this same object, so no new node is made.
        if (coroutineContext == coroutineContext2) {
            return this;
        }
        // When the left side collapses to the empty context, only this node's element remains.
        if (coroutineContext == IoDispatchers.INSTANCE) {
            return (CoroutineContext) coroutineContextElement;
        }
        return new CombinedContext(coroutineContextElement, coroutineContext);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        if (coroutineContext == IoDispatchers.INSTANCE) {
            return this;
        }
        return (CoroutineContext) coroutineContext.fold(this, new ContextOperation(4));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("[");
        // The fold builds the inner text from an empty string, and the brackets are added around
        // it.
        stringBuilder.append((String) fold("", new ContextOperation(3)));
        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}

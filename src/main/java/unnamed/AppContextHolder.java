/*
 * Base for dispatchers kept in an execution context under InterceptorKey.INSTANCE. Subclasses
 * supply dispatch. This class answers lookups and removals for that key, or for any ElementKey
 * whose base is this element's key. limitedParallelism checks the count and then wraps the
 * dispatcher. isDispatchNeeded is true for every instance except an InlineDispatcher.
 */
package unnamed;

public abstract class AppContextHolder extends AbstractCoroutineContext implements CoroutineContextElement {
    /**
     * Sub-key rooted at InterceptorKey.INSTANCE; get and minusKey accept it when its baseKey
     * equals getKey().
     */
    public static final ElementKey Key = new ElementKey(
            InterceptorKey.INSTANCE,
            new FunctionMapper(13));

    public AppContextHolder() {
        super(InterceptorKey.INSTANCE);
    }

    public abstract void dispatch(ExecutionContext context, Runnable block);

    public void dispatchSafely(ExecutionContext context, Runnable block) {
        DispatchHelper.dispatchWith(this, context, block);
    }

    public boolean isDispatchNeeded(ExecutionContext context) {
        return !(this instanceof InlineDispatcher);
    }

    public AppContextHolder limitedParallelism(int parallelism, String name) {
        ParallelismChecks.checkParallelism(parallelism);
        return new LimitedParallelismDispatcher(this, parallelism, name);
    }

    @Override
    public final CoroutineContextElement get(ContextKey key) {
        if (key instanceof ElementKey) {
            ElementKey k = (ElementKey) key;
            ContextKey selfKey = getKey();
            // A sub-key matches only if it is this element's own key or has that key as its base;
            // the cast function then yields this element or null.
            if (selfKey != k && k.baseKey != selfKey) {
                return null;
            }
            CoroutineContextElement e = (CoroutineContextElement) k.castFunction.invoke(this);
            return (e instanceof CoroutineContextElement) ? e : null;
        }
        if (InterceptorKey.INSTANCE == key) {
            return this;
        }
        return null;
    }

    @Override
    public final ExecutionContext minusKey(ContextKey key) {
        if (key instanceof ElementKey) {
            ElementKey k = (ElementKey) key;
            ContextKey selfKey = getKey();
            if (selfKey != k && k.baseKey != selfKey) {
                return this;
            }
            // The element is removed, leaving the empty context, only when the cast function
            // recognises it.
            return (k.castFunction.invoke(this) != null) ? IoDispatchers.EMPTY : this;
        } else if (InterceptorKey.INSTANCE == key) {
            return IoDispatchers.EMPTY;
        } else {
            return this;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this);
    }
}

/*
 * For each event, launches a coroutine in the held scope that runs a lambda over that event.
 */
package unnamed;

public final class CoroutineEventHandler implements Timer {
    public final AppContextHolder scope;

    public CoroutineEventHandler(AppContextHolder coroutineScope) {
        // Serves only as a null check: a null scope throws NullPointerException here.
        coroutineScope.getClass();
        this.scope = coroutineScope;
    }

    @Override
    public final void onEvent(Provider3 event) {
        CoroutineLauncher.launch(ContextUtils.scopeOf(this.scope), null, null, new MultiStateSuspendLambda(event, null, 8), 3);
    }
}

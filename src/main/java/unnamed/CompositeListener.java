/*
 * An OptionsConsumer that passes each dispatch to every consumer in its list, in order. The list
 * starts with one ContextListener built from the given context and options.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class CompositeListener implements OptionsConsumer {
    public final ArrayList listeners = new ArrayList();

    public CompositeListener(Context context, ListenerOptions options) {
        // getClass works as a null check: null options throw before the listener is built.
        options.getClass();
        this.listeners.add(new ContextListener(context, options));
    }

    @Override // unnamed.OptionsConsumer
    public final void dispatch(ScannerOptionsBuilder scannerOptionsBuilder) {
        ArrayList listeners = this.listeners;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((OptionsConsumer) listener).dispatch(scannerOptionsBuilder);
        }
    }
}

/*
 * Registers at most one back callback, wrapping a BackHandler, on a view's dispatcher and removes
 * it later; the callback field serves as the registered flag.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class OnBackInvokedHelper
{
	public OnBackInvokedCallback callback;
	
	public OnBackInvokedCallback createCallback(final BackHandler backHandler) {
		Objects.requireNonNull(backHandler);
		return new BackCallbackAdapter(backHandler, 3);
	}
	
	public void register(final BackHandler backHandler, final View view, final boolean b) {
		if (this.callback != null) {
			return;
		}
		final OnBackInvokedDispatcher onBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
		if (onBackInvokedDispatcher == null) {
			return;
		}
		// true selects PRIORITY_OVERLAY (1000000), false PRIORITY_DEFAULT (0). The field is set
		// only once a dispatcher is found, so a later call can still register.
		onBackInvokedDispatcher.registerOnBackInvokedCallback(b ? 1000000 : 0, this.callback = createCallback(backHandler));
	}
	
	public void unregister(final View view) {
		if (this.callback == null) {
			return;
		}
		final OnBackInvokedDispatcher onBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
		if (onBackInvokedDispatcher == null) {
			return;
		}
		onBackInvokedDispatcher.unregisterOnBackInvokedCallback(this.callback);
		// Clearing the field lets register add a new callback; if no dispatcher is found, the
		// field stays set.
		this.callback = null;
	}
}

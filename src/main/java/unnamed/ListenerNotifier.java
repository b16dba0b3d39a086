/*
 * Passes disable and update signals either to one SelectionFragment's confirm button or,
 * recursively, through a CompositeFragment's list of child notifiers. kind picks the branch and
 * owner is cast to the matching fragment type, so a mismatched pair fails with ClassCastException.
 */
package unnamed;

import java.util.Iterator;

public final class ListenerNotifier
{
	// 0 updates a single fragment; any other kind fans out to the composite's notifiers.
	public final int kind;
	public final androidx.fragment.app.l owner;
	
	public ListenerNotifier(final androidx.fragment.app.l owner, final int n) {
		this.kind = n;
		this.owner = owner;
	}

	public final void dispatchDisable() {
		final int kind = this.kind;
		final androidx.fragment.app.l owner = this.owner;
		switch (kind) {
			case 0: {
				((SelectionFragment) owner).confirmButton.setEnabled(false);
				return;
			}
			default: {
				final Iterator iterator = ((CompositeFragment) owner).listeners.iterator();
				while (iterator.hasNext()) {
					((ListenerNotifier) iterator.next()).dispatchDisable();
				}
				return;
			}
		}
	}

	public final void dispatchUpdate(final Object o) {
		final int kind = this.kind;
		final androidx.fragment.app.l owner = this.owner;
		switch (kind) {
			case 0: {
				final SelectionFragment fragment = (SelectionFragment) owner;
				fragment.render(fragment.getCurrentState());
				// After rendering the current state, the confirm button is enabled only while
				// getSelection has a non-null selected value; the argument o is not used in this
				// branch.
				fragment.confirmButton.setEnabled(fragment.getSelection().selected != null);
				return;
			}
			default: {
				// o reaches each child unchanged, and children that are composites recurse
				// further.
				final Iterator iterator = ((CompositeFragment) owner).listeners.iterator();
				while (iterator.hasNext()) {
					((ListenerNotifier) iterator.next()).dispatchUpdate(o);
				}
				return;
			}
		}
	}
}

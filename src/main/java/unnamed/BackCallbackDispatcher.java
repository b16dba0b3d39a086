/*
 * Routes back events to a deque of BackPressedCallback objects: the most recently added enabled
 * callback handles the event, and the fallback runnable runs when none is enabled. On API 33 and
 * later it also builds a platform OnBackInvokedCallback and keeps it registered with the
 * dispatcher only while at least one callback is enabled. Callbacks report enable changes through
 * a method reference to updateEnabledCallbacks, which recomputes that state and toggles
 * registration. Registration needs the dispatcher field to be assigned first.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.ListIterator;

public final class BackCallbackDispatcher
{
	public final CallbackDeque callbacks;
	/**
	 * When set, this callback takes the next pressed or cancelled event instead of a scan of the
	 * deque, and both handlers clear it.
	 */
	public BackPressedCallback pendingCallback;
	public final Runnable fallbackAction;
	public OnBackInvokedDispatcher dispatcher;
	public OnBackInvokedCallback onBackInvokedCallback;
	public boolean isRegistered;
	public boolean hasEnabledCallbacks;

	public BackCallbackDispatcher(Runnable runnable)
	{
		this.fallbackAction = runnable;
		this.callbacks = new CallbackDeque();
		// Below API 33 no platform callback is built, so onBackInvokedCallback stays null and
		// updateBackInvokedCallback returns early.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
		{
			return;
		}
		OnBackInvokedCallback compatCallback;
		// API 34 and later get a callback built from four handlers, two BackEventCallback and two
		// BackActionCallback in modes 0 and 1; API 33 gets one BackActionCallback in mode 2.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
		{
			BackEventCallback initialProgress44 = new BackEventCallback(this, 0);
            BackEventCallback progress44 = new BackEventCallback(this, 1);
            BackActionCallback invocation44 = new BackActionCallback(this, 0);
            BackActionCallback invocation44_2 = new BackActionCallback(this, 1);
            compatCallback = AnimatedBackCallbackFactory.INSTANCE.createCallback(initialProgress44, progress44, invocation44, invocation44_2);
        }
		else
		{
			compatCallback = BackCallbackFactory.INSTANCE.createCallback(new BackActionCallback(this, 2));
		}
		this.onBackInvokedCallback = compatCallback;
	}

	public final void addCallback(LifecycleHolder owner, BackPressedCallback callback)
	{
		AppLifecycle lifecycle = owner.getLifecycle();
		// The lifecycle must be an AppLifecycleRegistry or the cast throws; a destroyed owner gets
		// nothing attached.
		if(((AppLifecycleRegistry)lifecycle).currentState == LifecycleState.DESTROYED)
		{
			return;
		}
		// The callback is not added to the deque here; it gets a LifecycleBackCancellable tied to
		// this owner's lifecycle.
		callback.addCancellable(new LifecycleBackCancellable(this, lifecycle, callback));
		this.updateEnabledCallbacks();
		callback.setEnabledChangedCallback$activity_release(new MethodReference(0, this, BackCallbackDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 3));
	}
	public final BackCallbackCancellable addCancellableCallback(BackPressedCallback onBackPressedCallback)
	{
		// Appending at the tail makes this callback the first one the reverse scans consider.
		this.callbacks.addLast(onBackPressedCallback);
		BackCallbackCancellable cancellable = new BackCallbackCancellable(this, onBackPressedCallback);
		onBackPressedCallback.addCancellable(cancellable);
		// Enabled state is recomputed before the change listener is installed, so a callback that
		// is already enabled counts at once.
		this.updateEnabledCallbacks();
		onBackPressedCallback.setEnabledChangedCallback$activity_release(new MethodReference(0, this, BackCallbackDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 4));
		// The caller keeps this handle to remove the callback later.
		return cancellable;
	}

	public final void onBackCancelled()
	{
		BackPressedCallback enabledCallback = this.pendingCallback;
		if(enabledCallback == null)
		{
			CallbackDeque callbacks = this.callbacks;
			// The scan walks from the tail, so with A then B added and B disabled, B is skipped
			// and A gets the cancel; no fallback runs when none is found.
			ListIterator iterator = callbacks.listIterator(callbacks.size());
			while(true)
			{
				boolean hasPrevious = iterator.hasPrevious();
				enabledCallback = null;
				if(hasPrevious)
				{
					Object element = iterator.previous();
					BackPressedCallback enabledCallback2 = (BackPressedCallback)element;
					if(!enabledCallback2.isEnabled())
					{
						continue;
					}
					enabledCallback = (BackPressedCallback)element;
				}
				break;
			}
		}
		this.pendingCallback = null;
		if(enabledCallback != null)
		{
			enabledCallback.handleOnBackCancelled();
		}
	}

	public final void onBackPressed()
	{
		BackPressedCallback fallbackAction = this.pendingCallback;
		if(fallbackAction == null)
		{
			CallbackDeque callbacks = this.callbacks;
			// Same newest-enabled-first scan as onBackCancelled, but an empty result runs
			// fallbackAction.
			ListIterator iterator = callbacks.listIterator(callbacks.getSize());
			while(true)
			{
				boolean hasPrevious = iterator.hasPrevious();
				fallbackAction = null;
				if(hasPrevious)
				{
					Object element = iterator.previous();
					BackPressedCallback cancellable = (BackPressedCallback)element;
					if(!cancellable.isEnabled())
					{
						continue;
					}
					fallbackAction = (BackPressedCallback)element;
				}
				break;
			}
		}
		this.pendingCallback = null;
		if(fallbackAction != null)
		{
			fallbackAction.handleOnBackPressed();
		}
		else
		{
			this.fallbackAction.run();
		}
	}

	public final void updateBackInvokedCallback(boolean enabled)
	{
		OnBackInvokedDispatcher dispatcher = this.dispatcher;
		if(dispatcher == null)
		{
			return;
		}
		OnBackInvokedCallback onBackInvokedCallback = this.onBackInvokedCallback;
		if(onBackInvokedCallback == null)
		{
			return;
		}
		BackCallbackFactory backInvokedCompatImpl = BackCallbackFactory.INSTANCE;
		// isRegistered limits calls to real transitions, so the dispatcher never sees a double
		// register or unregister; priority 0 is used.
		if(enabled && !isRegistered)
		{
			backInvokedCompatImpl.register(dispatcher, 0, onBackInvokedCallback);
			this.isRegistered = true;
		}
		else if(!enabled && isRegistered)
		{
			backInvokedCompatImpl.unregister(dispatcher, onBackInvokedCallback);
			this.isRegistered = false;
		}
	}

	public final void updateEnabledCallbacks()
	{
		boolean hadEnabledCallbacks = this.hasEnabledCallbacks;
		boolean hasEnabledCallbacks = false;
		CallbackDeque callbacks = this.callbacks;
		// The loop stops at the first enabled callback, since only "any enabled" matters.
		if(callbacks == null || !callbacks.isEmpty())
		{
			Iterator enumeration = callbacks.iterator();
			while(enumeration.hasNext())
			{
				BackPressedCallback fallbackAction = (BackPressedCallback)enumeration.next();
				if(!fallbackAction.isEnabled())
				{
					continue;
				}
				hasEnabledCallbacks = true;
				break;
			}
		}
		this.hasEnabledCallbacks = hasEnabledCallbacks;
		// The platform is touched only on a change, for example the first enabled callback turning
		// false into true registers once.
		if(hasEnabledCallbacks != hadEnabledCallbacks && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.updateBackInvokedCallback(hasEnabledCallbacks);
		}
	}
}

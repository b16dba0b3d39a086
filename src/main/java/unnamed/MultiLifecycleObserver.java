/*
 * One lifecycle observer class whose behaviour is picked by an int type, with target cast to the
 * object that type expects. Type 0 reads class names from the saved-state bundle under the
 * Restarter key, constructs each one reflectively and then attaches saved-state handles to the
 * owner's existing view models. Type 4 restores saved-state handles. Types 0 and 4 expect
 * ON_CREATE as the first event and unregister themselves on it. Type 1 ensures the activity's view
 * model store on whatever event arrives first. Type 2 and the default forward events to generated
 * adapters in a false pass followed by a true pass.
 */
package unnamed;

import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MultiLifecycleObserver implements LifecycleEventObserver {
    /**
     * Decides both the branch and how target is cast; if the type and target do not match, a
     * ClassCastException is thrown at the first event.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        switch (type) {
            case 0: {
                SavedStateRegistryOwner owner = (SavedStateRegistryOwner) target;
                if (event == LifecycleEvent.ON_CREATE) {
                    // Unregistering first means later lifecycle events no longer reach this
                    // observer.
                    source.getLifecycle().removeObserver(this);

                    Bundle bundle = owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
                    // A null bundle means nothing was saved under this key, and the method returns
                    // without doing any work.
                    if (bundle != null) {
                        String KEY_CLASSES = "classes_to_restore";

                        // The class-name list is required; if it is missing, this is reported as a
                        // failure rather than treated as an empty list.
                        ArrayList<String> classNames = bundle.getStringArrayList(KEY_CLASSES);
                        if (classNames == null) {
                            CoroutineErrors.fail("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
                            return;
                        }

                        int size = classNames.size();
                        int index = 0;
                        // Names are handled in order, and any failure returns or throws, so the
                        // names after it are not processed.
                        while (index < size) {
                            Object nextItem = classNames.get(index);
                            index++;
                            String className = (String)nextItem;

                            Class<? extends AutoRecreated> clazz = null;
                            try {
                                // Passing false loads the class without running its static
                                // initializers; asSubclass throws ClassCastException if the class
                                // does not implement AutoRecreated.
                                Class<?> rawClass =
                                        Class.forName(className, false, MultiLifecycleObserver.class.getClassLoader());
                                clazz = rawClass.asSubclass(AutoRecreated.class);
                            } catch (ClassNotFoundException e) {
                                Preconditions.fail(HashUtil.concat3("Class ", className, " wasn't found"), e);
                                return;
                            }

                            Constructor constructor;
                            try {
                                // Only a no-argument constructor is accepted; if it is missing, an
                                // IllegalStateException is thrown rather than reported through
                                // Preconditions.
                                constructor = clazz.getDeclaredConstructor();
                            } catch (NoSuchMethodException e) {
                                throw new IllegalStateException(
                                        "Class " + clazz.getSimpleName() + " must have default constructor in order to be automatically recreated",
                                        e);
                            }

                            // Lets a private or package-private no-argument constructor be
                            // invoked.
                            constructor.setAccessible(true);

                            AutoRecreated object;
                            try {
                                Object instance = constructor.newInstance();

                                object = (AutoRecreated)instance;
                            } catch (Exception e) {
                                Preconditions.fail(HashUtil.concat("Failed to instantiate ", className), e);
                                return;
                            }

                            // This step runs only for owners that also hold a ViewModelStore; any
                            // other owner is reported and processing stops.
                            if (owner instanceof ViewModelStoreOwner) {
                                ViewModelStore viewModelStore = ((ViewModelStoreOwner)owner).getViewModelStore();
                                SavedStateRegistry registry = owner.getSavedStateRegistry();

                                Map<String, ViewModel> decodeMap = viewModelStore.map;
                                Iterable values = SetConversions.toSet(decodeMap.keySet());

                                Iterator iter = values.iterator();
                                while (iter.hasNext()) {
                                    Object key = iter.next();
                                    ViewModel viewmodel = decodeMap.get(key);

                                    // Null entries in the store are skipped; each remaining view
                                    // model gets a saved-state handle attached if it needs one.
                                    if (viewmodel != null) {
                                        ViewModelHandleBinder.attachHandleIfNeeded(viewmodel, registry, owner.getLifecycle());
                                    }
                                }

                                Iterable values2 = SetConversions.toSet(decodeMap.keySet());
                                if (((Collection) values2).isEmpty() != true) {
                                    registry.runOnNextRecreation();
                                }

                            } else {
                                Factory.failWith(owner,
                                        "Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: ");
                                return;
                            }
                        }
                        return;
                    }
                } else {
                    // If the first event is not ON_CREATE, it is an assertion failure and the
                    // observer remains registered.
                    CoroutineErrors.failAssertion("Next event must be ON_CREATE");
                }
                return;
            }

            case 1: {
                ComponentActivity owner = (ComponentActivity) target;
                // This branch runs on whichever event comes first, then unregisters, so the store
                // is ensured only once.
                ComponentActivity._access$ensureViewModelStore(owner);
                owner.getLifecycle().removeObserver(this);
                return;
            }

            case 2: {
                GeneratedAdapter[] generatedArray = (GeneratedAdapter[]) target;
                // One logger is shared by every adapter across both passes.
                MethodCallsLogger logger = new MethodCallsLogger();

                // Every adapter sees the false pass before any adapter sees the true pass.
                for (GeneratedAdapter ple : generatedArray) {
                    ple.callMethods(source, event, false, logger);
                }
                for (GeneratedAdapter ple : generatedArray) {
                    ple.callMethods(source, event, true, logger);
                }
                return;
            }

            case 3: {
                ((StateToggle) target).update(false);
                return;
            }

            case 4: {
                SavedStateHandlesProvider viewmodel = (SavedStateHandlesProvider) target;
                // As in type 0, a wrong first event leaves the observer registered and
                // performRestore is not called.
                if (event == LifecycleEvent.ON_CREATE) {
                    source.getLifecycle().removeObserver(this);
                    viewmodel.performRestore();
                } else {
                    Factory.failWith(event, "Next event must be ON_CREATE, it was ");
                }
                return;
            }

            // Same as type 2 for a single adapter, except that no logger is passed.
            default: {
                GeneratedAdapter ple = (GeneratedAdapter) target;
                ple.callMethods(source, event, false, null);
                ple.callMethods(source, event, true, null);
            }
        }
    }

    public MultiLifecycleObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}

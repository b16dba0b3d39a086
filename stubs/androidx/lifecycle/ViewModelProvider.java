// Stand-in for androidx.lifecycle.ViewModelProvider: gets a ViewModel from the owner's store, making
// it with the factory (default: the no-argument or (Application) constructor) the first time.
package androidx.lifecycle;

import android.app.Application;
import java.lang.reflect.Constructor;

public class ViewModelProvider {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";
    private final ViewModelStore store;
    private final Factory factory;

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    public static class NewInstanceFactory implements Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                Constructor<T> c = modelClass.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    public static class AndroidViewModelFactory extends NewInstanceFactory {
        private final Application application;
        public AndroidViewModelFactory(Application application) { this.application = application; }
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (application != null && AndroidViewModel.class.isAssignableFrom(modelClass)) {
                try {
                    Constructor<T> c = modelClass.getDeclaredConstructor(Application.class);
                    c.setAccessible(true);
                    return c.newInstance(application);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            return super.create(modelClass);
        }
    }

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) { this(owner.getViewModelStore(), factory); }
    public ViewModelProvider(ViewModelStore store, Factory factory) { this.store = store; this.factory = factory; }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // A local or anonymous class has no canonical name, so here its key ends in null; the real
        // provider throws IllegalArgumentException for such a class.
        return get(DEFAULT_KEY + ":" + modelClass.getCanonicalName(), modelClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel vm = store.get(key);
        if (modelClass.isInstance(vm)) return (T) vm;
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}

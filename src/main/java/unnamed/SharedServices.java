/*
 * Holds the application context, five memoized sources, and two loaders built from them. The
 * constructor requires every argument to be non-null, memoizes each source so it is produced at
 * most once, and gives each loader its own subset of providers. The static part keeps a lock, an
 * atomic instance reference, a volatile instance and a memoized default provider.
 * ensureInitialized installs a default registry value when nothing has been set.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedServices {
    public static final AtomicReference INSTANCE_REF;
    public final LazySource provider;
    public final LazySource secondProvider;
    public final Context applicationContext;
    public final FileLoader fileLoader;
    public final DataLoader dataLoader;
    public final LazySource thirdProvider;
    public final LazySource fourthProvider;
    public final LazySource fifthProvider;
    public static final Object LOCK;
    public static final LazySource DEFAULT_PROVIDER;
    public final GuardValue guard;
    public static volatile SharedServices instance;

    static {
        LOCK = new Object();
        INSTANCE_REF = new AtomicReference();
        SharedServices.instance = null;
        // The default source is memoized once at class load and shared by all users.
        DEFAULT_PROVIDER = Memoizers.memoize(DefaultSources.DEFAULT);
    }

    public SharedServices(Context context, LazySource mainSource, LazySource secondSource, LazySource thirdSource, LazySource fourthSource, LazySource fifthSource) {
        super();
        GuardValue guardValue = new GuardValue(23);
        this.guard = guardValue;
        Context applicationContext = context.getApplicationContext();
        // Each getClass call throws NullPointerException for a null context or source before any
        // field is set.
        applicationContext.getClass();
        mainSource.getClass();
        secondSource.getClass();
        thirdSource.getClass();
        fourthSource.getClass();
        fifthSource.getClass();
        LazySource provider = Memoizers.memoize(mainSource);
        LazySource provider2 = Memoizers.memoize(secondSource);
        // Only the third source is wrapped before memoizing.
        LazySource provider3 = Memoizers.memoize(new WrappingSource(thirdSource));
        LazySource provider5 = Memoizers.memoize(fourthSource);
        LazySource provider6 = Memoizers.memoize(fifthSource);
        this.applicationContext = applicationContext;
        this.provider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider5;
        this.fifthProvider = provider6;
        // The file loader takes the first, fourth and second providers. The data loader below
        // takes the first, third and second.
        this.fileLoader = new FileLoader(this.applicationContext, this.provider, this.fourthProvider, this.secondProvider);
        this.dataLoader = new DataLoader(this.applicationContext, this.provider, this.thirdProvider, this.secondProvider);
    }

    public static void ensureInitialized() {
        // waits until no other thread holds the registry lock
        synchronized (SharedRegistry.LOCK) {
        }
        // A default is installed only when no instance has been published and the registry is
        // still empty. Repeated calls never replace an existing value.
        if (INSTANCE_REF.get() == null && SharedRegistry.current == null) {
            SharedRegistry.current = new DefaultRegistryValue();
        }
    }

    public final SharedService resolve() {
        // Each call goes through the memoized main provider, so the service is created once and
        // reused.
        return (SharedService) provider.get();
    }
}

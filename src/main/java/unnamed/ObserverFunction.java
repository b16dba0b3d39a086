/*
 * A bound function reference whose invoke runs one of five actions on its receiver, chosen by the
 * opcode. The actions are: notify table observers across a service boundary, forward an error,
 * refresh a drawing view's render frame, pass an error event on, or build a FieldValue holding a
 * path. Opcodes above 3 take the default branch.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.raed.rasmview.RasmView;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class ObserverFunction extends BoundFunctionReference implements AdSettingsProvider {
    public final int opcode;

    public ObserverFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.opcode = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.opcode;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                Set tableIds = (Set) obj;
                tableIds.getClass();
                ObserverRegistry registry = (ObserverRegistry) this.receiver;
                // Observers are copied to a list under the registry lock and the broadcasts run
                // after unlocking, so no remote call happens while the lock is held.
                ReentrantLock reentrantLock = registry.lock;
                reentrantLock.lock();
                List observers;
                try {
                    observers = CollectionUtils.toList((Iterable) registry.observers.values());
                } finally {
                    reentrantLock.unlock();
                }
                for (ObserverEntry entry : (List<ObserverEntry>) observers) {
                    entry.getClass();
                    int[] iArr = entry.tableIds;
                    int length = iArr.length;
                    Object invalidated = EmptySet.INSTANCE;
                    // An observer watching no tables gets the empty set. One table yields its
                    // whole name set if its id is invalidated. Several tables collect the names at
                    // matching positions, so ids [3, 7], names [a, b] and invalidated {7} give
                    // {b}.
                    if (length != 0) {
                        if (length != 1) {
                            SetBuilder setBuilder = new SetBuilder();
                            int i4 = 0;
                            for (int tableId : iArr) {
                                int i6 = i4 + 1;
                                if (tableIds.contains(Integer.valueOf(tableId))) {
                                    setBuilder.add(entry.tableNames[i4]);
                                }
                                i4 = i6;
                            }
                            invalidated = SetBuilders.build(setBuilder);
                        } else if (tableIds.contains(Integer.valueOf(iArr[0]))) {
                            invalidated = entry.tableNameSet;
                        }
                    }
                    if (!((Collection) invalidated).isEmpty()) {
                        ObserverWrapper observerWrapper = entry.observer;
                        observerWrapper.getClass();
                        invalidated.getClass();
                        InvalidationServiceBinder invalidationServiceBinder = (InvalidationServiceBinder) observerWrapper.owner;
                        // An unbound binder is skipped, and a missing service callback means
                        // nothing is sent.
                        if (invalidationServiceBinder.isUnbound.get()) {
                            continue;
                        }
                        try {
                            InvalidationService service = invalidationServiceBinder.serviceCallback;
                            if (service != null) {
                                service.broadcastInvalidation((String[]) ((Collection) invalidated).toArray(new String[0]), invalidationServiceBinder.retryCount);
                            }
                        } catch (RemoteException e) {
                            // A failed remote call is only logged, and the loop goes on to the
                            // next observer.
                            Log.w("ROOM", "Cannot broadcast invalidation", e);
                        }
                    }
                }
                return unitValue;
            case 1:
                ((FailureHandler) this.receiver).onError((Throwable) obj);
                return unitValue;
            case 2:
                ((DrawEvent) obj).getClass();
                RasmView rasmView = (RasmView) this.receiver;
                ConfigSerializer configSerializer = rasmView.d;
                LayeredBitmapRenderer layeredBitmapRenderer = rasmView.a;
                configSerializer.getClass();
                // The render frame is rebuilt from the layered renderer before invalidate, so the
                // next draw uses the current layers.
                rasmView.e = ConfigSerializer.toRenderFrame(layeredBitmapRenderer);
                rasmView.invalidate();
                return unitValue;
            case 3:
                ErrorEvent error = (ErrorEvent) obj;
                error.getClass();
                ((ads_mobile_sdk.uh3) this.receiver).b(error);
                return unitValue;
            default:
                KeyPath key = (KeyPath) obj;
                key.getClass();
                FieldValueKind kind = FieldValueKind.DEFAULT;
                FieldValueBuilder valueBuilder = FieldValue.newBuilder();
                // The path is the key's canonical path with a leading slash, so "a/b" becomes
                // "/a/b".
                valueBuilder.setPath("/".concat(key.canonicalPath()));
                com.google.protobuf.g built = valueBuilder.build();
                built.getClass();
                return (FieldValue) built;
        }
    }
}

// Stand-in for androidx.activity.result.ActivityResultRegistry: gives each launch a request code,
// starts it through onLaunch (the activity's startActivityForResult / requestPermissions), and hands
// the result that comes back (dispatchResult) to the callback, parsed by the contract.
package androidx.activity.result;

import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import java.util.HashMap;
import java.util.Map;

public abstract class ActivityResultRegistry {
    private static int nextCode = 0x10000;
    private final Map<Integer, Pending<?>> pending = new HashMap<>();
    private final Map<String, Integer> codes = new HashMap<>();

    private static final class Pending<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;
        Pending(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) { this.contract = contract; this.callback = callback; }
        void deliver(int resultCode, Intent data) { callback.onActivityResult(contract.parseResult(resultCode, data)); }
    }

    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options);

    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        Integer code = codes.get(key);
        // Codes count up one by one from 0x10000 here, while AndroidX picks a random code at or
        // above that value.
        if (code == null) { code = nextCode++; codes.put(key, code); }
        final int requestCode = code;
        pending.put(requestCode, new Pending<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                ActivityResultContract.SynchronousResult<O> sync = syncResult(contract, input);
                // This stub checks for a synchronous result inside the launcher through
                // syncResult; AndroidX does that check in ComponentActivity's onLaunch.
                if (sync != null) { callback.onActivityResult(sync.getValue()); return; }
                onLaunch(requestCode, contract, input, options);
            }
        };
    }

    protected <I, O> ActivityResultContract.SynchronousResult<O> syncResult(ActivityResultContract<I, O> contract, I input) { return null; }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Pending<?> p = pending.get(requestCode);
        // An unknown code is simply refused here, while AndroidX can keep a result for a key and
        // hand it over when that key registers again.
        if (p == null) return false;
        p.deliver(resultCode, data);
        return true;
    }
}

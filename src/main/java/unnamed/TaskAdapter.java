/*
 * Holder with four untyped slots that each operation reads differently. build checks a key size,
 * tag size, hash type and variant and creates key parameters. handleResponse turns a consent
 * server response into a result, saving flags to preferences and sending storage tasks to an
 * executor. call chains listenable futures according to mode. The slots are cast when used, so
 * each method needs them filled with matching types: build needs Integer, Integer, HashType and
 * Variant; handleResponse needs a Dispatcher and a Scope2 in the first two and a PreferenceStore
 * and a StateHolder in the last two.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.ConsentInformation;
import com.google.common.util.concurrent.ListenableFuture;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskAdapter implements TaskContract {
    /**
     * Also read as a Dispatcher by handleResponse and as the runner's source or display handler by
     * call.
     */
    public Object keySize;
    public Object tagSize;
    public Object hashType;
    public Object variant;
    public final int mode;

    public KeyParams build() throws GeneralSecurityException {
        // Presence is checked in the order key size, tag size, hash type, variant; the first
        // missing one goes to ParseErrors.reportError, and null is returned if that call returns.
        if((Integer)this.keySize == null) {
            ParseErrors.reportError("key size is not set");
            return null;
        }

        if((Integer)this.tagSize == null) {
            ParseErrors.reportError("tag size is not set");
            return null;
        }

        if((HashType)this.hashType == null) {
            ParseErrors.reportError("hash type is not set");
            return null;
        }

        if((Variant)this.variant == null) {
            ParseErrors.reportError("variant is not set");
            return null;
        }

        // Range checks come only after every field is present: a key under 16 bytes fails with
        // InvalidAlgorithmParameterException, a tag under 10 with GeneralSecurityException.
        if(((Integer)this.keySize) < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.keySize));
        }

        if(((Integer)this.tagSize) < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", this.tagSize));
        }

        // Each tag ceiling equals that hash's digest length in bytes, 20, 28, 32, 48 or 64; e.g.
        // SHA256 with a 33-byte tag throws and a 32-byte tag passes.
        if(this.hashType == HashType.SHA1) {
            if(((Integer)this.tagSize) > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", this.tagSize));
            }
        }
        else if(this.hashType == HashType.SHA224) {
            if(((Integer)this.tagSize) > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", this.tagSize));
            }
        }
        else if(this.hashType == HashType.SHA256) {
            if(((Integer)this.tagSize) > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", this.tagSize));
            }
        }
        else if(this.hashType == HashType.SHA384) {
            if(((Integer)this.tagSize) > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", this.tagSize));
            }
        }
        else {
            // A hash outside the five listed goes to reportError and returns null instead of
            // throwing.
            if(this.hashType != HashType.SHA512) {
                ParseErrors.reportError("unknown hash type; must be SHA256, SHA384 or SHA512");
                return null;
            }

            if(((Integer)this.tagSize) > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", this.tagSize));
            }
        }

        // KeyParams takes key size, tag size, variant, then hash type; keep this argument order.
        return new KeyParams(((Integer)this.keySize), ((Integer)this.tagSize), ((Variant)this.variant), ((HashType)this.hashType));
    }

    /**
     * The generic cast lets a checked Throwable leave a method that declares none; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    public ConsentResult handleResponse(AssetCacheTracker response) {
        try {
            // Here the hashType and variant slots are read as the preference store and the state
            // holder.
            PreferenceStore preferenceStore = (PreferenceStore)this.hashType;
            StateHolder stateHolder = (StateHolder)this.variant;
            int consentCode = response.consentCode;
            // Only consent code 8 sets the misconfiguration flag, and commit() writes it
            // synchronously before the code is mapped, so the flag is saved even though code 8
            // then throws.
            boolean misconfigured = consentCode == 8;
            preferenceStore.preferences.edit().putBoolean("is_pub_misconfigured", misconfigured).commit();
            // Codes are 1-based, so the index is code - 1; code 0 ends in a NullPointerException
            // from throw null.
            int consentIndex = consentCode - 1;
            if(consentCode == 0) {
                throw null;
            }

            // Indexes 1 to 3 (codes 2 to 4) keep status 3, code 5 gives 2 and code 6 gives 1;
            // codes 7 and 8 throw with the server's message, and code 1, any code above 8 and any
            // negative code throw a generic invalid-response error.
            int consentStatus = 3;
            switch(consentIndex) {
                case 1:
                case 2:
                case 3: {
                    break;
                }
                case 4: {
                    consentStatus = 2;
                    break;
                }
                case 5: {
                    consentStatus = 1;
                    break;
                }
                case 6: {
                    throw new zzg(1, "Invalid response from server: " + (String)response.errorMessage);
                }
                case 7: {
                    throw new zzg(3, "Publisher misconfiguration: " + (String)response.errorMessage);
                }
                default: {
                    throw new zzg(1, "Invalid response from server.");
                }
            }

            int optionsCode = response.privacyOptionsCode;
            int optionsIndex = optionsCode - 1;
            if(optionsCode == 0) {
                throw null;
            }

            ConsentInformation.PrivacyOptionsRequirementStatus status;
            // Privacy-options code 2 gives REQUIRED and code 3 gives NOT_REQUIRED; code 0 throws
            // via throw null, and any other code is an invalid response.
            if(optionsIndex != 1) {
                if(optionsIndex != 2) {
                    throw new zzg(1, "Invalid response from server.");
                }
                status = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            else {
                status = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
            }

            String optionsValue = (String)response.privacyOptionsValue;
            // The options object exists only when a value is present; its key may still be null.
            PrivacyOptions privacyOptions = optionsValue == null ? null : new PrivacyOptions((String)response.privacyOptionsKey, optionsValue);
            String stateValue = (String)response.stateValue;
            // The state value is set on the holder even when it is null.
            stateHolder.reference.set(stateValue);
            // Copying into a HashSet gives putStringSet the Set it takes and merges duplicate
            // entries.
            HashSet storedInfo = new HashSet<>((List)response.storedInfo);
            preferenceStore.preferences.edit().putStringSet("stored_info", storedInfo).commit();
            // Storage actions are also 1-based: 1 does nothing, 2 sends write, 3 sends clear; 0
            // throws via throw null and any other code throws a RuntimeException, which stops any
            // later actions.
            for(InfoItem item: (List<InfoItem>)response.storageActions) {
                int action = item.action;
                int actionIndex = action - 1;
                if(action == 0) {
                    throw null;
                }

                String command;
                if(actionIndex != 0) {
                    if(actionIndex != 1) {
                        if(actionIndex != 2) {
                            throw new RuntimeException(null, null);
                        }
                        command = "clear";
                    }
                    else {
                        command = "write";
                    }
                }
                else {
                    command = null;
                }

                if(command != null) {
                    Dispatcher dispatcher = (Dispatcher)this.keySize;
                    String key = item.key;
                    ScopeArg[] scopeArgs = {(Scope2)this.tagSize};
                    StorageTask task = new StorageTask(command, key, scopeArgs);
                    // Each task goes to the dispatcher's executor, so it may run after this method
                    // has returned its result.
                    dispatcher.executor.execute(task);
                }
            }

            return new ConsentResult(consentStatus, status, privacyOptions);
        }
        catch(Throwable thrown) {
            // Any throwable from the body is rethrown as it is, without wrapping, even though the
            // method declares no checked exceptions.
            throw TaskAdapter.rethrow(thrown);
        }
    }

    @Override
    public ListenableFuture call() {
        switch(this.mode) {
            // Mode 1 chains a display step onto the tagSize future inline, then the hashType
            // wrapper on the variant executor, then a runner wrapped with a context snapshot,
            // again inline.
            case 1: {
                DisplayRecoveryHandler handler = (DisplayRecoveryHandler)this.keySize;
                DisplayStep displayStep = new DisplayStep(handler, 0);
                InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
                ChainedFuture displayed = FutureChains.chain(((ListenableFuture)this.tagSize), displayStep, inlineExecutor);
                ChainedFuture transformed = FutureChains.chain(displayed, ((TaskWrapper)this.hashType), ((Executor)this.variant));
                StepRunner runner = new StepRunner(handler, displayed, transformed, 0);
                int value = TaskConstants.value;
                // The snapshot is taken during call, not when the chain completes, and is given to
                // the final wrapper.
                ContextSnapshot snapshot = ContextSnapshots.capture();
                return FutureChains.chain(transformed, new TaskWrapper(3, snapshot, runner), inlineExecutor);
            }
            default: {
                // Any other mode, including 0 from the no-argument constructor, builds one runner
                // from the first, third and fourth slots and chains it inline after the tagSize
                // future.
                StepRunner runner = new StepRunner(((AsyncSource)this.keySize), ((TaskWrapper)this.hashType), ((Executor)this.variant), 1);
                int value = TaskConstants.value;
                ContextSnapshot snapshot = ContextSnapshots.capture();
                TaskWrapper wrapper = new TaskWrapper(3, snapshot, runner);
                InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
                return FutureChains.chain(((FutureState)this.tagSize), wrapper, inlineExecutor);
            }
        }
    }

    public TaskAdapter(Object first, Object second, Object third, Object fourth, int mode) {
        // Arguments fill the slots in order; mode 1 picks the display chain in call, and any other
        // value picks the single-runner chain.
        this.mode = mode;
        this.keySize = first;
        this.tagSize = second;
        this.hashType = third;
        this.variant = fourth;
    }

    public TaskAdapter() {
        // All slots start null, so build reports a missing key size until the slots are assigned.
        this.mode = 0;
    }
}

/*
 * One holder class plays many unrelated callback and adapter roles. The Object field value carries
 * the target, and the int kind, fixed by whichever constructor built the holder, tells which role
 * is meant. Most interface methods cast value to the type their role expects, so calling a method
 * meant for another role fails with ClassCastException; only onMenuItemSelected, onMenuModeChange
 * and get branch on kind. Static factories build holders for process state (kind 5) and for a
 * lazily started handler thread (kind 2), and also return background Tasks. Other methods
 * rebalance rope byte strings on an ArrayDeque stack, pick a JCA provider, merge view styles, read
 * and write stored preferences, and parse cached animation files.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.datastore.core.CorruptionException;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.internal.play_billing.zzfv;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.crypto.NoSuchPaddingException;

import org.chromium.net.internal.com.google.protobuf.zzz;
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public class DelegatingHolder
        implements MenuCallback, TypefaceCallback, ActionListener, ResultCallback, InstanceProvider, UriResultCallback,
        DataSerializer, FlingTarget, RemoteCall, ScaleListener, CredentialCallback, ServiceHost,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /**
     * Target of whatever role this holder plays. Its runtime type must match the cast in each
     * method used, and the byte constructor leaves it null for any kind other than 14, 19 and 23.
     */
    public Object value;
    /**
     * Role selector. 0, 2, 26, 27 and 28 are fixed by their constructors, and other values come
     * from the two-argument constructors taking an int. Only onMenuItemSelected, onMenuModeChange
     * and get read it.
     */
    public final int kind;
    /**
     * Each shared wrapper has kind 1, so get() takes its default branch and builds a new
     * ExecutorWrapper around the provider's result on every call.
     */
    public static final DelegatingHolder SHARED_WRAPPER = new DelegatingHolder(new SharedProvider(11), 1);
    public static final DelegatingHolder SCOPED_WRAPPER = new DelegatingHolder(new ScopedProvider(12), 1);
    public static final DelegatingHolder LAZY_WRAPPER = new DelegatingHolder(new LazyProvider(12), 1);
    public static final DelegatingHolder CACHED_WRAPPER = new DelegatingHolder(new CachedProvider(12), 1);
    public static final DelegatingHolder DIRECT_WRAPPER = new DelegatingHolder(new DirectProvider(11), 1);
    /**
     * Holder used for animation parsing: parseAnimation casts value back to TaggedDelegate. The
     * second argument is ignored and kind is 0.
     */
    public DelegatingHolder(TaggedDelegate container, SampleFunction deferredInt) {
        kind = 0;
        this.value = container;
    }
    private void handleMenu(PanelMenu menu) {}

    /**
     * Reports FOREGROUND only on API 34 or later, when this process's importance is
     * IMPORTANCE_FOREGROUND. Every other path yields UNKNOWN, including a missing activity service
     * or a failed memory-state query. The result is always wrapped with kind 5.
     */
    public static DelegatingHolder forApplication(Application application) {
        int version = Build.VERSION.SDK_INT;

        boolean hasActivityManager = (ActivityManager) application.getSystemService("activity") != null;
        if (!hasActivityManager) {
            return new DelegatingHolder(ProcessState.UNKNOWN, 5);
        }

        // -1 is never IMPORTANCE_FOREGROUND, so a throwing getMyMemoryState falls through to
        // UNKNOWN.
        int importance = -1;
        try {
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            importance = processInfo.importance;
        } catch (Throwable ignore) {
        }

        if (version >= 34) {
            ProcessState state =
                    importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            ? ProcessState.FOREGROUND
                            : ProcessState.UNKNOWN;
            return new DelegatingHolder(state, 5);
        }
        return new DelegatingHolder(ProcessState.UNKNOWN, 5);
    }

    /**
     * kind 26 keeps only the request, which accept later casts back to ServiceRequest; the first
     * argument is not stored.
     */
    public DelegatingHolder(ServiceApi low, ServiceRequest value) {
        this.kind = 26;
        this.value = value;
    }

    public static final Object LOOPER_LOCK = new Object();

    /**
     * Created at most once under LOOPER_LOCK and never cleared, so all callers share one handler
     * thread.
     */
    public static DelegatingHolder looperInstance = null;

    /**
     * The lock makes the null check and the assignment one step, so concurrent first calls start
     * only one thread.
     */
    public static DelegatingHolder getOrCreateLooperInstance() {
        DelegatingHolder instance;
        synchronized (LOOPER_LOCK) {
            if (looperInstance == null) {
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                // The thread must be started before getLooper, which waits until the thread's
                // looper exists.
                handlerThread.start();
                Looper innerLooper = handlerThread.getLooper();
                looperInstance = new DelegatingHolder(innerLooper);
            }
            instance = looperInstance;
        }
        return instance;
    }

    /**
     * Returns at once with the Task of a new TaskCompletionSource. The callable runs on
     * BackgroundExecutor inside a CallableRunner that is given that same source.
     */
    public static Task runAsTask(Callable callable) {
        TaskCompletionSource cs = new TaskCompletionSource();
        CallableRunner task = new CallableRunner(callable, false, cs, 12);
        BackgroundExecutor.INSTANCE.execute(task);
        return cs.getTask();
    }

    /**
     * value is a RecyclerView. The velocity goes to dy if recyclerView.n.p() holds, otherwise to
     * dx if recyclerView.n.o() holds. When both stay 0, nothing is called and false is returned.
     * Example: v = 0.7 truncates to 0, so it also returns false.
     */
    @Override
    public boolean startFling(float v) {
        RecyclerView recyclerView = (RecyclerView) value;
        int dx = 0;
        int dy = 0;
        if (recyclerView.n.p()) {
            dy = (int) v;
        } else if (recyclerView.n.o()) {
            dx = (int) v;
        }
        if (dx != 0 || dy != 0) {
            // u0 runs before K, the same call that stopFling makes on its own.
            recyclerView.u0();
            return
                    recyclerView.K(dx, dy, 0, Integer.MAX_VALUE);
        }
        return false;
    }

    /**
     * Uses the same two checks as startFling and returns the negated c0 or b0 field, or 0 when
     * neither check holds.
     */
    @Override
    public float getScrollFactor() {
        RecyclerView recyclerView = (RecyclerView) value;
        if (recyclerView.n.p()) {
            return -recyclerView.c0;
        } else if (recyclerView.n.o()) {
            return -recyclerView.b0;
        }
        return 0;
    }

    @Override
    public void stopFling() {
        RecyclerView recyclerView = (RecyclerView) value;
        recyclerView.u0();
    }

    /**
     * Only kinds 3 and 16 handle items; every other kind reports the item as unhandled.
     */
    @Override
    public boolean onMenuItemSelected(PanelMenu menu, MenuItem menuItem) {
        switch (kind) {
            case 3: {
                boolean z = false;
                ActionMenuView actionMenuView = (ActionMenuView) value;
                MenuItemClickHandler m = actionMenuView.A;
                if (m != null) {
                    ToolbarMenuClickAdapter adapter = (ToolbarMenuClickAdapter) m;
                    Toolbar toolbar = (Toolbar) adapter.toolbar;
                    if (toolbar.G.a(menuItem)) {
                        z = true;
                    } else {
                        MenuItemClickListener listener = toolbar.I;
                        z = listener != null && listener.onMenuItemClick(menuItem);
                    }
                }
                return z;
            }
            case 16: {
                NavigationView me = (NavigationView) this.value;
                NavigationItemListener m = me.j;
                // A null j counts as unhandled rather than as an error.
                return m != null && m.onNavigationItemSelected(menuItem);
            }
            default:
                return false;
        }
    }

    /**
     * Recalculation runs only when updateTypeface reports a change, so an unchanged typeface skips
     * recalculate.
     */
    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        TypefaceTextHelper textHelper = (TypefaceTextHelper) value;
        boolean changed = textHelper.updateTypeface(typeface);
        if (changed) {
            textHelper.recalculate(false);
        }
    }

    /**
     * kind 12 returns the RequestState payload and fails in NullChecks if it is null. All other
     * kinds treat value as an InstanceSource and wrap its result in a new ExecutorWrapper.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 12:
                ProvidedModule t = (ProvidedModule) ((RequestState) value).payload;
                NullChecks.checkNotNull(t);
                return t;
            default:
                ExecutorHandle inner = (ExecutorHandle) ((InstanceSource) this.value).get();
                return new ExecutorWrapper(inner);
        }
    }

    @Override
    public Object getValue() {
        return value;
    }

    /**
     * Sends this holder's ServiceRequest through the client's service. The parcel gets a
     * ResultBinder tied to the given TaskCompletionSource first, then the request, and is sent
     * with code 2.
     */
    @Override
    public void accept(Object o, Object o1) {
        try {
            BaseServiceClient client = (RemoteClient) o;
            TaskCompletionSource source = (TaskCompletionSource) o1;
            ResultBinder callback = new ResultBinder(0, source);
            BaseBinderProxy service = (RemoteService) client.getService();
            ServiceRequest request = (ServiceRequest) this.value;
            Parcel parcel = service.obtainData();
            int marker = ParcelCodec.MARKER;
            parcel.writeStrongBinder(callback);
            ParcelCodec.writeParcelable(parcel, request);
            service.send(parcel, 2);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, propagates unwrapped. The throw keyword only
            // lets Java see that the method ends here, since rethrowUnchecked never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * A kind 23 holder from the byte constructor returns StoredPreferences.getDefaultInstance()
     * here; any other value fails the cast.
     */
    @Override
    public Object getDefaultValue() {
        return (StoredPreferences) value;
    }

    /**
     * Adds a ByteString to the stack
     *
     * @param byteString the byteString to add
     */
    public void addByteString(AdOpportunityId byteString) {
        // A balanced string is placed on the stack as a whole ...
        if (byteString.isBalanced()) {

            // Finds the depth bucket for this piece's size. A negative result encodes insertion
            // point p as -p-1, and the two steps below turn it into p-1, the index of the last
            // entry below the size. Example: a size between the entries at indexes 3 and 4 gives
            // -5, then -4, then depth 3.
            int depth = Arrays.binarySearch(RopeString.DEPTH_LENGTHS, byteString.size());
            if (depth < 0) {
                depth++;
                depth = -depth - 1;
            }
            // The piece is pushed alone when the stack is empty or its top is at least this long;
            // otherwise smaller neighbours are merged with it first.
            int minLength = RopeString.minLengthForDepth(depth + 1);
            // If there's not enough data in the containing stack to make a big enough leaf,
            // push as a child ...
            ArrayDeque containingStack = (ArrayDeque) this.value;
            // value must be the ArrayDeque built for kind 19. peek, pop and push all work on its
            // head, so the head is the most recently added, rightmost piece.
            if (containingStack.isEmpty()
                    || ((AdOpportunityId) containingStack.peek()).size() >= minLength) {
                containingStack.push(byteString);
            } else {
                // Stack pieces shorter than minLengthForDepth(depth) are folded into the left
                // side.
                int binStart = RopeString.minLengthForDepth(depth);

                // Merge left until we have a large enough leaf or there's not enough data ...
                AdOpportunityId left =
                        (AdOpportunityId) containingStack.pop();

                while (!containingStack.isEmpty()
                        && ((AdOpportunityId) containingStack.peek()).size() < binStart) {
                    // Each popped piece lies to the left of the accumulated one, so
                    // RopeString(popped, left) keeps byte order.
                    left = new RopeString((AdOpportunityId) containingStack.pop(), left);
                }

                // Build a big leaf and place it back on the stack ...
                RopeString newLeaf = new RopeString(left, byteString);
                // Merge right until we have enough data to continue like this ...
                while (!containingStack.isEmpty()) {

                    // Recomputes the depth from the grown leaf's totalLength, using the same
                    // insertion-point conversion, so the merge threshold rises as the leaf grows.
                    int newLeafDepth =
                            Arrays.binarySearch(RopeString.DEPTH_LENGTHS, newLeaf.totalLength);
                    if (newLeafDepth < 0) {
                        newLeafDepth++;
                        newLeafDepth = -newLeafDepth - 1;
                    }

                    int minLeafLength = RopeString.minLengthForDepth(newLeafDepth + 1);

                    // A top at least minLengthForDepth(newLeafDepth + 1) long stops the merging,
                    // and the leaf is then pushed on top of it.
                    if (((AdOpportunityId) containingStack.peek()).size() >= minLeafLength) {
                        break;
                    }
                    newLeaf =
                            new RopeString((AdOpportunityId) containingStack.pop(), newLeaf);
                }
                // Push the leaf back on the stack ...
                containingStack.push(newLeaf);
            }
        } else if (byteString instanceof RopeString) {
            // An unbalanced rope is split and its halves are added left first, so the stack
            // receives pieces in byte order. The recursion continues until each piece is balanced
            // or of another type.
            RopeString rope = (RopeString) byteString;
            // Branches
            addByteString(rope.left);
            addByteString(rope.right);
        } else {
            // Any other unbalanced piece is reported through Failures.unexpectedType together with
            // its class.
            Failures.unexpectedType(byteString.getClass(), "Has a new type of ByteString been created? Found ");
        }
    }

    /**
     * Stores the loaded form in the AtomicReference held in value, replacing any earlier form.
     */
    @Override
    public void onConsentFormLoadSuccess(ConsentForm s) {
        ((AtomicReference) value).set(s);
    }

    /**
     * Resumes the continuation only while it is still pending, so a result arriving after
     * resumption is dropped. A null result fails at getClass() first.
     */
    @Override
    public void onResult(Object o) {
        DelegateHolder td = (DelegateHolder) o;
        td.getClass();
        ContinuationHolder cv = (ContinuationHolder) value;
        if ((cv.getState() instanceof PendingState)) {
            cv.resumeWith(td);
        }
    }

    /**
     * Kind 3 forwards to the ActionMenuView's v callback if one is set, and kind 16 ignores the
     * change. Every other kind treats value as a MenuHost and drives its window callback.
     */
    @Override
    public void onMenuModeChange(PanelMenu menu) {
        switch (kind) {
            case 3:
                ActionMenuView actionMenuView = (ActionMenuView) value;
                MenuCallback m = actionMenuView.v;
                if (m != null) {
                    m.onMenuModeChange(menu);
                }
                break;
            case 16:
                break;
            default:
                MenuHost menuHost = (MenuHost) value;
                boolean visible = menuHost.actionBar.decorToolbar.isMenuShowing();
                Window.Callback callback = menuHost.windowCallback;
                // When the menu is showing, the panel is closed. Otherwise it is opened only if
                // onPreparePanel, called with 0 and a null view, returns true.
                if (visible) {
                    callback.onPanelClosed(108, menu);
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                }
                break;
        }
    }

    /**
     * Mirrors onResult for failures: a non-null GetCredentialException resumes a still-pending
     * continuation with a FailedResult that wraps it.
     */
    @Override
    public void onError(Object o) {
        GetCredentialException getCredentialException = (GetCredentialException) o;
        getCredentialException.getClass();
        ContinuationHolder cv = (ContinuationHolder) value;
        if (cv.getState() instanceof PendingState) {
            cv.resumeWith(new FailedResult(getCredentialException));
        }
    }

    /**
     * Gets a PackageInfo object for the application specified by the given package name.
     *
     * @see android.content.pm.PackageManager#getPackageInfo(String packageName, int flags)
     */
    public PackageInfo getPackageInfo(int flags, String packageName)
            throws PackageManager.NameNotFoundException {
        // Takes flags before packageName, the reverse of PackageManager's order; value must be a
        // Context.
        return ((Context) value).getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Gets an ApplicationInfo object for the application specified by the given package name.
     *
     * @see android.content.pm.PackageManager#getApplicationInfo(String packageName, int flags)
     */
    public ApplicationInfo getApplicationInfo(int flags, String packageName)
            throws PackageManager.NameNotFoundException {
        // Same argument order as getPackageInfo, with flags first.
        return ((Context) value).getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Tries a fixed provider list in order and returns the first engine obtained. The list depends
     * on ProviderPolicy.isRestricted() and on whether java.vendor is exactly The Android Project.
     */
    public Object getProviderResult(String type) throws NoSuchAlgorithmException, NoSuchPaddingException {
        List providers = Collections.EMPTY_LIST;
        EngineFactory tryAesCtrHmacJson = (EngineFactory) this.value;
        boolean hasError = ProviderPolicy.isRestricted();
        if (hasError) {
            // Restricted mode allows three named providers. Names that Security.getProvider does
            // not know return null and are skipped.
            String[] allowedProviders = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};
            providers = new ArrayList();
            for (String allowedProvider : allowedProviders) {
                Provider target = Security.getProvider(allowedProvider);
                if (target != null) {
                    providers.add(target);
                }
            }
        } else {
            // Off Android and unrestricted, the list stays empty, so the loop below is skipped.
            boolean onAndroid = "The Android Project"
                    .equals(System.getProperty("java.vendor"));
            if (onAndroid) {
                String[] allowedProviders = {"AndroidOpenSSL", "GmsCore_OpenSSL"};
                providers = new ArrayList();
                for (String allowedProvider : allowedProviders) {
                    Provider target = Security.getProvider(allowedProvider);
                    if (target != null) {
                        providers.add(target);
                    }
                }
            }
        }
        // Keeps only the first failure, for the report if every provider fails.
        GeneralSecurityException globalException = null;

        for (Provider provider : (List<Provider>) providers) {
            try {
                Object ret = tryAesCtrHmacJson.getInstance(type, provider);
                return ret;
            } catch (GeneralSecurityException ex) {
                if (globalException == null) {
                    globalException = ex;
                }
            }
        }

        // Restricted mode never falls back: it reports and returns null. Otherwise getInstance is
        // retried with a null provider, which also happens when the list was empty or every entry
        // failed.
        if (ProviderPolicy.isRestricted()) {
            Failures.report("No good Provider found.", globalException);
            return null;
        } else {
            Object ret = tryAesCtrHmacJson.getInstance(type, null);
            return ret;
        }
    }

    /**
     * Forwards the new scale to target.i0.m unchanged.
     */
    @Override
    public void onScaleChanged(float scaleFactor) {
        TapTargetView target = (TapTargetView) value;
        target.i0.m(scaleFactor);
    }

    /**
     * Converts a map from permission to granted flag into parallel arrays and hands them to the
     * fragment behind the oldest pending request.
     */
    @Override
    public void onActivityResult(Object o) {
        Map result = (Map) o;
        androidx.fragment.app.t t = (androidx.fragment.app.t) value;
        // permissions[i] is paired with grantResults[i] by position, relying on keySet() and
        // values() of one map iterating in the same order.
        String[] permissions = (String[]) result.keySet().toArray(new String[0]);
        ArrayList<Boolean> resultValues = new ArrayList<>(result.values());
        int[] grantResults = new int[resultValues.size()];
        for (int i = 0; i < resultValues.size(); i++) {
            // true becomes 0 and false becomes -1, PackageManager's PERMISSION_GRANTED and
            // PERMISSION_DENIED. A null value would throw on unboxing.
            grantResults[i] = resultValues.get(i) ? 0 : -1;
        }
        // The head of t.E is removed before the fragment lookup, so it is used up even when that
        // fragment is gone.
        LaunchedFragmentInfo requestPermissionsFragmentAnimationParameters =
                (LaunchedFragmentInfo) t.E.pollFirst();
        if (requestPermissionsFragmentAnimationParameters == null) {
            Log.w("FragmentManager",
                    "No permissions were requested for " + this);
            return;
        }

        String resultWho = requestPermissionsFragmentAnimationParameters.who;
        int requestCode = requestPermissionsFragmentAnimationParameters.requestCode;
        androidx.fragment.app.l fragment = t.c.c(resultWho);
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment "
                    + resultWho);
            return;
        }
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Callers with this process's uid are judged by PackageTrust.isTrusted on this context. Other
     * callers pass only on Oreo or later, when their uid maps to a package name that isInstantApp
     * accepts; all remaining cases get false.
     */
    public boolean isCallerAllowed() {
        Context applicationContext = ((Context) value);
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return PackageTrust.isTrusted(applicationContext);
        }
        if (AndroidVersion.isOreoOrLater()) {
            String packageName = applicationContext.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return AndroidApiCompat2.isInstantApp(packageName, applicationContext.getPackageManager());
            }
        }
        return false;
    }

    public void disableFavicons() {
        ((WebSettingsBoundaryInterface) value).setDownloadFaviconsEnabled(false);
    }

    /**
     * Returns DocumentKey.EMPTY plus a ready pending style when there is one. Otherwise it unions
     * every built style listed under resId in keysByIndex, skipping keys not yet in builtStyles.
     * It returns EMPTY when neither source has the id.
     */
    public ViewStyle resolveStyle(int resId) {
        StyleContext styleContext = ((StyleContextOwner) value).getStyleContext();
        HashMap builtStyles = styleContext.builtStyles;

        HashMap startIndexToStyle = styleContext.keysByIndex;
        ViewStyle accumulator = DocumentKey.EMPTY;

        PendingStyle pendingStyle = (PendingStyle) styleContext.pendingStyles.get(resId);
        if (pendingStyle != null && pendingStyle.ready) {
            accumulator = DocumentKey.EMPTY.plus(pendingStyle.style);
        } else if (startIndexToStyle.containsKey(resId)) {
            List<StyleKey> stylesKeys =
                    (List<StyleKey>) startIndexToStyle.get(resId);
            for (StyleKey styleKey : stylesKeys) {
                if (!builtStyles.containsKey(styleKey)) {
                    continue;
                }
                ViewStyle styles =
                        (ViewStyle) ((StyleEntry)
                                builtStyles.get(styleKey))
                                .holder
                                .styles;

                ViewStyle biggestSet = styles;
                ViewStyle smallestSet = accumulator;

                // Each merge adds the smaller set's entries into the larger one. Example: an
                // accumulator of 2 entries and styles of 5 add 2 entries into styles. When the
                // sizes are equal, the accumulator is the base.
                if (biggestSet.entries.size() <= smallestSet.entries.size()) {
                    ViewStyle inter = biggestSet;
                    biggestSet = smallestSet;
                    smallestSet = inter;
                }
                Iterator iterator = smallestSet.iterator();
                while (true) {
                    ParagraphStyle cursor = (ParagraphStyle) iterator;
                    if (!((Iterator) cursor.source).hasNext()) {
                        break;
                    }
                    biggestSet = biggestSet.plus(cursor.next());
                }
                accumulator = biggestSet;
            }
        }
        return accumulator;
    }

    /**
     * kind 27 links the sink back to this holder through restriction.writer, so the sink and
     * writeMessage share one CodedSink.
     */
    public DelegatingHolder(CodedSink restriction) {
        kind = 27;
        byte[] emptyBytes = ByteArrays.EMPTY;
        this.value = restriction;
        restriction.writer = this;
    }
    /**
     * Writes one length-delimited field: the tag with protobuf wire type 2, then the byte length
     * from serializedSize(schema), then the body through schema.writeTo with this holder as
     * writer. That size must equal what writeTo emits, or the following fields are read at wrong
     * offsets. The parameter value shadows the field, hence this.value.
     */
    public void writeMessage(int keyBytes, Object value, WireSchema schema) throws zzfv, zzz {
        CodedSink cachedSink = (CodedSink) this.value;
        WireMessage message = (WireMessage) value;

        cachedSink.writeTag(keyBytes, 2);
        cachedSink.writeLength(message.serializedSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Every failure while parsing becomes a CorruptionException; invalid protobuf data gets its
     * own message.
     */
    @Override
    public Object readFrom(FileInputStream input) throws CorruptionException {
        try {
            StoredPreferences result = StoredPreferences.parseFrom(input);
            return result;
        } catch (InvalidProtocolBufferException exception) {
            throw new CorruptionException("Cannot read proto.", exception);
        } catch (Throwable throwable) {
            throw new CorruptionException("Error while reading proto file.", throwable);
        }
    }

    @Override
    public void writeTo(Object object, GuardedOutputStream outputStream) throws IOException {
        ((StoredPreferences) object).writeTo(outputStream);
    }

    /**
     * Picks the format from contentType, or from the cacheKey path before any '?', and treats a
     * null contentType as JSON. With a fileName, the bytes are first written to a cache file
     * through the TaggedDelegate in value, then read back and parsed under cacheKey. Without one,
     * the stream is parsed directly with a null key.
     */
    public CompositionResult parseAnimation(Context context, String cacheKey, InputStream inputStream, String contentType, String fileName) throws IOException {

        TaggedDelegate wrapper = (TaggedDelegate) value;

        if (contentType == null) {
            contentType = "application/json";
        }

        CacheFileType cacheFileType;

        CompositionResult response;
        // Zip checks run before gzip ones. Example: the key anim.lottie?v=2 splits at '?' to
        // anim.lottie and is read as ZIP even when contentType is application/json.
        if (contentType.contains("application/zip") || contentType.contains("application/x-zip")
                || contentType.contains("application/x-zip-compressed")
                || cacheKey.split("\\?")[0].endsWith(".lottie")) {
            AnimationLog.trace();
            cacheFileType = CacheFileType.ZIP;
            if (fileName != null) {
                File cacheFile = wrapper.writeCacheFile(cacheKey, inputStream, cacheFileType);
                ZipInputStream unzippedInputStream = new ZipInputStream(new FileInputStream(cacheFile));
                response = CompositionFactory.fromZipStream(context, unzippedInputStream, cacheKey);
            } else {
                ZipInputStream unzippedInputStream = new ZipInputStream(inputStream);
                response = CompositionFactory.fromZipStream(context, unzippedInputStream, null);
            }
        } else if (contentType.contains("application/gzip") || contentType.contains("application/x-gzip")
                || cacheKey.split("\\?")[0].endsWith(".tgs")) {
            AnimationLog.trace();
            cacheFileType = CacheFileType.GZIP;
            if (fileName != null) {
                File cacheFile = wrapper.writeCacheFile(cacheKey, inputStream, cacheFileType);
                GZIPInputStream gzipInputStream = new GZIPInputStream(new FileInputStream(cacheFile));
                response = CompositionFactory.fromJsonStream(gzipInputStream, cacheKey);
            } else {
                GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
                response = CompositionFactory.fromJsonStream(gzipInputStream, null);
            }
        } else {
            AnimationLog.trace();
            cacheFileType = CacheFileType.JSON;
            if (fileName != null) {
                File cacheFile = wrapper.writeCacheFile(cacheKey, inputStream, cacheFileType);
                response = CompositionFactory.fromJsonStream(new FileInputStream(cacheFile.getAbsolutePath()), cacheKey);
            } else {
                response = CompositionFactory.fromJsonStream(inputStream, null);
            }
        }

        // The temp file is renamed only when the parse produced a value; after a failed parse it
        // keeps its temp name.
        if (fileName != null && response.value != null) {
            // Rename the temporary cache file to its final name
            String tempFileName = TaggedDelegate.buildCacheFileName(cacheKey, cacheFileType, true);
            File tempFile = new File(wrapper.getNetworkCacheDir(), tempFileName);
            // The final path is the temp path with every .temp removed, including any in the
            // directory part.
            String expectedFilePath = tempFile.getAbsolutePath().replace(".temp", "");
            File outputCacheFile = new File(expectedFilePath);
            boolean renamed = tempFile.renameTo(outputCacheFile);
            outputCacheFile.toString();
            AnimationLog.trace();
            // A failed rename is only logged, and the parsed result is returned either way.
            if (!renamed) {
                AnimationLog.warning("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + outputCacheFile.getAbsolutePath() + ".");
            }
        }

        return response;
    }

    /**
     * kind 28 with an empty ArrayList; the int argument is ignored.
     */
    public DelegatingHolder(int i) {
        this.kind = 28;
        this.value = new ArrayList();
    }
    /**
     * General constructor, used by the static wrappers (kind 1) and by forApplication (kind 5).
     * The caller must pair kind with a value of the type that role casts to.
     */
    public DelegatingHolder(Object o, int kind) {
        this.kind = kind;
        this.value = o;
    }
    /**
     * kinds 14, 19 and 23 get an ArrayList of capacity 20, the ArrayDeque that addByteString
     * expects, and the default StoredPreferences respectively. Any other kind leaves value null,
     * and the byte argument is ignored.
     */
    public DelegatingHolder(byte b, int kind) {

        this.kind = kind;
        switch (kind) {
            case 14:
                this.value = new ArrayList(20);
                return;
            case 19:
                this.value = new ArrayDeque();
                return;
            case 23:
                this.value = StoredPreferences.getDefaultInstance();
                return;
        }
    }
    /**
     * kind 2: value becomes a LooperHandler on the given looper; getOrCreateLooperInstance builds
     * one of these for its handler thread.
     */
    public DelegatingHolder(Looper value) {

        this.kind = 2;
        LooperHandler contextAwareHandler = new LooperHandler(value);
        Looper.getMainLooper();
        this.value = contextAwareHandler;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // unchecked cast is erased, so the original Throwable is thrown as is and this method
        // never returns.
        throw (T) thrown;
    }
}

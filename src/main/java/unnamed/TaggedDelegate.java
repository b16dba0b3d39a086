/*
 * One class that serves many unrelated callback and helper roles, chosen by the constructor: it
 * stores one untyped delegate and an int kind, and each method casts the delegate to the type its
 * role needs, so calling a method on an instance built for another role fails. Some roles own
 * state created here: kind 20 keeps a LinkedHashMap of migrations, and kind 21 keeps a
 * ConcurrentHashMap service registry. flattenJson reads a JSONObject delegate and recurses through
 * kind-14 instances. The network-cache methods work together: writeCacheFile stores a download
 * under a temp name, findCachedFile probes the final names, and both build paths through
 * buildCacheFileName and getNetworkCacheDir.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.fragment.app.a0;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedDelegate implements ChangeListener, Dispatchable, SubMenuCallback, ActionListener, CreateCallback, CancelListener, ErrorListener, Continuation, ValueListener, DelayedTask, ItemListener, ToolbarHost, BiConsumerAction, ServiceCallback {
    public static final Object LOCK = new Object();
    /**
     * Untyped target of every role. Each method casts it to the one type it needs, and kind 26
     * leaves it null.
     */
    public Object delegate;
    /**
     * After construction only handleRequest and onFailure read this; every other method relies on
     * the delegate's type alone.
     */
    public final int kind;

    public TaggedDelegate(int kind) {
        this.kind = kind;
        // Kinds 20 and 21 get the map containers used by addMigration and the service registry
        // methods, kind 26 gets nothing, and every other kind gets an empty HashSet.
        switch (kind) {
            case 20:
                this.delegate = new LinkedHashMap();
                return;
            case 21:
                this.delegate = new ConcurrentHashMap();
                return;
            case 26:
                return;
            default:
                this.delegate = new HashSet();
                return;
        }
    }

    /**
     * Kind 1 role: it requires a keyset name, obtains an editor from the named preferences file
     * (or the default preferences when no file name is given), and keeps only the config's keyset
     * manager as the delegate.
     */
    public TaggedDelegate(KeysetConfig builder) {
        this.kind = 1;
        Context context = (Context) builder.context;
        String keysetName = (String) builder.keysetName;
        String prefFileName = (String) builder.prefFileName;
        if (keysetName == null) {
            Checks2.fail("keysetName cannot be null");
            // If fail returns, throw null still raises a NullPointerException, so construction
            // never continues without a name.
            throw null;
        }
        Context applicationContext = context.getApplicationContext();
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit();
        }
        this.delegate = (KeysetManager) builder.keysetManager;
    }

    /**
     * The name is "lottie_cache_" + the key with all non-word characters removed + the extension,
     * and temp files put ".temp" before the extension. For example, key "a/b-c" with isTempFile
     * false gives "lottie_cache_abc" followed by the type's extension.
     */
    public static String buildCacheFileName(String key, CacheFileType type, boolean isTempFile) {
        String extension = type.extension;
        if (isTempFile) {
            extension = ".temp" + extension;
        }
        String sanitizedKey = key.replaceAll("\\W+", "");
        // The 13-character prefix plus 242 gives 255, so the key is only replaced when the full
        // name would exceed that length.
        int maxFileNameLen = 242 - extension.length();
        if (sanitizedKey.length() > maxFileNameLen) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException unused) {
                // Without MD5 the key is cut to the allowed length instead of hashed.
                sanitizedKey = sanitizedKey.substring(0, maxFileNameLen);
                return StringUtils.concat("lottie_cache_", sanitizedKey, extension);
            }
            // An over-long key becomes the 32-character lowercase hex MD5 of the sanitized key. A
            // 300-character key therefore gives 32 characters. getBytes uses the platform default
            // charset.
            byte[] digestBytes = digest.digest(sanitizedKey.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : digestBytes) {
                hexString.append(String.format("%02x", b));
            }
            sanitizedKey = hexString.toString();
        }
        return StringUtils.concat("lottie_cache_", sanitizedKey, extension);
    }

    /**
     * The handle is built while holding both this instance's monitor and the keyset manager's
     * monitor.
     */
    public synchronized KeysetHandle getKeysetHandle() throws GeneralSecurityException {
        KeysetManager keysetManager;
        keysetManager = (KeysetManager) this.delegate;
        synchronized (keysetManager) {
            KeysetWrapper keysetWrapper = (KeysetWrapper) keysetManager.keysetWrapper;
            return KeysetHandle.fromProto((KeysetProto) keysetWrapper.build());
        }
    }

    /**
     * Kind 28 role: handleRequest and onFailure forward to this connection. The interceptor is
     * only checked for null.
     */
    public TaggedDelegate(ServiceClient interceptor, ServiceConnection2 delegate) {
        this.kind = 28;
        this.delegate = delegate;
        Objects.requireNonNull(interceptor);
    }

    /**
     * Kind 29 falls into the default branches of handleRequest and onFailure, which forward to
     * this callback.
     */
    public TaggedDelegate(ServiceClient interceptor, ServiceCallback delegate) {
        this.kind = 29;
        this.delegate = delegate;
    }

    public TaggedDelegate(Object delegate, int index) {
        this.kind = index;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess() {
        ((InitializationCompleteCallback) delegate).onInitializationSucceeded();
    }

    /**
     * Sends the pending request as binder transaction code 1 with flag 1 (one-way), then completes
     * the task with null. The parcel is recycled even if transact throws.
     */
    @Override
    public void accept(Object arg0, Object arg1) {
        try {
            TaskCompletionSource source = (TaskCompletionSource) arg1;
            RemoteServiceImpl service = (RemoteService) ((ServiceProxy) arg0).getService();
            PendingRequest pendingRequest = (PendingRequest) delegate;
            Parcel parcel = service.obtainParcel();
            ParcelUtils.writeRequest(parcel, pendingRequest);
            try {
                service.binder.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            source.setResult(null);
        } catch (Throwable th) {
            // Any failure, checked or not, propagates unchanged through sneakyThrow, and the task
            // source is then left unset.
            throw sneakyThrow(th);
        }
    }

    @Override
    public Object apply(Object arg) {
        // The Void input is ignored, and the stored result is returned whatever the task produced.
        Void value = (Void) arg;
        return (TaskResult) delegate;
    }

    @Override
    public void onChanged(MenuBuilder menuBuilder, boolean isClosing) {
        // Closing a submenu collapses its parent's presenter first. The change is then passed to
        // the delegate's ChangeListener in field e, if set.
        if (menuBuilder instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilder).parentMenu.getPresenter().setExpanded(false);
        }
        ChangeListener changeListener = ((androidx.appcompat.widget.c) delegate).e;
        if (changeListener != null) {
            changeListener.onChanged(menuBuilder, isClosing);
        }
    }

    @Override
    public void addListener(Executor executor, OnCompleteListener2 onCompleteListener2) {
        // The listener is never called on the caller's thread; delivery always goes through the
        // executor.
        executor.execute(new RunnableTask(7, this, onCompleteListener2));
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onItemCancelled(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((MenuPopup) delegate).handler.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * Adds system insets to the padding object in place. Top and bottom are each added when their
     * own override is set, or when fitsSystemWindows is set if the override is null. The start
     * side is handled the same way with the third flag. The insets are returned unconsumed.
     */
    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets, InsetsPadding padding) {
        InsetsHolder insetsHolder = windowInsets.a;
        InsetsValue insets = insetsHolder.getInsets(519);
        InsetsValue insets2 = insetsHolder.getInsets(128);
        NavigationRailView navigationRailView = (NavigationRailView) this.delegate;
        Boolean bool = navigationRailView.k;
        boolean booleanValue = bool != null ? bool.booleanValue() : navigationRailView.getFitsSystemWindows();
        int i = insets.top;
        if (booleanValue) {
            padding.top += i;
        }
        Boolean bool2 = navigationRailView.l;
        boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : navigationRailView.getFitsSystemWindows();
        int i2 = insets.bottom;
        if (booleanValue2) {
            padding.bottom += i2;
        }
        Boolean bool3 = navigationRailView.m;
        boolean booleanValue3 = bool3 != null ? bool3.booleanValue() : navigationRailView.getFitsSystemWindows();
        if (booleanValue3) {
            boolean isLayoutRtl = ViewCompatUtils.isLayoutRtl(view);
            int i3 = padding.start;
            if (isLayoutRtl) {
                // In RTL the start is the right edge, taking the larger of the two inset types.
                // For example, start 8 with right insets 24 and 30 gives 38.
                padding.start = Math.max(insets.right, insets2.right) + i3;
            } else {
                padding.start = Math.max(insets.left, insets2.left) + i3;
            }
        }
        // End padding is never adjusted here.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return windowInsets;
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        FontTypefaceHolder fontTypefaceHolder = (FontTypefaceHolder) this.delegate;
        // The holder refreshes, with false, only when the new typeface differs from its current
        // one.
        if (fontTypefaceHolder.isDifferent(typeface)) {
            fontTypefaceHolder.refresh(false);
        }
    }

    /**
     * Finds the entry whose menu is menuBuilder and posts a DelayedRunnable 200 ms later that
     * carries the following entry. A menu not in the list only clears the pending callbacks.
     */
    @Override
    public void scheduleMenuOpen(MenuBuilder menuBuilder, MenuItemData menuItem) {
        MenuPopup menuPopup = (MenuPopup) delegate;
        Handler handler = menuPopup.handler;
        // A null token removes every pending callback and message on the handler, not just this
        // menu's.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = menuPopup.menuItems;
        int size = arrayList.size();
        int i2 = 0;
        while (true) {
            if (i2 >= size) {
                i2 = -1;
                break;
            } else if (menuBuilder == ((MenuItemEntry) arrayList.get(i2)).menu) {
                break;
            } else {
                i2++;
            }
        }
        if (i2 == -1) {
            return;
        }
        int i = i2 + 1;
        // For example, a menu at index 1 of 3 passes entry 2, and at index 2 it passes null.
        MenuItemEntry nextEntry = i < arrayList.size() ? (MenuItemEntry) arrayList.get(i) : null;
        // The menu is the post's token, so onItemCancelled can cancel exactly this open.
        handler.postAtTime(new DelayedRunnable(this, nextEntry, menuItem, menuBuilder, 1), menuBuilder, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Needs the kind-20 map. Migrations are grouped by start version into TreeMaps keyed by end
     * version, so the end versions for each start stay sorted.
     */
    public void addMigration(Migration migration) {
        // getClass rejects a null migration with a NullPointerException before any map is touched.
        migration.getClass();
        int i = migration.startVersion;
        int i2 = migration.endVersion;
        LinkedHashMap linkedHashMap = (LinkedHashMap) delegate;
        Object map = linkedHashMap.get(Integer.valueOf(i));
        if (map == null) {
            map = new TreeMap();
            linkedHashMap.put(Integer.valueOf(i), map);
        }
        TreeMap treeMap = (TreeMap) map;
        // A second migration with the same start and end replaces the first, and only a warning is
        // logged.
        if (treeMap.containsKey(Integer.valueOf(i2))) {
            Migration migration2 = (Migration) treeMap.get(Integer.valueOf(i2));
            Log.w("ROOM", "Overriding migration " + migration2 + " with " + migration);
        }
        treeMap.put(Integer.valueOf(i2), migration);
    }

    /**
     * Copies from the wrapped object only the keys listed in includeKeys and absent from
     * excludeKeys, so an empty include list copies nothing. Nested objects are expanded into
     * prefixed keys by flattenInto. Null options return an empty object.
     */
    public JSONObject flattenJson(JsonFlattenOptions jsonFlattenOptions) {
        if (jsonFlattenOptions == null) {
            return new JSONObject();
        }
        ArrayList arrayList = jsonFlattenOptions.includeKeys;
        List list = jsonFlattenOptions.noPrefixKeys;
        ArrayList arrayList2 = jsonFlattenOptions.excludeKeys;
        JSONObject jSONObject = (JSONObject) this.delegate;
        JSONObject jSONObject2 = new JSONObject();
        try {
            Iterator<String> keys = jSONObject.keys();
            while (true) {
                boolean z = false;
                if (!keys.hasNext()) {
                    break;
                }
                String next = keys.next();
                // z stays false when the key is excluded or includeKeys is empty.
                if (!arrayList2.contains(next) && arrayList.size() > 0) {
                    z = arrayList.contains(next);
                }
                if (z) {
                    Object opt = jSONObject.opt(next);
                    if (opt instanceof JSONObject) {
                        // The top-level key becomes the prefix for everything inside the nested
                        // object.
                        new TaggedDelegate((JSONObject) opt, 14).flattenInto(next, jSONObject2, list, arrayList2);
                    } else {
                        jSONObject2.put(next, opt);
                    }
                }
            }
        } catch (JSONException e) {
            String message = e.getMessage();
            boolean z2 = DebugLogger.enabled;
            DebugLogger.log("Could not flatten JSON: " + message);
        }
        return jSONObject2;
    }

    @Override
    public void startAnimation() {
        TapTargetView tapTargetView = (TapTargetView) delegate;
        tapTargetView.k0.start();
        tapTargetView.c = true;
    }

    @Override
    public void addCallback(Executor executor, OnResultListener2 onResultListener2) {
    }

    /**
     * Passes the supplier's value to the completer of the returned future. If get throws, the same
     * future is failed with that exception instead, so callers always get a future back.
     */
    @Override
    public ListenableFuture evaluateJavascript(String str) {
        FutureCompleter completer = new FutureCompleter();
        completer.callback = new CancelFuture();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.delegate = JavascriptResolver.class;
        try {
            completer.setInput(((ResultSupplier) delegate).get());
            completer.delegate = "evaluateJavascript Future";
            return future;
        } catch (Exception e) {
            future.setException(e);
            return future;
        }
    }

    @Override
    public void onCancel() {
        ((a0) delegate).a();
    }

    /**
     * Resumes the waiting continuation with a failure that wraps the exception, but only while it
     * is still pending. A callback arriving after resumption is ignored.
     */
    @Override
    public void onError(Object obj) {
        CreateCredentialException createCredentialException = (CreateCredentialException) obj;
        // getClass rejects a null exception with a NullPointerException.
        createCredentialException.getClass();
        ContinuationHolder continuationHolder = (ContinuationHolder) delegate;
        if (continuationHolder.getState() instanceof PendingState) {
            continuationHolder.resumeWith(new FailureResult(createCredentialException));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return ((MenuHost) delegate).callback.onMenuItemSelected(0, menuItem);
    }

    @Override
    public void onResult(Object obj) {
        PasswordCreateResult passwordCreateResult = (PasswordCreateResult) obj;
        // Null results are rejected by getClass; the result is delivered only if the continuation
        // has not yet resumed.
        passwordCreateResult.getClass();
        ContinuationHolder continuationHolder = (ContinuationHolder) delegate;
        if (continuationHolder.getState() instanceof PendingState) {
            continuationHolder.resumeWith(passwordCreateResult);
        }
    }

    @Override
    public void handleRequest(RequestEnvelope requestEnvelope) {
        // Both branches cast the envelope to ServiceRequest, so another envelope type fails here.
        switch (this.kind) {
            case 28:
                ServiceRequest serviceRequest = (ServiceRequest) requestEnvelope;
                ((ServiceConnection2) this.delegate).handleRequest(serviceRequest);
                break;
            default:
                ((ServiceCallback) this.delegate).handleRequest((ServiceRequest) requestEnvelope);
                break;
        }
    }

    /**
     * Returns false when menuBuilder is the delegate's c menu. Any other menu is cast to
     * SubMenuBuilder, and its item is stored in y before the ChangeListener e decides. The answer
     * is false when e is null.
     */
    @Override
    public boolean canDispatch(MenuBuilder menuBuilder) {
        androidx.appcompat.widget.c cVar = (androidx.appcompat.widget.c) delegate;
        if (menuBuilder == cVar.c) {
            return false;
        }
        cVar.y = ((SubMenuBuilder) menuBuilder).info.item;
        ChangeListener changeListener = cVar.e;
        return changeListener != null && changeListener.canDispatch(menuBuilder);
    }

    /**
     * Recursively writes each key not in the exclude list into the output. Keys in the no-prefix
     * list take the parent prefix itself, and others are joined to it with ".". For example,
     * prefix "a" and {"b":{"c":1}} give "a.b.c":1. A non-object under a no-prefix key is written
     * under the prefix, and a later one with the same name replaces it.
     */
    public void flattenInto(String str, JSONObject jSONObject, List list, ArrayList arrayList) throws JSONException {
        JSONObject jSONObject2 = (JSONObject) delegate;
        Iterator<String> keys = jSONObject2.keys();
        while (true) {
            if (!keys.hasNext()) {
                return;
            }
            String next = keys.next();
            if (!arrayList.contains(next)) {
                // get throws a JSONException for a missing key, which the caller flattenJson
                // catches and logs.
                Object obj = jSONObject2.get(next);
                if (list.contains(next)) {
                    next = str;
                } else {
                    next = StringUtils.joinWithDot(str, ".", next);
                }
                if (obj instanceof JSONObject) {
                    new TaggedDelegate((JSONObject) obj, 14).flattenInto(next, jSONObject, list, arrayList);
                } else {
                    jSONObject.put(next, obj);
                }
            }
        }
    }

    /**
     * Probes the final JSON, ZIP and GZIP names in that order and returns the first existing file,
     * or null. The .temp names written by writeCacheFile are not looked up here.
     */
    public File findCachedFile(String cacheKey) {
        File cacheFile = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFileType.JSON, false));
        if (cacheFile.exists()) {
            return cacheFile;
        }
        File zipCacheFile = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFileType.ZIP, false));
        if (zipCacheFile.exists()) {
            return zipCacheFile;
        }
        File gzipCacheFile = new File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFileType.GZIP, false));
        if (gzipCacheFile.exists()) {
            return gzipCacheFile;
        }
        return null;
    }

    /**
     * Needs the kind-21 map; a null name is rejected by getClass before the lookup.
     */
    public Object getService2(ServiceRegistry serviceRegistry, String str) {
        str.getClass();
        return lookupService(new InstanceKey(serviceRegistry, str));
    }

    /**
     * Turns the task's Bundle into a value. It returns registration_id, else unregistered, else
     * logs an error code and returns null: "RST" is logged as INSTANCE_ID_RESET, any other error
     * as itself, and a null bundle or one with none of these keys as SERVICE_NOT_AVAILABLE.
     * getResult rethrows an IOException from a failed task.
     */
    @Override
    public Object then(Task task) {
        ((TransformBounds) delegate).getClass();
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            if ("RST".equals(string3)) {
                ErrorLogger.logError("INSTANCE_ID_RESET");
                return null;
            }
            if (string3 != null) {
                ErrorLogger.logError(string3);
                return null;
            }
            String valueOf = String.valueOf(bundle);
            // The capacity 21 is the length of "Unexpected response: ".
            Log.w("FirebaseInstanceId", StringUtils.appendTo(new StringBuilder(valueOf.length() + 21), "Unexpected response: ", valueOf), new Throwable());
            ErrorLogger.logError("SERVICE_NOT_AVAILABLE");
            return null;
        }
        ErrorLogger.logError("SERVICE_NOT_AVAILABLE");
        return null;
    }

    /**
     * Needs a DatabaseOpenHelperFactory delegate for its context. A plain file named like the
     * directory is deleted, and the directory is created if absent. This runs on every call, so
     * findCachedFile may touch the file system up to three times.
     */
    public File getNetworkCacheDir() {
        Context context = ((DatabaseOpenHelperFactory) delegate).context;
        File file = new File(context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * If there is no pre-layout position or the item did not move, it is reset, made fully
     * transparent and queued as a pending addition. Otherwise the move between the two left/top
     * pairs is animated. a0 runs whenever needsInvalidate is true, and the addition path always
     * sets it.
     */
    public void animateAppearance(androidx.recyclerview.widget.g holder, ItemPosition preLayoutInfo, ItemPosition postLayoutInfo) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        holder.setIsRecyclable(false);
        AnimationDispatcher animator = (AnimationDispatcher) recyclerView.M;
        boolean needsInvalidate = true;
        if (preLayoutInfo == null || (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top)) {
            animator.getClass();
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
        } else {
            needsInvalidate = animator.animateChange(holder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        }
        if (needsInvalidate) {
            recyclerView.a0();
        }
    }

    /**
     * If the holder is not removed and its position changed, the view is laid out at the new
     * position with its size kept, and the move is animated. Otherwise it is queued as a pending
     * removal. For example, pre (0,100) and post (0,40) lay it out at top 40 and animate from 100
     * to 40.
     */
    public void animatePersistence(androidx.recyclerview.widget.g viewHolder, ItemPosition preInfo, ItemPosition postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        recyclerView.c.m(viewHolder);
        recyclerView.h(viewHolder);
        viewHolder.setIsRecyclable(false);
        AnimationDispatcher animator = (AnimationDispatcher) recyclerView.M;
        animator.getClass();
        int i = preInfo.left;
        int i2 = preInfo.top;
        View view = viewHolder.itemView;
        // Without post-layout info the view's current left and top act as the target, so an
        // unmoved view goes to removal.
        int left = postInfo == null ? view.getLeft() : postInfo.left;
        int top = postInfo == null ? view.getTop() : postInfo.top;
        boolean needsInvalidate;
        if (!viewHolder.isRemoved() && (i != left || i2 != top)) {
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            needsInvalidate = animator.animateChange(viewHolder, i, i2, left, top);
        } else {
            animator.resetAnimation(viewHolder);
            animator.pendingRemovals.add(viewHolder);
            needsInvalidate = true;
        }
        if (needsInvalidate) {
            recyclerView.a0();
        }
    }

    public Object lookupService(InstanceKey instanceKey) {
        // Returns the current value of the registered StateFlowRef. An unknown key is logged and
        // yields null.
        StateFlowRef stateFlowRef = (StateFlowRef) ((ConcurrentHashMap) delegate).get(instanceKey);
        if (stateFlowRef != null) {
            return stateFlowRef.getValue();
        }
        ErrorLogger.logMissing(instanceKey, "No service instance found for ");
        return null;
    }

    public void registerService(InstanceKey instanceKey, StateFlowRef stateFlowRef) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) delegate;
        // The first registration wins; a duplicate key goes to failDuplicate and does not replace
        // the stored entry.
        if (!concurrentHashMap.containsKey(instanceKey)) {
            concurrentHashMap.put(instanceKey, stateFlowRef);
        } else {
            PreconditionUtils.failDuplicate(instanceKey, "Cannot have multiple identical services: ");
        }
    }

    /**
     * Streams the input into the .temp-named file in 1024-byte chunks, replacing any earlier file
     * of that name. Both streams are closed even when copying fails.
     */
    public File writeCacheFile(String cacheKey, InputStream stream, CacheFileType fileExtension) throws IOException {
        String cacheFileName = buildCacheFileName(cacheKey, fileExtension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = stream.read(buffer);
                    // read returns -1 only at end of stream; a short read just writes fewer bytes.
                    if (bytesRead == -1) break;
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            // The caller's stream is closed here even if the output file cannot be opened.
            stream.close();
        }
        return file;
    }

    @Override
    public void onFailure(String str) {
        // Kind 28 wraps the message in a Status for the connection; other kinds pass the raw
        // string to the callback.
        switch (this.kind) {
            case 28:
                Status createStatus = StatusFactory.createStatus(str);
                ((ServiceConnection2) this.delegate).onFailure(createStatus);
                break;
            default:
                ((ServiceCallback) this.delegate).onFailure(str);
                break;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // After erasure the cast to T is unchecked, so the original throwable propagates and the
        // declared RuntimeException is never returned.
        throw (T) thrown;
    }
}

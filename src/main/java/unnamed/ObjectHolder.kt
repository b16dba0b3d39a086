/*
 * Gives one object many roles: each constructor sets a viewType tag and a single value, and most
 * methods cast value to the type they need, so a method called on a holder built for another role
 * fails with ClassCastException. The companion's singleton is built with type 1, so its value is
 * the ConcurrentHashMap that bindServiceTracked fills and unbindTracked empties. acquireInstance
 * and releaseInstance share a reference-counted pool keyed by the held ResourceFactory and must be
 * called in pairs. The Crashlytics paths chain too: setAnalyticsReceiver stores the receiver that
 * recordBreadcrumb later feeds, and then() reads the controller of a held SettingsContinuation.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.ScrimInsetsFrameLayout
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

open class ObjectHolder : ViewCommand, AnalyticsReceiverRegistrar, InstancePool, SuccessContinuation<Any?, Void>,
    ChildBoundsCallback, StreamFactory, MetadataLoader, ValueProvider, AnalyticsEventListener, ProgressListener,
    InsetsListener, FlowSource, ServiceBinder, WebViewStartUpCallbackBoundaryInterface {

    /**
     * Tag fixed at construction that records which role this holder plays; get() treats 13 as a
     * lazy component, other methods ignore it.
     */
    @JvmField
    val viewType: Int

    /**
     * The only payload, whose runtime type depends on the constructor; the char constructor leaves
     * it null.
     */
    @JvmField
    var value: Any? = null

    /**
     * The byte only picks this overload; i picks the default payload: 1 gives a ConcurrentHashMap,
     * 2 a composite info source, 10 a LinkedHashMap (used by newLinkedMap and putAllValidated), 12
     * a StateStore, 14 a FrameMetricsTracker, any other value a CopyOnWriteArrayList.
     */
    constructor(b: Byte, i: Int) {
        this.viewType = i
        when (i) {
            1 -> value = ConcurrentHashMap<Any, Any>()
            2 -> {
                val c = ProtobufRuntime.instance
                var tp: MessageInfoSource
                // The static getInstance is looked up by reflection; any failure, such as the
                // class being absent, falls back to sDefaultFactory.
                try {
                    tp = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as MessageInfoSource
                } catch (e1: Exception) {
                    tp = sDefaultFactory
                }
                // Order matters for the composite: the shared factory comes first, the
                // descriptor-based or default one second.
                val tps = arrayOf(InfoFactoryHolder.shared, tp)
                val fj = CompositeInfoSource()
                fj.sources = tps
                val a: Charset = TextEncoding.charset
                this.value = fj
            }
            10 -> value = LinkedHashMap<Any, Any>()
            12 -> value = StateStore()
            14 -> value = FrameMetricsTracker(1)
            else -> value = CopyOnWriteArrayList<Any>()
        }
    }

    constructor(value: Any?, viewType: Int) {
        this.viewType = viewType
        this.value = value
    }

    constructor(c: Char, viewType: Int) {
        this.viewType = viewType
    }

    constructor(drawable: Drawable, uri: Uri) {
        viewType = 15
        value = drawable
    }

    constructor(provider: StreamProvider) {
        viewType = 25
        value = provider
    }

    /**
     * Keeping the application context means the holder never retains a shorter-lived Activity
     * passed in.
     */
    constructor(context: Context) {
        value = context.applicationContext
        viewType = 11
    }

    constructor(b: SettingsContinuation, token: String) {
        viewType = 9
        value = b
    }

    /**
     * The array starts zero-filled with the given length; a negative capacity throws from
     * IntArray.
     */
    constructor(capacity: Int) {
        viewType = 20
        value = IntArrays.wrap(IntArray(capacity))
    }

    /**
     * The page index comes from the passed view but the move is applied to the pager held in
     * value's target, and only when its r is true; true is returned either way.
     */
    override fun scrollPageBy(view: View): Boolean {
        val pager = (view as ViewPager2)
        val value1 = value as TripleHolder
        val prevPage = pager.currentItem - 1
        val viewPager2 = (value1.target as ViewPager2)
        if (viewPager2.r) {
            viewPager2.d(prevPage, true)
        }
        return true
    }

    /**
     * Replaces any receiver set earlier; the debug message is written only when the tag is
     * loggable at level 3 (debug).
     */
    override fun setAnalyticsReceiver(b: BreadcrumbReceiver) {
        value = b
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * One payload per factory is created lazily under the pool lock. A pending destroy is
     * cancelled without interrupting, so acquiring within the release delay reuses the payload:
     * acquire, release (count 0, destroy due in 1 s), acquire 0.5 s later gives the same payload
     * with count 1.
     */
    override fun acquireInstance(): Any? {
        val factory = value as ResourceFactory
        val holder = SharedResourceHolder.holder
        return synchronized(holder) {
            var instance = holder.instances.get(factory) as PooledInstance?
            if (instance == null) {
                instance = PooledInstance(factory.create())
                holder.instances.put(factory, instance)
            }
            val task: Future<*>? = instance.destroyTask
            if (task != null) {
                task.cancel(false)
                instance.destroyTask = null
            }
            instance.refcount++
            instance.payload
        }
    }

    /**
     * Result is L(view) minus the child's left margin.
     */
    override fun getStartMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ChildLayoutParams
        return androidx.recyclerview.widget.e.L(view) - layoutParams.leftMargin
    }

    /**
     * Each call opens a fresh stream from the held provider.
     */
    override fun createStream(stream: String): DataStream {
        return StreamAdapter((value as StreamProvider).open())
    }

    override fun initializeEmojiAsync(lr: LoaderCallback) {
        val zu = NamedThreadFactory("EmojiCompatInitializer")
        val deque = LinkedBlockingDeque<Runnable>()
        val unit = TimeUnit.SECONDS
        // Zero core threads and at most one worker, with a 15-second keep-alive and core timeout
        // allowed, so the worker thread ends after 15 idle seconds.
        val executor = ThreadPoolExecutor(0, 1, 15L, unit, deque, zu)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(LoaderTask(this, lr, executor, 8))
    }

    override val paddingStart: Int
        get() = (value as androidx.recyclerview.widget.e).paddingLeft

    /**
     * For type 13 the lazy reference is resolved and checked before returning; every other type
     * returns the raw value.
     */
    override fun get(): Any? {
        return when (viewType) {
            13 -> {
                val component = (value as LazyRef).instance as Component
                ProvisionChecks.checkProvided(component)
                component
            }
            else -> value
        }
    }

    /**
     * Nothing happens unless a receiver was registered. The event is the JSON from buildEventJson
     * prefixed with $A$:, and the elapsed time since core start is taken on the calling thread
     * before the task is submitted; serialization failures are only logged.
     */
    override fun recordBreadcrumb(bundle: Bundle, s: String?) {
        (value as? BreadcrumbReceiver)?.let { b ->
            try {
                val crashlyticsEvent = "\$A\$:" + buildEventJson(bundle, s)
                b.run {
                    val timeSinceAppStartMillis = System.currentTimeMillis() - core.startTime
                    (core.workers.common as BackgroundWorker).submit(BreadcrumbTask(core, timeSinceAppStartMillis, crashlyticsEvent))
                }
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the factory has no pooled entry, and the checks require
     * the identical payload and a positive count. Only the release that brings the count to zero
     * schedules destruction, one second later: with count 2, a release leaves 1 and schedules
     * nothing.
     */
    override fun releaseInstance(instance: Any?) {
        val factory = value as ResourceFactory
        val holder = SharedResourceHolder.holder
        synchronized(holder) {
            val pooled = holder.instances.get(factory) as PooledInstance?
                ?: throw IllegalArgumentException("No cached instance found for $factory")
            val payload = pooled.payload
            Conditions.checkArgument("Releasing the wrong instance", instance === payload)
            Conditions.checkState("Refcount has already reached zero", pooled.refcount > 0)
            if (--pooled.refcount == 0) {
                Conditions.checkState("Destroy task already scheduled", pooled.destroyTask == null)
                if (holder.destroyer == null) {
                    holder.destroyerFactory.javaClass
                    // The destroyer executor is created lazily on the first drop to zero and then
                    // reused.
                    holder.destroyer = Executors.newSingleThreadScheduledExecutor(ThreadFactories.named("grpc-shared-destroyer-%d"))
                }
                pooled.destroyTask = holder.destroyer.schedule(
                    SafeRunnable(PoolTask(holder, pooled, factory, instance, 6)),
                    1L,
                    TimeUnit.SECONDS
                )
            }
        }
    }

    /**
     * The context's class name is passed as the label that duplicate-binding warnings print.
     */
    fun bindServiceSafely(context: Context, intent: Intent, connection: ServiceConnection, flags: Int): Boolean =
        bindServiceTracked(context, context.javaClass.getName(), intent, connection, flags, null)

    /**
     * Wraps the held LinkedHashMap and validates it before returning.
     */
    fun newLinkedMap(): DataBundle {
        val field = DataBundle(value as LinkedHashMap<*, *>)
        DataValidator.validate(field)
        return field
    }

    /**
     * Declared to return Nothing, so this suspends until cancelled or until collect throws.
     */
    suspend fun collectFlow(collector: FlowSink): Nothing {
        val value1 = value as HotFlow
        value1.collect(collector)
    }

    override fun setTapTargetProgress(i: Float) {
        val tt = (value as TapTargetView)
        tt.i0.m(i)
    }

    /**
     * Result is n minus the right padding.
     */
    override fun getWidthAvailable(): Int {
        val layoutManager = (value as androidx.recyclerview.widget.e)
        return layoutManager.n - layoutManager.paddingRight
    }

    /**
     * The rect is allocated on first use and then overwritten each time with the four insets.
     * Drawing is skipped when the system insets are empty or a is null, and the view asks for a
     * redraw on the next animation frame.
     */
    override fun onApplyWindowInsets(
        inView: View,
        inWindowInsets: InsetsSnapshot
    ): InsetsSnapshot {
        val value1 = value as ScrimInsetsFrameLayout
        if (value1.b == null) {
            value1.b = Rect()
        }
        val insetRect = value1.b
        val left = inWindowInsets.insetLeft()
        val impl = inWindowInsets.impl
        insetRect.set(
            left,
            inWindowInsets.insetTop(),
            inWindowInsets.insetRight(),
            inWindowInsets.insetBottom()
        )
        value1.e(inWindowInsets)
        value1.setWillNotDraw(impl.systemInsets() == EdgeInsets.EMPTY || value1.a == null)
        value1.postInvalidateOnAnimation()
        return impl.consumed()
    }

    /**
     * The invocation handler is wrapped in a proxy of the result interface; the async list stays
     * null when the startUpLocations feature is not supported, while the blocking list is always
     * built.
     */
    override fun onSuccess(handler: InvocationHandler) {
        val webViewStartUpResultBoundaryInterface = BoundaryProxies.create(WebViewStartUpResultBoundaryInterface::class.java, handler) as WebViewStartUpResultBoundaryInterface
        Objects.requireNonNull(webViewStartUpResultBoundaryInterface)
        val blockingStartUpList = webViewStartUpResultBoundaryInterface.blockingStartUpLocations.map { StartUpLocation(it) }
        var asyncStartUpList: List<StartUpLocation>? = null
        if (WebViewFeatures.startUpLocations.isSupported()) {
            asyncStartUpList = webViewStartUpResultBoundaryInterface.asyncStartUpLocations.map { StartUpLocation(it) }
        }

        (value as StartUpListener).onStarted(
            TripleHolder(
                blockingStartUpList,
                asyncStartUpList,
                webViewStartUpResultBoundaryInterface
            )
        )
    }

    /**
     * Only a view that has a parent is set to GONE, but the listener is updated with 0 either way.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (value as ViewStateListener).update(0)
    }

    // Primitive arrays are stored boxed; any other type that is not supported ends the whole call.
    fun putAllValidated(map: HashMap<*, *>) {
        // Entries are written in the map's iteration order, so on an unsupported type the keys
        // visited before it stay written and the rest are never visited; for example, a String
        // entry already written stays while later keys are skipped.
        for ((mapKey, mapValue) in map) {
            val key = mapKey as String
            var v: Any? = mapValue
            val target = value as LinkedHashMap<String, Any?>
            // A null value is still stored, so the key is present with a null entry.
            if (v == null) {
                v = null
            } else {
                val type = TypeRefs.of(v.javaClass)
                if (type != TypeRefs.of(Boolean::class.javaPrimitiveType!!) && type != TypeRefs.of(Byte::class.javaPrimitiveType!!)
                    && type != TypeRefs.of(Int::class.javaPrimitiveType!!)
                    && type != TypeRefs.of(Long::class.javaPrimitiveType!!) && type != TypeRefs.of(Float::class.javaPrimitiveType!!)
                    && type != TypeRefs.of(Double::class.javaPrimitiveType!!) && type != TypeRefs.of(String::class.java)
                    && type != TypeRefs.of(Array<Boolean>::class.java) && type != TypeRefs.of(Array<Byte>::class.java)
                    && type != TypeRefs.of(Array<Int>::class.java) && type != TypeRefs.of(Array<Long>::class.java)
                    && type != TypeRefs.of(Array<Float>::class.java) && type != TypeRefs.of(Array<Double>::class.java)
                    && type != TypeRefs.of(Array<String>::class.java)
                ) {
                    val boxed: Array<*>
                    if (type == TypeRefs.of(BooleanArray::class.java)) {
                        val values = v as BooleanArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Boolean>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    } else if (type == TypeRefs.of(ByteArray::class.java)) {
                        val values = v as ByteArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Byte>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    } else if (type == TypeRefs.of(IntArray::class.java)) {
                        val values = v as IntArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Int>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    } else if (type == TypeRefs.of(LongArray::class.java)) {
                        val values = v as LongArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Long>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    } else if (type == TypeRefs.of(FloatArray::class.java)) {
                        val values = v as FloatArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Float>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    } else {
                        // Reaching here means the value matched no accepted type and no other
                        // primitive array type.
                        if (type != TypeRefs.of(DoubleArray::class.java)) {
                            Failures.invalidType("Key ", key, " has invalid type ", type)
                            return
                        }
                        val values = v as DoubleArray
                        val label = ArrayConversions.label
                        val length = values.size
                        val result = arrayOfNulls<Double>(length)
                        boxed = result
                        for (i in 0 until length) {
                            result[i] = values[i]
                        }
                    }
                    v = boxed
                }
            }
            target[key] = v
        }
    }

    /**
     * Only the first weak reference to this activity is removed; the break matters because the
     * loop bound was cached before removal, and continuing would read past the shrunk list.
     */
    fun unregisterActivity(activity: Activity) {
        val tracker = (value as FrameMetricsTracker)
        val refs = tracker.activityRefs as ArrayList<Any?>
        val size = refs.size
        var i = 0
        while (i < size) {
            val o = refs[i]
            i++
            val reference: Reference<*> = o as WeakReference<*>
            if (reference.get() === activity) {
                refs.remove(reference)
                break
            }
        }
        // The metrics listener is removed even when no reference matched.
        activity.window.removeOnFrameMetricsAvailableListener(tracker.metricsListener as FrameMetricsListener)
    }

    override fun getChildAtIndex(index: Int): View {
        return ((value as androidx.recyclerview.widget.e)).F(index)
    }

    override fun getEndMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ChildLayoutParams
        // Result is O(view) plus the child's right margin.
        return androidx.recyclerview.widget.e.O(view) + layoutParams.rightMargin
    }

    /**
     * Null settings give an already completed task, so the chain continues without sending;
     * otherwise the task completes when both report preparation and sending do.
     */
    override fun then(p0: Any?): Task<Void> {
        val settings = p0 as AppSettings?
        val v = (value as SettingsContinuation).controller
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Void>(null)
        } else {
            return Tasks.whenAll(
                ReportController.prepareReports(v),
                v.uploader.sendReports(null, v.workers.common as BackgroundWorker)
            )
        }
    }

    /**
     * A tracked connection is unbound through its stored mapping and removed in finally even if
     * unbinding throws. Untracked or unknown connections are unbound directly, and the listed
     * exceptions are swallowed, so a repeated unbind does not throw.
     */
    fun unbindTracked(context: Context, connection: ServiceConnection) {
        val connections = (value as ConcurrentHashMap<ServiceConnection, ServiceConnection>)
        if (connection !is UntrackedConnection && connections.containsKey(connection)) {
            try {
                val tracked = connections[connection] as ServiceConnection
                try {
                    context.unbindService(tracked)
                } catch (ignored: IllegalArgumentException) {
                } catch (ignored: IllegalStateException) {
                } catch (ignored: NoSuchElementException) {
                }
            } finally {
                connections.remove(connection)
            }
            return
        }
        try {
            context.unbindService(connection)
        } catch (ignored: IllegalArgumentException) {
        } catch (ignored: IllegalStateException) {
        } catch (ignored: NoSuchElementException) {
        }
    }

    /**
     * Binding is refused and false returned when the target package is stopped; a package that
     * cannot be found counts as not stopped. UntrackedConnection instances skip the map entirely.
     */
    fun bindServiceTracked(
        context: Context,
        s: String,
        intent: Intent,
        connection: ServiceConnection,
        flags: Int,
        executor: Executor?
    ): Boolean {
        val connections = (value as ConcurrentHashMap<ServiceConnection, ServiceConnection>)
        val component: ComponentName? = intent.component
        if (component != null) {
            val packageName: String = component.packageName
            "com.google.android.gms" == packageName
            // 0x200000 marks an application in the stopped state.
            var stopped = false
            try {
                stopped = (PackageLookup.of(context).applicationInfo(0, packageName).flags and 0x200000) != 0
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.")
                return false
            }
        }
        val bound: Boolean
        if (connection !is UntrackedConnection) {
            // A key that is equal but not the same object is only logged; the existing entry
            // stays.
            val oldConn = connections.putIfAbsent(connection, connection)
            if (oldConn != null && connection !== oldConn) {
                Log.w(
                    "ConnectionTracker", String.format(
                        "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                        connection, s, intent.action
                    )
                )
            }
            // The executor overload is used only on API 29 and above with an executor; a thrown
            // error or a false result removes the entry, but remove(key, value) only removes it if
            // it still maps to this very connection.
            bound = try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    context.bindService(intent, flags, executor, connection)
                } else {
                    context.bindService(intent, connection, flags)
                }
            } catch (e: Throwable) {
                connections.remove(connection, connection)
                throw e
            }
            if (!bound) {
                connections.remove(connection, connection)
                return false
            }
        } else {
            bound = if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                context.bindService(intent, flags, executor, connection)
            } else {
                context.bindService(intent, connection, flags)
            }
        }
        return bound
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ObjectHolder? = null

        /**
         * Volatile so the double-checked read in singleton sees a fully built holder.
         */
        @JvmField
        @Volatile
        var sSingleton: ObjectHolder? = null

        @JvmField
        val sLock = Any()

        /**
         * Fallback for the type-2 constructor when the reflective factory lookup fails.
         */
        @JvmField
        val sDefaultFactory = InfoFactoryHolder(1)

        @JvmStatic
        val singleton: ObjectHolder
            get() {
                // Double-checked locking: the unlocked check avoids taking sLock once the
                // singleton exists, and the second check stops two threads from both creating it.
                if (sSingleton == null) {
                    synchronized(sLock) {
                        if (sSingleton == null) {
                            sSingleton = ObjectHolder(0.toByte(), 1)
                        }
                    }
                }
                val current = sSingleton
                NullChecks.requireValue(current)
                return current!!
            }

        @JvmStatic
        fun buildEventJson(bundle: Bundle, s: String?): String {
            val primitives = JSONObject()
            for (key in bundle.keySet()) {
                primitives.put(key, bundle[key])
            }
            val event = JSONObject()
            event.put("name", s)
            event.put("parameters", primitives)
            return event.toString()
        }
    }
}

/*
 * Ten untyped slots are filled by one constructor or left null by the other, and each group of
 * methods casts them to its own types, so a method works only on an instance whose slots hold what
 * it expects. The display recovery path starts at destroyDisplay, which lets one caller through an
 * AtomicBoolean and then runs recoverDisplay, whose checks end either in a success event or in
 * reportFailure with a reason tag. build gathers the required transport properties and names every
 * missing one at once. prepareAsync keeps one preparation future under a lock and chains each
 * caller's transform onto it. read and write store a message file, writing to a temporary file
 * that then replaces the target by a rename.
 */
package unnamed

import ads_mobile_sdk.fg1
import ads_mobile_sdk.g33
import ads_mobile_sdk.ok1
import ads_mobile_sdk.qn0
import ads_mobile_sdk.z13
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.google.android.gms.internal.measurement.zzsk
import com.google.common.util.concurrent.ListenableFuture
import com.unity3d.ads.adplayer.AdTaskRemovalDetectionService
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

/**
 * Ten untyped slots that each group of methods below reads in its own way: display recovery after an
 * external destroy, transport event building, cached preparation and message file storage.
 */
class DisplayRecoveryHandler : ComponentGraph {
    /**
     * Read as the opportunity id in createIntent, the transport name in build and the file name in
     * trace spans and errors.
     */
    @JvmField
    var name: Any? = null

    /**
     * An AdSession for diagnostic events, but a String in build.
     */
    @JvmField
    var session: Any? = null

    /**
     * A CachedConfigSource in recoverDisplay, an Int in build and a MessageSerializer in read.
     */
    @JvmField
    var config: Any? = null

    /**
     * An Int in build and the BackgroundExecutor for preparation in prepareAsync.
     */
    @JvmField
    var dispatcher: Any? = null

    /**
     * A DiagnosticEventSender for recovery events, the EncodedPayload in build and the FileStorage
     * in read and write.
     */
    @JvmField
    var backend: Any? = null

    @JvmField
    var eventMillis: Any? = null

    /**
     * An AdPlayerState in createIntent, but the uptime Long in build.
     */
    @JvmField
    var tracer: Any? = null

    /**
     * ShowOptions in createIntent, the metadata map in putMetadata and build, the lock in
     * prepareAsync and an InstanceProvider in supportComponent.
     */
    @JvmField
    var options: Any? = null

    /**
     * The destroyed flag in destroyDisplay, the TaskRunner in prepareAsync, an InstanceProvider in
     * mainComponent and a byte array in build.
     */
    @JvmField
    var worker: Any? = null

    /**
     * The backgrounded-at AtomicLong in recoverDisplay, where 0 means no timestamp, and the cached
     * preparation future in prepareAsync.
     */
    @JvmField
    var pending: Any? = null

    constructor(
        name: InstanceProvider,
        session: ok1,
        config: InstanceProvider,
        dispatcher: InstanceProvider,
        backend: qn0,
        eventMillis: qn0,
        tracer: InstanceProvider,
        options: qn0,
        worker: InstanceProvider,
        pending: InstanceProvider,
    ) {
        this.name = name
        this.session = session
        this.config = config
        this.dispatcher = dispatcher
        this.backend = backend
        this.eventMillis = eventMillis
        this.tracer = tracer
        this.options = options
        this.worker = worker
        this.pending = pending
    }

    /**
     * All slots stay null, so build reports all five required properties as missing and
     * putMetadata throws until options is set.
     */
    constructor()

    /**
     * Checks run in a fixed order and the first one that fails sends a failure event with its
     * reason and returns false.
     */
    suspend fun recoverDisplay(taskRemoved: Boolean): Boolean {
        val eventSender = backend as DiagnosticEventSender
        DiagnosticEvents.send(eventSender, "native_show_display_recovery_attempt", session = session as AdSession?)
        if (taskRemoved) {
            reportFailure("task_removed")
            return false
        }
        // With a timestamp of 0 the age check is skipped entirely.
        val backgroundedAt = (pending as AtomicLong).get()
        if (backgroundedAt != 0L) {
            val backgroundAge = SystemClock.elapsedRealtime() - backgroundedAt
            // A configured value of 0 means unset; 30 s is used then.
            val configuredMaxAge = (config as CachedConfigSource).current().getRecoveryBackgroundMaxAgeMs()
            val maxAge: Int? = if (configuredMaxAge == 0) null else configuredMaxAge
            // Example: backgrounded 40000 ms ago with a configured 0 gives a limit of 30000, so
            // recovery fails with background_age_exceeded.
            if (backgroundAge > (maxAge?.toLong() ?: 30000L)) {
                reportFailure("background_age_exceeded")
                return false
            }
        }
        // Yields null when no foreground activity arrives within 5000 ms.
        val activity = TimeoutHelper.withTimeoutOrNull(5000L, ForegroundActivityTask(this, null, 11)) as Activity?
        if (activity == null) {
            reportFailure("foreground_timeout")
            return false
        }
        // When the session has no host activity the mismatch check is skipped.
        val hostActivity = (session as AdSession?)?.hostActivity?.get() as Activity?
        if (hostActivity != null && hostActivity !== activity) {
            reportFailure("host_mismatch")
            return false
        }
        // A second 5000 ms wait, now for the display to attach to the found activity.
        val attached = TimeoutHelper.withTimeoutOrNull(5000L, DisplayAttachTask(this, activity, null, 20)) as DisplayResult?
        return if (attached != null) {
            DiagnosticEvents.send(eventSender, "native_show_display_recovery_success", session = session as AdSession?)
            true
        } else {
            reportFailure("confirm_timeout")
            false
        }
    }

    override fun mainComponent(): z13 {
        return (worker as InstanceProvider).get() as g33
    }

    /**
     * Requires the metadata map to be set first, otherwise it throws rather than creating one.
     */
    fun putMetadata(key: String, value: String) {
        val metadata = options as HashMap<Any?, Any?>?
        if (metadata != null) {
            metadata[key] = value
            return
        }
        throw IllegalStateException("Property \"autoMetadata\" has not been set")
    }

    fun build(): TransportEvent {
        // Each missing name carries a leading space, so all five absent gives "Missing required
        // properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata".
        var missing = if ((name as String?) == null) " transportName" else ""
        if ((backend as EncodedPayload?) == null) {
            missing = missing + " encodedPayload"
        }
        if ((eventMillis as Long?) == null) {
            missing = missing + " eventMillis"
        }
        if ((tracer as Long?) == null) {
            missing = missing + " uptimeMillis"
        }
        if ((options as HashMap<*, *>?) == null) {
            missing = missing + " autoMetadata"
        }
        if (missing.isEmpty()) {
            // Only the first five values are required; the rest are passed on even when null.
            return TransportEvent(
                name as String?,
                config as Int?,
                backend as EncodedPayload?,
                eventMillis as Long?,
                tracer as Long?,
                options as HashMap<*, *>?,
                dispatcher as Int?,
                session as String?,
                worker as ByteArray?,
                pending as ByteArray?,
            )
        }
        throw IllegalStateException("Missing required properties:" + missing)
    }

    fun reportFailure(reason: String) {
        val eventSender = backend as DiagnosticEventSender
        val tags = Collections.singletonMap("reason", reason)
        DiagnosticEvents.send(eventSender, "native_show_display_recovery_failure", tags = tags, session = session as AdSession?)
    }

    fun createIntent(context: Context, flags: Int): Intent {
        val intent = Intent(context, FullScreenWebViewDisplay::class.java)
        intent.putExtra("opportunityId", name as String?)
        val showOptions = (options as ShowOptions).values
        if (showOptions != null) {
            intent.putExtra("showOptions", JSONObject(showOptions).toString())
        }
        intent.addFlags(flags)
        // The current orientation value is narrowed to Int, dropping any fraction.
        intent.putExtra("orientation", ((tracer as AdPlayerState).orientation.current() as Number).toInt())
        intent.putExtra("isRecoveryReattach", true)
        return intent
    }

    /**
     * Returns true to every caller while an earlier destroy still holds the flag, else the Boolean
     * outcome of recovery.
     */
    suspend fun destroyDisplay(skipRecovery: Boolean): Serializable {
        val destroyed = worker as AtomicBoolean
        if (!destroyed.compareAndSet(false, true)) {
            return true
        }
        return try {
            DiagnosticEvents.send(
                backend as DiagnosticEventSender,
                "native_show_display_external_destroy",
                session = session as AdSession?,
            )
            // Reading the service's task-removed flag also resets it, so a removal is reported to
            // one recovery attempt only.
            val taskRemoved = AdTaskRemovalDetectionService.a.getAndSet(false)
            // After a failed or skipped recovery the flag stays set, so later calls return true
            // without sending events.
            val recovered = if (skipRecovery) false else recoverDisplay(taskRemoved)
            // Clear the flag once recovery succeeded.
            if (recovered) {
                destroyed.set(false)
            }
            recovered
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels; any other error counts as a
            // failed recovery.
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The lock on options keeps concurrent callers from starting two preparations.
     */
    fun prepareAsync(transform: FutureTransform, executor: Executor): ListenableFuture<*> {
        val prepared: ListenableFuture<*> = synchronized(options!!) {
            val cached = pending as ListenableFuture<*>?
            if (cached != null && cached.isDone) {
                try {
                    // getDone rethrows a failure as ExecutionException; a successful result is
                    // left cached for reuse.
                    FutureUtils.getDone(pending as ListenableFuture<*>)
                } catch (e: ExecutionException) {
                    // A failed preparation is dropped so that it runs again.
                    pending = null
                }
            }
            if ((pending as ListenableFuture<*>?) == null) {
                // Created only when nothing is cached or the cached one failed, on the dispatcher
                // executor.
                pending = FutureUtils.detachCancellation(
                    (worker as TaskRunner).submit(TracePropagation.wrap(PrepareCallable(this)), dispatcher as BackgroundExecutor)
                )
            }
            pending as ListenableFuture<*>
        }
        // Every call submits a new ChainedCallable holding the shared prepared future, the
        // caller's transform and executor, run on DirectExecutor.
        return (worker as TaskRunner).submit(
            TracePropagation.wrap(ChainedCallable(this, prepared, transform, executor, 1)),
            DirectExecutor.INSTANCE,
        )
    }

    @Throws(IOException::class)
    fun read(uri: Uri): MessageData {
        val serializer = config as MessageSerializer
        val fileName = name as String?
        val storage = backend as FileStorage
        try {
            try {
                Tracer.beginSpan("Read $fileName", TraceAccess.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS).use {
                    // The parser comes from the serializer's default message and parses with its
                    // registry.
                    val parsed = ReadStreams.open(storage.open(uri)).use { stream ->
                        (serializer.defaultMessage.invokeOperation(7) as DefaultMessageParser).parse(stream, serializer.registry)
                    }
                    return parsed
                }
            } catch (e: FileNotFoundException) {
                // A missing file reads as the default message; a file that exists but cannot be opened is an error.
                val file = storage.open(uri)
                // Opened again here because the handle from the failed try is not kept.
                if (file.backend.exists(file.path)) {
                    throw e
                }
                return serializer.defaultMessage
            }
        } catch (e: IOException) {
            // Every IOException, including the rethrown FileNotFoundException, leaves wrapped with
            // the storage, uri and file name.
            throw StorageErrors.wrap(storage, uri, e, fileName)
        }
    }

    @Throws(IOException::class)
    fun write(uri: Uri, message: Any?) {
        val fileName = name as String?
        val storage = backend as FileStorage
        // The message goes to a temporary file first and replaces the target by a rename.
        val tempUri = uri.buildUpon().path(uri.path.toString() + ".tmp").build()
        try {
            Tracer.beginSpan("Write $fileName", TraceAccess.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS).use {
                try {
                    val sync = SyncableOutput()
                    val syncs = arrayOf(sync)
                    val tempFile = storage.open(tempUri)
                    val streams = tempFile.wrapOutput(tempFile.backend.openForWrite(tempFile.path))
                    syncs[0].attach(streams)
                    val stream = streams[0] as OutputStream
                    stream.use {
                        (message as MessageData).writeTo(stream)
                        // Without a file handle the data cannot reach disk, so the write is
                        // abandoned before the rename.
                        if ((sync.fileHandle as FileHandle?) == null) {
                            throw zzsk("Cannot sync underlying stream")
                        }
                        (sync.stream as OutputStream).flush()
                        (sync.fileHandle as FileHandle).output.fd.sync()
                    }
                } catch (e: IOException) {
                    throw StorageErrors.wrap(storage, uri, e, fileName)
                }
            }
            val from = storage.open(tempUri)
            val to = storage.open(uri)
            val fileBackend = from.backend
            // The rename needs both paths on one backend object, compared by identity.
            if (fileBackend !== to.backend) {
                throw zzsk("Cannot rename file across backends")
            }
            fileBackend.rename(from.path, to.path)
        } catch (e: IOException) {
            // On any failure a temporary file that exists is deleted; a delete error is attached
            // as suppressed and the original exception is thrown.
            val tempFile = storage.open(tempUri)
            if (tempFile.backend.exists(tempFile.path)) {
                try {
                    val staleFile = storage.open(tempUri)
                    staleFile.backend.delete(staleFile.path)
                } catch (deleteError: IOException) {
                    e.addSuppressed(deleteError)
                }
            }
            throw e
        }
    }

    override fun supportComponent(): fg1 {
        return (options as InstanceProvider).get() as fg1
    }
}

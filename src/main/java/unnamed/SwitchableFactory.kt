/*
 * Gathers many single-method interfaces into one class whose kind value picks the behaviour of
 * get, create and getFlag, while the other overrides do not depend on kind. The companion keeps
 * prebuilt instances for several kinds and holds standalone helpers. These helpers lock a file
 * with retries, build a data store whose coordinator depends on whether a native library loads,
 * produce default crash settings, and ensure a parent directory exists. They also handle protobuf
 * message internals: making a repeated field list mutable, skipping unknown fields, including
 * nested groups, into an unknown-field set, and getting that set.
 */
package unnamed

import android.os.Build
import com.google.android.gms.internal.firebase_auth_api.zzamd
import com.google.firebase.iid.Registrar
import com.google.firebase.perf.config.RemoteConfigManager
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ProxySelector
import java.nio.file.attribute.FileAttribute
import java.util.Arrays

class SwitchableFactory(
    val kind: Int
) : InstanceProvider, EnumLookup, AsciiMarshaller, SettingsParser, ComponentCreator, ByteSlicer, ByteWriter, FlagSupplier, ValueSource, ByteArrayAdapter {

    /**
     * The module argument is not used; this always makes a kind-12 instance, whose get returns the
     * remote config manager.
     */
    constructor(module: ConfigModule) : this(12)

    override fun get(): Any? {
        // Kind 12 returns the RemoteConfigManager singleton after a null check, and every other
        // kind returns the default ProxySelector.
        return when (kind) {
            12 -> {
                val instance = RemoteConfigManager.getInstance()
                NullChecks.checkNotNullReturn(instance)
                instance
            }
            else -> {
                ProxySelector.getDefault()
            }
        }
    }

    override fun findByNumber(number: Int): Any? {
        val value = ads_mobile_sdk.g20.a(number)
        // When the lookup returns null for an unknown number, UNRECOGNIZED is returned, so the
        // result is never null.
        return value ?: ads_mobile_sdk.g20.UNRECOGNIZED
    }

    override fun encode(value: Any?): ByteArray {
        val integer = value as Int
        throw UnsupportedOperationException()
    }

    override fun slice(offset: Int, bytes: ByteArray, length: Int): ByteArray? {
        // The end index is exclusive, so exactly length bytes are copied, e.g. offset 2 and length
        // 3 give bytes[2..4]; when offset + length goes past the array, copyOfRange pads the
        // result with zero bytes.
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    override fun writeTo(buffer: ByteSink, length: Int, value: Any?, offset: Int): Int {
        buffer.putBytes(offset, value as ByteArray, length)
        // Returns the position just after the written bytes so that the next write can start
        // there.
        return offset + length
    }

    override fun parseSettings(timeSource: SampleFunction, json: JSONObject): CrashSettings? {
        // The JSON is ignored and the defaults are always returned.
        return defaultSessionConfig(timeSource)
    }

    override fun create(container: TaskResultHolder): Any? {
        return when (kind) {
            // Kind 2 delegates to the Registrar's component lambda, and every other kind wraps the
            // container's ExternalDependency.
            2 -> Registrar.`_lambda$getComponents$1$Registrar`(container)
            else -> DependentComponent(container.getDependency(ExternalDependency::class.java))
        }
    }

    // Reads a three-digit status code from its ASCII digits.
    override fun parse(bytes: ByteArray): Any? {
        if (bytes.size < 3) {
            // Fewer than three bytes cannot hold the code; the message includes the bytes decoded
            // as text.
            throw NumberFormatException("Malformed status code ".plus(String(bytes, TextEncoding.CHARSET)))
        }
        // Each digit is its byte minus 48 (ASCII '0'), e.g. "404" gives 400, then 0*10 + 400 =
        // 400, then 4 + 400 = 404; any bytes after the third are ignored.
        val hundreds = (bytes[0] - 48) * 100
        val tensAndHundreds = (bytes[1] - 48) * 10 + hundreds
        return bytes[2] - 48 + tensAndHundreds
    }

    override fun getFlag(): Any? {
        // Kind 25 returns a Boolean, kinds 26 and 27 return long flags narrowed to Int with
        // defaults of 100000 and 5, and every other kind returns the string flag.
        return when (kind) {
            25 -> {
                val holder = FlagHolder.INSTANCE.supplier.current as BooleanFlags
                val booleanValue = BooleanFlags.ENABLED.get() as Boolean
                booleanValue
            }
            26 -> {
                val flagList = FlagRegistry.ALL
                FlagDefaults.SUPPLIER.get()
                (FlagFactory.INSTANCE.longFlag(20, "measurement.store.max_stored_events_per_app", 100000L).get() as Long).toInt()
            }
            27 -> {
                val flagList = FlagRegistry.ALL
                FlagDefaults.SUPPLIER.get()
                (FlagFactory.INSTANCE.longFlag(46, "measurement.sgtm.upload.batches_retrieval_limit", 5L).get() as Long).toInt()
            }
            else -> {
                val flagList = FlagRegistry.ALL
                FlagDefaults.SUPPLIER.get()
                FlagFactory.INSTANCE.stringFlag(7, "measurement.config.url_authority", "app-measurement.com").get() as String
            }
        }
    }

    companion object {
        var primaryInstance: SwitchableFactory? = null
        var secondaryInstance: SwitchableFactory? = null
        /**
         * Shared instances, one for each of these kinds, so callers need not build their own.
         */
        val kindTwo = SwitchableFactory(2)
        val kindFour = SwitchableFactory(4)
        val kindFive = SwitchableFactory(5)
        val kindSix = SwitchableFactory(6)
        val kindSeven = SwitchableFactory(7)
        val kindTwentyThree = SwitchableFactory(23)
        val kindTwentyFive = SwitchableFactory(25)
        val kindTwentySix = SwitchableFactory(26)
        val kindTwentySeven = SwitchableFactory(27)
        val kindTwentyNine = SwitchableFactory(29)

        // Retries with doubling waits while locking reports a deadlock, then makes a last plain attempt.
        suspend fun lockFileWithRetry(stream: FileOutputStream): Any? {
            // Waits double from 10 ms while they stay at or under 60000, so there are 13 waits (10
            // up to 40960 ms, about 82 s in total) before the final attempt.
            var waitMs: Long = 10
            while (waitMs <= 60000) {
                try {
                    // Takes an exclusive lock over the whole file, from position 0 with the
                    // largest possible size.
                    val lock = stream.getChannel().lock(0, Long.MAX_VALUE, false)
                    return lock
                } catch (e: IOException) {
                    val message = e.message
                    if (message != null && Strings.contains(message, "Resource deadlock would occur", false)) {
                        Delays.delay(waitMs)
                        waitMs *= 2
                    } else {
                        // Only the deadlock message leads to a retry; any other IOException ends
                        // the attempts at once.
                        throw e
                    }
                }
            }
            // The last attempt is not caught, so a deadlock that still remains is thrown to the
            // caller.
            return stream.getChannel().lock(0, Long.MAX_VALUE, false)
        }

        fun createSharedDataStore(serializer: StoreSerializer, errorHandler: StoreErrorHandler, scope: StoreScope, fileProducer: Provider3): DataStoreInstance {
            val emptyMigrations = EmptyListHolder.INSTANCE
            try {
                // If the native library loads, storage gets a coordinator tied to the scope; if
                // loading fails with a link or security error, the local coordinator is used
                // instead. Every path adds the same single migration task built over an empty
                // list.
                System.loadLibrary("datastore_shared_counter")
            } catch (e: UnsatisfiedLinkError) {
                val storage = FileStorageBackend(serializer, CoordinatorProviders.LOCAL, fileProducer)
                val initTask = MigrationTask(emptyMigrations, null, 16)
                return DataStoreInstance(storage, ListUtils.singletonOf(initTask), errorHandler, scope)
            } catch (e: SecurityException) {
                val storage = FileStorageBackend(serializer, CoordinatorProviders.LOCAL, fileProducer)
                val initTask = MigrationTask(emptyMigrations, null, 16)
                return DataStoreInstance(storage, ListUtils.singletonOf(initTask), errorHandler, scope)
            }
            val storage = FileStorageBackend(serializer, ScopedCoordinator(scope, 5), fileProducer)
            val initTask = MigrationTask(emptyMigrations, null, 16)
            return DataStoreInstance(storage, ListUtils.singletonOf(initTask), errorHandler, scope)
        }

        fun defaultSessionConfig(timeSource: SampleFunction): CrashSettings? {
            val limits = SessionLimits(0.toByte(), 8, 6)
            val flags = FeatureFlags(true, false, false, 0)
            // The settings expire one hour (3600000 ms) after the current time.
            val expiresAt = System.currentTimeMillis() + 3600000
            return CrashSettings(expiresAt, limits, flags, 10.0, 1.2, 60)
        }

        fun ensureParentDirectory(file: File) {
            val parentFile = file.parentFile
            if (parentFile != null) {
                // A plain file in the parent's place is deleted only when it is named
                // firebaseSessions; if deletion fails, the failure is reported and no directory is
                // created.
                if (parentFile.exists() && !parentFile.isDirectory()) {
                    if (Equality.areEqual(parentFile.getName(), "firebaseSessions")) {
                        if (!parentFile.delete()) {
                            FileErrors.report(parentFile, "Failed to delete conflicting file: ")
                            return
                        }
                    }
                }
                if (!parentFile.isDirectory()) {
                    // On API 26 and above, NIO createDirectories is used and its failure becomes
                    // an IOException. Older versions use mkdirs and report only if the path is
                    // still not a directory, so a directory made meanwhile counts as success.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            val path = parentFile.toPath()
                            val attributes = arrayOfNulls<FileAttribute<*>>(0)
                            FileHelpers.createDirectories(path, attributes)
                        } catch (e: Exception) {
                            throw IOException("Failed to create directory: $parentFile", e)
                        }
                    } else if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                        FileErrors.report(parentFile, "Failed to create directory: ")
                    }
                }
            }
        }

        fun mutableListAt(offset: Long, message: Any?): ProtoList<*> {
            // The list is read straight from the message at the field offset. An immutable list is
            // replaced by a copy with room for 10 when empty or twice its size otherwise (4 gives
            // 8), and the copy is written back so that later additions land in the message.
            var list = UnsafeAccess.getObject(offset, message) as ProtoList<*>
            if (!(list as BaseProtoList<*>).isMutable) {
                val size = list.size
                list = list.withCapacity(if (size == 0) 10 else size + size)
                UnsafeAccess.putObject(offset, message, list)
            }
            return list
        }

        fun skipUnknownField(depth: Int, reader: FieldReader, target: Any?): Boolean {
            val tag = reader.tag
            val input = reader.input as CodedReader
            // The tag holds the field number above its low 3 bits, which give the protobuf wire
            // type, e.g. tag 26 is field 3 with wire type 2; each case stores its value under the
            // field number joined with the same wire type.
            val fieldNumber = tag ushr 3
            val wireType = tag and 7
            return when (wireType) {
                0 -> {
                    reader.requireWireType(0)
                    val value = input.readInt64()
                    (target as UnknownFields).storeField(fieldNumber shl 3, value)
                    true
                }
                1 -> {
                    reader.requireWireType(1)
                    val value = input.readFixed64()
                    (target as UnknownFields).storeField((fieldNumber shl 3) or 1, value)
                    true
                }
                2 -> {
                    val bytes = reader.readBytes()
                    (target as UnknownFields).storeField((fieldNumber shl 3) or 2, bytes)
                    true
                }
                3 -> {
                    val group = UnknownFields.create()
                    val fieldTagBase = fieldNumber shl 3
                    val endTag = fieldTagBase or 4
                    val nextDepth = depth + 1
                    // Nesting is capped at 100 levels so that deeply nested groups cannot recurse
                    // without bound.
                    if (nextDepth >= 100) {
                        throw zzamd("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
                    }
                    // Reads fields into the group until input ends (nextTag returns Int.MAX_VALUE)
                    // or a nested call returns false on reaching an end-group tag.
                    while (reader.nextTag() != Int.MAX_VALUE && skipUnknownField(nextDepth, reader, group)) {
                        // reads the group's fields until its end tag
                    }
                    // The last tag read must be this field's end-group tag, which also rejects
                    // input that ends inside the group.
                    if (endTag != reader.tag) {
                        throw zzamd("Protocol message end-group tag did not match expected tag.")
                    }
                    // The group is made immutable before it is stored in the parent.
                    if (group.mutable) {
                        group.mutable = false
                    }
                    (target as UnknownFields).storeField(fieldTagBase or 3, group)
                    true
                }
                4 -> {
                    // An end-group tag at depth 0 has no open group to close; deeper down,
                    // returning false ends the caller's group loop.
                    if (depth == 0) {
                        throw zzamd("Protocol message end-group tag did not match expected tag.")
                    }
                    false
                }
                5 -> {
                    reader.requireWireType(5)
                    val value = input.readFixed32()
                    (target as UnknownFields).storeField(5 or (fieldNumber shl 3), value)
                    true
                }
                else -> {
                    // Wire types 6 and 7 are not defined by protobuf, so they are rejected.
                    throw zzamd.a()
                }
            }
        }

        fun getUnknownFields(message: Any?): UnknownFields {
            val generated = message as GeneratedMessage
            var unknownFields = generated.unknownFields
            // EMPTY is a shared sentinel, so it is replaced by a new set stored on the message
            // before anything is added to it.
            if (unknownFields === UnknownFields.EMPTY) {
                unknownFields = UnknownFields.create()
                generated.unknownFields = unknownFields
            }
            return unknownFields
        }
    }
}

/*
 * Collects many unrelated callbacks and utilities in one class. The instance implements a set of
 * interfaces whose methods mostly return fixed values or casts, while the kind field picks which
 * configuration flag getFlagValue reads. The companion holds shared preset instances and helpers
 * for editing ad URLs, hashing the device identifier, extracting regex groups and wrapping values
 * as evaluation results. The logging helpers all go through isLoggable, so warnings are written
 * whenever reached, while debug and verbose messages appear only when the tag is enabled.
 */
package unnamed

import ads_mobile_sdk.ErrorReporting
import ads_mobile_sdk.FailureResult
import ads_mobile_sdk.SdkState
import ads_mobile_sdk.SuccessResult
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.webkit.PrefetchException
import androidx.webkit.PrefetchNetworkException
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.Locale
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.chromium.support_lib_boundary.PrefetchOperationCallbackBoundaryInterface

/**
 * kind is only read by getFlagValue. Values 26, 27 and 28 select specific flags, and every other
 * value, including the 17 set by the secondary constructor, takes the default branch.
 */
class SdkHelper(
    val kind: Int,
) : Transformer,
    StringLookup,
    EnumValueMap,
    SuccessContinuation<Void?, Boolean>,
    OpenHelperFactory,
    PrefetchOperationCallbackBoundaryInterface,
    EngineFactory,
    FlagSupplier,
    SdkComponent {
    constructor(so: SizedEnumMap) : this(17)

    companion object {
        // These preset instances are created once with the companion and shared by every caller
        // that uses them.
        val VARIANT_1 = SdkHelper(1)
        val VARIANT_2 = SdkHelper(2)
        val VARIANT_3 = SdkHelper(3)
        val VARIANT_4 = SdkHelper(4)
        val VARIANT_5 = SdkHelper(5)
        val VARIANT_6 = SdkHelper(6)
        val VARIANT_7 = SdkHelper(7)
        val VARIANT_25 = SdkHelper(25)
        val VARIANT_26 = SdkHelper(26)
        val VARIANT_27 = SdkHelper(27)
        val VARIANT_28 = SdkHelper(28)
        val VARIANT_29 = SdkHelper(29)

        // Inserts "ms=<value>&" just before the adurl parameter so that ms comes ahead of it. For
        // example, "p?a=1&adurl=z" with value "v" becomes "p?a=1&ms=v&adurl=z". If no adurl
        // parameter is present, ms is appended as a normal query parameter instead.
        fun appendMsParam(
            adUrlString: Uri,
            msParamValue: String,
        ): Uri {
            val stringUrl = adUrlString.toString()
            val paramValue = "&adurl"
            // "&adurl" is searched first, and "?adurl=" only when it is absent. This covers adurl
            // both as a later parameter and as the first one.
            var paramStartIndex = stringUrl.indexOf(paramValue)
            if (paramStartIndex == -1) {
                val paramValue2 = "?adurl="
                paramStartIndex = stringUrl.indexOf(paramValue2)
            }
            if (paramStartIndex != -1) {
                // Parameter exists, prepend ms before it
                val nextParamStartIndex = paramStartIndex + 1
                val modifiedUrlWithMs =
                    StringBuilder(stringUrl.length + msParamValue.length + 4)
                        .append(stringUrl.substring(0, nextParamStartIndex))
                        .append("ms=")
                        .append(msParamValue)
                        .append("&")
                        .append(stringUrl.substring(nextParamStartIndex))
                        .toString()

                return Uri.parse(modifiedUrlWithMs)
            } else {
                // Parameter doesn't exist, append it
                val newUrl = adUrlString.buildUpon().appendQueryParameter("ms", msParamValue).build()
                return newUrl
            }
        }

        // Returns the cached hash when one exists. Otherwise it computes the MD5 hex of
        // ANDROID_ID, or the fixed fallback when a fixed id is required or ANDROID_ID is null or
        // empty, then caches the result.
        fun getAndroidIdHash(context: Context): String? {
            val cachedHash = SdkState.cachedDeviceIdHash.get() as String?
            if (cachedHash != null) {
                return cachedHash
            }
            val defaultHash = "B3EEABB8EE11C2BE770B684D95219ECB"
            val androidIdHash =
                if (DeviceChecks.shouldUseFixedId()) {
                    defaultHash
                } else {
                    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    if (androidId.isNullOrEmpty()) {
                        defaultHash
                    } else {
                        md5Hex(androidId)
                    }
                }
            SdkState.cachedDeviceIdHash.set(androidIdHash)
            // The value is read back from the cache after it is stored, so the caller receives
            // whatever the cache holds at that moment.
            return SdkState.cachedDeviceIdHash.get() as String?
        }

        fun hasPermission(
            context: Context,
            permission: String,
        ): Boolean = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        // Returns the first capture group of the first match that is not blank. For example,
        // pattern "(a)?(b)" on "b" has an empty group 1, so "b" is returned. It returns null when
        // there is no match, no capture groups, or all groups are blank.
        fun findFirstGroup(
            pattern: String,
            input: String,
        ): String? {
            val matchResult = Regex(pattern).find(input)

            if (matchResult != null) {
                val groups = matchResult.groupValues
                if (groups.size >= 2) {
                    // Iterate over the groups from index 1.
                    for (index in 1 until groups.size) {
                        // Find the first non-blank group.
                        val group = groups[index]

                        if (!group.isBlank()) {
                            return group
                        }
                    }
                }
            }

            return null
        }

        fun fromBoolean(value: Boolean): EvaluateResultValue =
            if (value) {
                EvaluateResult.TRUE
            } else {
                EvaluateResult.FALSE
            }

        fun extractFirstMatch(responseBody: String): String? {
            val matchResult =
                SdkState.firstGroupPattern.find(responseBody)
            // Yields null when the shared pattern finds no match or when group 1 did not take part
            // in the match.
            return matchResult?.groups?.get(1)?.value
        }

        fun md5Hex(input: String): String? {
            // The digest is attempted at most twice. If MD5 is unavailable on both attempts, null
            // is returned.
            for (i in 0 until 2) {
                // Tried a second time if MD5 is unavailable.
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(input.toByteArray(Charsets.UTF_8))
                    // BigInteger with signum 1 treats the digest as positive, and "%032X" pads it
                    // to 32 uppercase hex digits. Without the padding, a digest starting with 0x0A
                    // would print only 31 digits.
                    return String.format(Locale.US, "%032X", BigInteger(1, digest.digest()))
                } catch (ex: NoSuchAlgorithmException) {
                    continue
                }
            }
            return null
        }

        fun fromDouble(value: Double): EvaluateResultValue {
            val doubleField =
                ValueProto.newBuilder().apply { setDoubleValue(value) }.build() as ValueProto
            return EvaluateResultValue(doubleField)
        }

        fun createLinePath(
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
        ): Path =
            Path().apply {
                moveTo(startX, startY)
                lineTo(endX, endY)
            }

        fun fromList(value: List<*>): EvaluateResultValue = EvaluateResultValue(ValueProtos.toListValue(value))

        fun fromLong(value: Long): EvaluateResultValue {
            val longField =
                ValueProto.newBuilder().apply { setLongValue(value) }.build() as ValueProto
            return EvaluateResultValue(longField)
        }

        fun fromIntAndLong(
            intPart: Int,
            longPart: Long,
        ): EvaluateResult =
            try {
                // An IllegalArgumentException from building the message is turned into the INVALID
                // error result instead of propagating.
                val message = ValueProtos.buildMessage(intPart, longPart)
                val messageField =
                    ValueProto.newBuilder().apply { setMessageValue(message) }.build() as ValueProto
                EvaluateResultValue(messageField)
            } catch (ex: IllegalArgumentException) {
                EvaluateResultError.INVALID
            }
    }

    override fun buildRequest(bj: ConfigurationHolder) =
        RoomDatabaseOpenHelper(
            bj.context as Context?,
            bj.name as String?,
            bj.factory as OpenHelperCallback?,
            bj.callback,
            bj.version,
        )

    /**
     * Returns the argument cast to a nullable ByteArray. Any other non-null type throws
     * ClassCastException.
     */
    override fun apply(o: Any?): Any? = o as ByteArray?

    suspend fun runWithTimeout(
        timeoutMillis: Long,
        block: suspend () -> Any?,
    ): Any? =
        try {
            // Only a timeout raised by this withTimeout is caught. It becomes a FailureResult with
            // code 1 and is reported with strict mode switched off. Other exceptions, including
            // cancellation of the caller, propagate unchanged.
            SuccessResult(
                withTimeout(timeoutMillis) { block() },
            )
        } catch (ex: TimeoutCancellationException) {
            val result = FailureResult(ex, 1)
            val reporter = ErrorReporting.getReporter()
            reporter.options().strict = false
            reporter.report(ex)
            result
        }

    override fun lookupValue(
        key: String,
        defaultValue: String,
    ): String? = null

    override fun getSignatureInstance(
        algorithm: String,
        provider: Provider?,
    ): Any? =
        if (provider == null) {
            // A null provider falls back to the default provider lookup for the algorithm.
            Signature.getInstance(algorithm)
        } else {
            Signature.getInstance(algorithm, provider)
        }

    override fun getSupportedFeatures(): Array<String> = arrayOf("PREFETCH_WITH_CALLBACK_RESULT_V1")

    fun getScaleFactor(f: Float) = 1.0f

    /**
     * Levels from INFO up always pass because Log.INFO is lower than WARN and ERROR. DEBUG and
     * VERBOSE pass only when the tag is enabled for that level.
     */
    fun isLoggable(level: Int): Boolean = Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)

    suspend fun fetchInstallationInfo(firebaseInstallations: InstallationsApi): InstallationInfo {
        var firebaseInstallationId = ""
        var firebaseAuthToken = ""

        // The token is fetched before the installation id, and the two are awaited one after the
        // other. A failure in either is logged and leaves that field as an empty string, so the
        // result can hold two empty strings.
        try {
            firebaseAuthToken =
                ((firebaseInstallations as FirebaseInstallations).d().await() as InstallationToken).token
        } catch (error: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", error)
        }

        try {
            firebaseInstallationId =
                ((firebaseInstallations as FirebaseInstallations).c().await() as String?) ?: ""
        } catch (error: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", error)
        }

        return InstallationInfo(firebaseInstallationId, firebaseAuthToken)
    }

    fun logDebug(msg: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", msg, null)
        }
    }

    override fun onFailure(
        type: Int,
        errorMessage: String,
        interval: Int,
    ) {
        when (type) {
            1 -> {
                PrefetchNetworkException(errorMessage)
            }

            else -> {
                PrefetchException(errorMessage)
            }
        }
    }

    override fun onResult(resultCode: Int) {
        when (resultCode) {
            0 -> {
            }

            1 -> {
                PrefetchNetworkException("Duplicate prefetch request")
            }

            else -> {
                // Result codes other than 0 and 1 are reported through Checks.fail with a fixed
                // message.
                Checks.fail("Given type isn't defined.")
            }
        }
    }

    override fun onSuccess() {
    }

    /**
     * The incoming value is ignored, and an already-completed task holding true is returned.
     */
    override fun then(o: Void?): Task<Boolean> = Tasks.forResult(true)

    fun logVerbose(msg: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", msg, null)
        }
    }

    fun logWarning(
        msg: String,
        throwable: Exception?,
    ) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", msg, throwable)
        }
    }

    override fun getFlagValue(): Any? {
        when (kind) {
            26 -> {
                val registeredFlags = FlagRegistry.flags
                val config = FlagSupplierHolder.INSTANCE.delegate.value as ConfigFlags
                return ConfigFlags.stringFlag.get() as String?
            }

            27 -> {
                val registeredFlags = FlagRegistry.flags
                FlagState.current.get()
                // The default of 86400000 ms is 24 hours, and the upload interval below defaults
                // to 3600000 ms, which is 1 hour.
                return FlagFactory.INSTANCE.longFlag(
                    29,
                    "measurement.monitoring.sample_period_millis",
                    86400000L,
                ).get() as Long?
            }

            28 -> {
                val registeredFlags = FlagRegistry.flags
                FlagState.current.get()
                return FlagFactory.INSTANCE.longFlag(
                    65,
                    "measurement.upload.interval",
                    3600000L,
                ).get() as Long?
            }

            else -> {
                val registeredFlags = FlagRegistry.flags
                FlagState.current.get()
                // The long flag is narrowed with toInt, so the default 4L becomes 4. Values
                // outside the Int range would keep only their low 32 bits.
                return (
                    FlagFactory.INSTANCE.longFlag(
                        17,
                        "measurement.lifetimevalue.max_currency_tracked",
                        4L,
                    ).get() as Long
                ).toInt()
            }
        }
    }
}

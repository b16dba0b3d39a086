/*
 * Assembles an InitRequest message from identifiers, stored blobs, device hardware and state,
 * config extras and optional capabilities, all taken from the injected collaborators.
 * fillInRequest starts from an empty builder and sets the fields that do not change between
 * requests. It then calls fillDeviceInfo to add session, device state and identity fields.
 * wrapAndBuild runs only that second step over an existing request to refresh it. Both methods
 * pass a RequestWrapper, so fillDeviceInfo edits the same builder that the caller later builds,
 * and every field write calls copyOnWrite before a static setter on the builder's instance.
 */
package unnamed

import android.os.Build
import android.os.SystemClock
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects

/**
 * Several collaborators are cast to concrete types when used (ConfigRefImpl, KeyValueStore), so
 * passing a different implementation here fails with ClassCastException only when a request is
 * built, not at construction.
 */
class InitRequestBuilder(
    val sessionProvider: AdConfig,
    val configStore: ConfigRef,
    val environment: ClientInfoProvider,
    val gameConfigHolder: AdLoader2,
    val extrasLookup: BlobStorage,
    val extraSource: AdCache,
    val tokenHolder: TrackingService,
    val dispatcherHolder: EventLogger2,
    val capabilityReader: MediationTraitsValue,
    val gameIdProvider: InterceptorChain,
    val idProvider: AdSession2
) {
    /**
     * Its value is cast to Boolean in fillInRequest and written with InitRequest.setFlag; a
     * non-Boolean value throws there.
     */
    val boolFlag = LazyPreferences(ValueFactory(2))

    /**
     * Adds the fields that can change between requests: session data, volatile device state,
     * token, auid, stored blob, filtered data, user identifier and provider id. Each optional
     * field is either set or explicitly cleared, so when the builder came from an existing request
     * through wrapAndBuild, a value that is now absent does not linger from the old one.
     */
    suspend fun fillDeviceInfo(t: RequestWrapper) {
        val dm = sessionProvider.getSessionData()

        val builder = t.builder
        builder.copyOnWrite()
        InitRequest.setSessionData(builder.instance as InitRequest, dm)

        /**
         * Device Info Builder
         */
        val g1 = (t.builder.instance as InitRequest).getDeviceInfo()

        // Starts from the device info already on the request, so fields set by fillInRequest
        // (bundle id, model, memory and so on) survive and only the fields below are overwritten.
        val deviceBuilder = g1.toBuilder() as DeviceInfoBuilder
        val storage = environment.deviceStatus
        val carrier = storage.getTelephonyManager()
        // With no telephony manager, an empty operator is sent rather than null.
        val s1 = carrier?.networkOperator ?: ""
        deviceBuilder.copyOnWrite()
        DeviceInfo.setNetworkOperator(deviceBuilder.instance as DeviceInfo, s1)

        val context = AppContext.context
        // Falls back to -1 when the app context, its resources or its configuration is null;
        // otherwise the raw Configuration.uiMode bitmask is sent unchanged.
        val uiMode = if (context != null) {
            val resources = context.resources
            if (resources != null) {
                val configuration = resources.configuration
                if (configuration != null) {
                    configuration.uiMode
                } else {
                    -1
                }
            } else {
                -1
            }
        } else {
            -1
        }
        deviceBuilder.copyOnWrite()
        DeviceInfo.setUiMode(deviceBuilder.instance as DeviceInfo, uiMode.toLong())

        val s2 = storage.getBatteryLevel()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setBatteryLevel(deviceBuilder.instance as DeviceInfo, s2)
        val pct = storage.getBatteryStatus()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setBatteryStatus(deviceBuilder.instance as DeviceInfo, pct)
        // Boot time in seconds since the epoch
        val dataKey = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000
        // Example: currentTimeMillis 1,700,000,000,000 and elapsedRealtime 3,600,000 give
        // 1,699,996,400,000 / 1000 = 1,699,996,400 seconds; integer division drops the sub-second
        // part.
        deviceBuilder.copyOnWrite()
        DeviceInfo.setBootTime(deviceBuilder.instance as DeviceInfo, dataKey)
        val s3 = Locale.getDefault().toString()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setLanguage(deviceBuilder.instance as DeviceInfo, s3)

        /**
         * DeviceLocaleList
         *
         */
        fun getDeviceLocaleList(): String {
            val context = AppContext.context
            // Uses the configuration's locale list when context, resources and configuration are
            // all non-null; otherwise it falls back to every locale the JVM reports as available.
            val localeList = context?.resources?.configuration?.locales
            val locales = if (localeList != null) {
                MutableList(localeList.size()) { index ->
                    localeList.get(index).toString()
                }
            } else {
                val availableLocales = Locale.getAvailableLocales()
                MutableList(availableLocales.size) { index ->
                    availableLocales[index].toString()
                }
            }
            // Example: locales en_US and fr_FR join to "en_US,fr_FR".
            return locales.joinToString(",")
        }
        val dLocales = getDeviceLocaleList()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setLocaleList(deviceBuilder.instance as DeviceInfo, dLocales)

        // Connection Type
        val accessManager = storage.getConnectionType()
        // Only the wifi and cellular constants map to names; any other value is reported as
        // "none".
        val cTypes = when (accessManager) {
            ConnectionType.CONNECTION_TYPE_WIFI -> "wifi"
            ConnectionType.CONNECTION_TYPE_CELLULAR -> "cellular"
            else -> "none"
        }
        deviceBuilder.copyOnWrite()
        DeviceInfo.setConnectionType(deviceBuilder.instance as DeviceInfo, cTypes)

        val deviceInfo = deviceBuilder.build() as DeviceInfo

        t.builder.setDeviceInfo(deviceInfo)

        val token = environment.getToken()

        if (token != null) {
            builder.copyOnWrite()
            InitRequest.setToken(builder.instance as InitRequest, token)
        } else {
            builder.copyOnWrite()
            InitRequest.clearToken(builder.instance as InitRequest)
        }

        // The value is read from shared preferences by file name and key; a null or empty value
        // clears auid instead of sending an empty string.
        val auid = PreferencesReader.read("supersonic_shared_preferen", "auid") as String?
        if (!auid.isNullOrEmpty()) {
            builder.copyOnWrite()
            InitRequest.setAuid(builder.instance as InitRequest, auid)
        } else {
            builder.copyOnWrite()
            InitRequest.clearAuid(builder.instance as InitRequest)
        }

        val storedBlob = (configStore as ConfigRefImpl).loadStoredBlob()
        // An empty blob clears the field rather than being sent.
        if (!storedBlob.isEmpty()) {
            builder.copyOnWrite()
            InitRequest.setStoredBlob(builder.instance as InitRequest, storedBlob)
        } else {
            builder.copyOnWrite()
            InitRequest.clearStoredBlob(builder.instance as InitRequest)
        }

        val s4 = gameConfigHolder.loader
        val jso = s4.dataSource.getData()
        var jsonString: String? = null
        if (jso != null) {
            // Keeps only the keys named by the loader's filter; when the source has no data, the
            // field is cleared.
            jsonString = JsonFilter(jso, 14).filter(s4.filterHolder.filter.getKeys()).toString()
        }
        if (jsonString != null) {
            builder.copyOnWrite()
            InitRequest.setFilteredData(builder.instance as InitRequest, jsonString)
        } else {
            builder.copyOnWrite()
            InitRequest.clearFilteredData(builder.instance as InitRequest)
        }

        val uId: String? = UnityAds.getUserIdentifier()
        if (uId != null) {
            builder.copyOnWrite()
            InitRequest.setUserIdentifier(builder.instance as InitRequest, uId)
        } else {
            builder.copyOnWrite()
            InitRequest.clearUserIdentifier(builder.instance as InitRequest)
        }

        val s5 = idProvider.getId()

        if (s5 != null) {
            // The id string is converted with ViewConfig.copyFromUtf8 before it is set, because
            // the field takes that type rather than a String.
            val wd = ViewConfig.copyFromUtf8(s5)
            builder.copyOnWrite()
            InitRequest.setProviderId(builder.instance as InitRequest, wd)
        } else {
            builder.copyOnWrite()
            InitRequest.clearProviderId(builder.instance as InitRequest)
        }
    }

    /**
     * Builds a fresh request: identity, hardware, stored blobs and config extras first, then
     * optional entries, cache data, tracking token and capabilities, and finally the dynamic
     * fields from fillDeviceInfo. Because the builder is new, absent optional values are simply
     * skipped instead of cleared.
     */
    suspend fun fillInRequest(): InitRequest {
        val uq = InitRequest.newBuilder()
        val t = RequestWrapper(uq)

        val debug = boolFlag.value as Boolean
        uq.copyOnWrite()
        InitRequest.setFlag(uq.instance as InitRequest, debug)

        val deviceSource = environment.deviceInfoSource
        val gamerId = deviceSource.getIdentifier()

        val builder = t.builder
        builder.copyOnWrite()
        InitRequest.setIdentifier(builder.instance as InitRequest, gamerId)

        val id = environment.extraId

        if (id != null) {
            builder.copyOnWrite()
            InitRequest.setExtraId(builder.instance as InitRequest, id)
        }

        val repository = configStore as ConfigRefImpl
        // The data flow's current value is cast to ViewConfig; any other type throws
        // ClassCastException.
        val currentBlob = repository.dataFlow.getCurrent() as ViewConfig
        builder.copyOnWrite()
        InitRequest.setCurrentBlob(builder.instance as InitRequest, currentBlob)

        val deviceBuilder = DeviceInfo.newBuilder()

        val bVal = deviceSource.getBundleId()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setBundleId(deviceBuilder.instance as DeviceInfo, bVal)

        // A null Build field is sent as an empty string.
        val model = Build.MODEL ?: ""
        deviceBuilder.copyOnWrite()
        DeviceInfo.setModel(deviceBuilder.instance as DeviceInfo, model)

        val manufacturer = Build.MANUFACTURER ?: ""
        deviceBuilder.copyOnWrite()
        DeviceInfo.setManufacturer(deviceBuilder.instance as DeviceInfo, manufacturer)

        val release = Build.VERSION.RELEASE ?: ""
        deviceBuilder.copyOnWrite()
        DeviceInfo.setOsVersion(deviceBuilder.instance as DeviceInfo, release)

        // Memory and storage sizes accept any boxed number and are widened with toLong; for
        // example, an Int 4096 becomes 4096L.
        val bt = (deviceSource.memorySize.value as Number).toLong()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setMemorySize(deviceBuilder.instance as DeviceInfo, bt)

        val s2B = (deviceSource.storageSize.value as Number).toLong()
        deviceBuilder.copyOnWrite()
        DeviceInfo.setStorageSize(deviceBuilder.instance as DeviceInfo, s2B)

        val cpuModel = deviceSource.cpuModel.value as String
        deviceBuilder.copyOnWrite()
        DeviceInfo.setCpuModel(deviceBuilder.instance as DeviceInfo, cpuModel)

        // This must come before fillDeviceInfo, because setting device info afterwards would
        // replace the dynamic fields that method merges into this object.
        builder.setDeviceInfo(deviceBuilder.build() as DeviceInfo)

        val rby = repository.loadExtraBlob()
        if (!rby.isEmpty()) {
            builder.copyOnWrite()
            InitRequest.setExtraBlob(builder.instance as InitRequest, rby)
        }

        // Installation and mega session ids are read from metadata and converted with
        // ViewConfig.copyFromUtf8; a missing key leaves the field unset.
        val ins = repository.metadata.getString("unity_connect.installation_id")
        if (ins != null) {
            val wByte = ViewConfig.copyFromUtf8(ins)
            builder.copyOnWrite()
            InitRequest.setInstallationId(builder.instance as InitRequest, wByte)
        }

        val ms = repository.metadata.getString("unity_connect.mega_session_id")
        if (ms != null) {
            val wbString = ViewConfig.copyFromUtf8(ms)
            builder.copyOnWrite()
            InitRequest.setMegaSessionId(builder.instance as InitRequest, wbString)
        }

        val userIdKey = deviceSource.getUserId()
        if (!userIdKey.isNullOrEmpty()) {
            builder.copyOnWrite()
            InitRequest.setUserId(builder.instance as InitRequest, userIdKey)
        }

        // blob
        val ro = repository.initConfig
        if (ro != null) {
            val extras = ro.extras
            if (extras != null) {
                // Copies the extras so that removing the blob key does not change the repository's
                // own map. The blob goes to its own field, and the remaining entries go into the
                // extras map, where putAll overwrites any key already present.
                val map = LinkedHashMap(extras)
                val blob = map.remove("uads_init_blob") as String?
                if (blob != null) {
                    t::uadsInitBlob.set(ViewConfig.copyFromUtf8(blob))
                }
                Collections.unmodifiableMap((builder.instance as InitRequest).getExtrasMap())
                builder.copyOnWrite()
                InitRequest.getMutableExtrasMap(builder.instance as InitRequest).putAll(map)
            }
        }

        val entries = EntryList(
            Objects.requireNonNull(
                Collections.unmodifiableList((builder.instance as InitRequest).getEntriesList())
            )
        )
        // Entries are read only when the feature flag is on, and then on the holder's dispatcher
        // via withContext, which suspends this call until they return. addAllEntries appends to
        // any entries already present.
        val loadedEntries = if (!dispatcherHolder.featureFlag.isEnabled()) {
            emptyList()
        } else {
            withContext(dispatcherHolder.dispatcher) {
                dispatcherHolder.readEntries()
            }
        }
        builder.copyOnWrite()
        InitRequest.addAllEntries(builder.instance as InitRequest, loadedEntries)

        // Fallback for the blob: the stored value is used only when config extras did not supply
        // one, so the extras value wins when both exist. A stored value that is not a String is
        // ignored through the safe cast.
        if (!(builder.instance as InitRequest).hasUadsInitBlob()) {
            val stored = (extrasLookup.store as KeyValueStore).get(extrasLookup.key as String) as? String
            if (stored != null) {
                t::uadsInitBlob.set(ViewConfig.copyFromUtf8(stored))
            }
        }

        // shouldLoadCache is evaluated on the request built so far, so it sees every field set
        // above.
        if ((builder.instance as InitRequest).shouldLoadCache()) {
            val x = extraSource.load()
            if (x != null) {
                builder.copyOnWrite()
                InitRequest.setCacheData(builder.instance as InitRequest, x)
            }
        }

        if (repository.getConfiguration().getFeatureSettings().isEnabled()) {
            // The tracking token is read only when the configuration's feature settings are
            // enabled, and it is sent only if non-null.
            val trackingToken = tokenHolder.token.value as String?
            if (trackingToken != null) {
                builder.copyOnWrite()
                InitRequest.setTrackingToken(builder.instance as InitRequest, trackingToken)
            }
        }

        // Capability reporting resolves in two steps. The raw value is parsed with
        // toBooleanStrictOrNull, which accepts only exactly "true" or "false"; anything else, such
        // as "TRUE" or "1", or a missing value falls through to the stored JSONObject. Example:
        // raw "yes" gives null, and then a stored {"reportCapabilities": true} gives true.
        var result: Boolean? = null
        val mvw = capabilityReader.getRawValue("reportCapabilities")
        if (mvw != null) {
            result = mvw.toBooleanStrictOrNull()
        }

        if (result == null) {
            val ks = (capabilityReader.store as KeyValueStore).get(capabilityReader.key as String) as? JSONObject

            // optBoolean yields false for a value that is neither a boolean nor a "true"/"false"
            // string. A missing key, or a store that does not hold a JSONObject, leaves the result
            // null.
            result = if (ks != null && ks.has("reportCapabilities")) {
                ks.optBoolean("reportCapabilities")
            } else {
                null
            }
        }

        // Only an explicit true attaches capabilities; false and null both skip it.
        if (result == true) {
            val internalData = PlatformSpecific.newBuilder()

            val cbInfo = gameIdProvider.capabilities.value as CapabilitiesMessage
            internalData.copyOnWrite()
            PlatformSpecific.setCapabilities(internalData.instance as PlatformSpecific, cbInfo)

            val state = internalData.build() as PlatformSpecific
            builder.copyOnWrite()
            InitRequest.setCapabilities(builder.instance as InitRequest, state)
        }

        val cVal2 = deviceSource.serverId.value as String
        // An empty server id is skipped, so the field stays unset.
        if (cVal2.isNotEmpty()) {
            builder.copyOnWrite()
            InitRequest.setServerId(builder.instance as InitRequest, cVal2)
        }

        // Runs last so the dynamic fields are merged into the device info assembled above, and
        // token, auid and the similar fields are set or cleared on the fresh builder.
        fillDeviceInfo(t)
        return t.builder.build() as InitRequest
    }

    /**
     * Refreshes an existing request. It keeps the input's other fields and reruns only
     * fillDeviceInfo, whose set-or-clear steps replace or remove each dynamic field.
     */
    suspend fun wrapAndBuild(request: InitRequest): InitRequest {
        val uq = request.toBuilder() as RequestBuilder

        val t = RequestWrapper(uq)
        fillDeviceInfo(t)

        val built = t.builder.build()
        return built as InitRequest
    }
}

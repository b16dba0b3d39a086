package unnamed

import okhttp3.OkHttpClient

import org.json.JSONObject

/**
 *  Gère la sélection du moteur HTTP à utiliser.
 *  Choisit dynamiquement entre Cronet (QUIC ou pas) ou OkHttp selon la configuration distante.
 */
internal class CronetEngineFetcher(
    @JvmField val context: NetworkClient,
    @JvmField val analytics: DiagnosticsSink ,
    @JvmField val cronetFlags: IoDispatcher,
    @JvmField val timeSource: RequestBuilder,
    @JvmField val remoteConfig: MediationTraitsValue,
    @JvmField val cronetProbe: CronetProviderName,
    @JvmField val settings: DefaultMessage
) {
    /** Moteur résolu en cache pour éviter les reconstructions multiples. */
    @JvmField
    var cachedResponse: InitResult? = null

    /** Verrou pour sécuriser l'accès au moteur (bloc critique). */
    @JvmField
    val mutex = MutexImpl()

    /**
     *  Récupère la configuration, puis initialise le bon moteur (Cronet ou fallback OkHttp).
     *  Suit un timeout configuré et fallback si celui-ci expire.
     */
    suspend fun fetchResponse(): InitResult {
        // La stratégie configurée, CRONET_WITHOUT_QUIC par défaut
        val key = remoteConfig.key
        val provider = remoteConfig.traitsSource
        // A direct trait value takes precedence over the JSON object stored under the key.
        val raw = remoteConfig.getTraitValue("useHttpClient")
            ?: (provider.get(key) as? JSONObject)?.takeIf { it.has("useHttpClient") }?.optString("useHttpClient")
        // Uppercasing makes the name case-insensitive, and a name that is not a CronetMode
        // constant falls back to CRONET_WITHOUT_QUIC.
        val baseStrategy = raw?.let {
            runCatching {
                CronetMode.valueOf(
                    it.uppercase()
                )
            }.getOrElse { CronetMode.CRONET_WITHOUT_QUIC }
        } ?: CronetMode.CRONET_WITHOUT_QUIC

        // Vérifie si Cronet est réellement disponible dans l'environnement
        val available = runCatching {
            // Any Throwable from loading the class counts as unavailable.
            Class.forName(cronetProbe.providerClassName ); true
        }.getOrDefault(false)
        analytics.logEvent(
            "native_cronet_fallback_available",
            params = mapOf("available" to available.toString())
        )

        // Timeout configuré ou default à 500ms
        val timeoutMs = remoteConfig.getTraitValue("httpClientFetchTimeoutMs")?.toLongOrNull()
            ?: (provider.get(key) as? JSONObject)?.takeIf { it.has("httpClientFetchTimeoutMs") }
                ?.optLong("httpClientFetchTimeoutMs")
        val defaultTimeoutMs = 500L
        // Zero, negative or unparsable values use the default, e.g. "0" gives 500 ms.
        val timeout = if (timeoutMs != null && timeoutMs > 0) timeoutMs else defaultTimeoutMs

        // On tente le fetch avec timeout, sinon fallback OkHttp
        val start = TimerRef.elapsedNanos()
        // The result is null when the timeout expires.
        val engine = TimeoutHelper.withTimeoutOrNull(timeout) {
            ViewerRetryFlow(
                baseStrategy, this@CronetEngineFetcher)
        }

        val elapsed = DurationValue.toDouble(MonotonicMark.elapsedNow(start), TimeUnitKind.MILLISECONDS)
        // Si la stratégie est Cronet, log du status
        if (baseStrategy.name.contains("CRONET")) {
            val name = when {
                engine == null -> "native_cronet_timeout"
                // Only AdCompletion counts as success; any other non-null engine is logged as a
                // failure.
                engine is AdCompletion -> "native_cronet_success_time"
                else -> "native_cronet_failure_time"
            }
            analytics.logEvent(name, elapsedTime = elapsed)
        }

        // Si timeout, retourne un moteur OkHttp neutre
        return engine ?: createFallbackEngine(
        )
    }

    /** Moteur alternatif basé sur OkHttp (utilisé si le timeout expire). */
    fun createFallbackEngine(): NetworkClientEngine =
        NetworkClientEngine(context, OkHttpClient())

    /**
     *  Résout le moteur à utiliser.
     *  - Retourne le moteur en cache s'il existe
     *  - Sinon le résout, et ne le met en cache que si le drapeau de repli est défini
     */
    suspend fun resolveEngine(): InitResult = mutex.withLock {
        // The mutex serializes callers, so concurrent callers wait for one resolution instead of
        // fetching in parallel.
        cachedResponse ?: run {
            val forceFallback = (Logger.cronetFallbackFlag != null)
            val engine = fetchResponse(
            )

            // Without the flag nothing is cached, so every call runs fetchResponse again.
            if (forceFallback) {
                cachedResponse = engine
            }
            engine
        }
    }
}

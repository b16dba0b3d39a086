/*
 * Assembles a ClientInfo message whose identifiers are gated by flags held in clientFlags. It also
 * offers helpers that read a stored auid, load session config and fetch a config snapshot.
 * buildClientInfo reads the flags and refreshes infoSource, then copies each enabled, non-empty
 * identifier into one builder, either directly or through a ClientInfoDsl wrapping it.
 */
package unnamed

import java.util.UUID

class ClientInfoProvider(
    val appConfig: AppConfigSource,
    val storage: SessionManager2,
    val infoSource: ClientInfoSource,
    val sessionStore: ConfigRef,
) {

    val clientFlags: AtomicRef<ClientInfoFlags> = StateHolderFactory.create(ClientInfoFlags.getDefaultInstance())
    val cache = storage.updates
    val userIdKey = PrefsReader.getString(
        "${AppContext.context?.packageName.orEmpty()}.v2.playerprefs",
        "unity.cloud_userid"
    )

    suspend fun readAuid(): ByteBlob? {
        val uuidStr = PrefsReader.getString("supersonic_shared_preferen", "auid") ?: return null
        return try {
            // Any failure while parsing or converting, such as a malformed UUID string, yields
            // null instead of propagating.
            UuidConverter.toBytes(UUID.fromString(uuidStr))
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getSession(): Any? {
        val sessionData = sessionStore.getSessionConfig().getSessionData()
        return appConfig.load(sessionData)
    }

    fun fetchConfig(): ConfigSnapshot {
        return storage.fetch(false)
    }

    fun buildClientInfo(): ClientInfo {
        val flags = clientFlags.getValue() as ClientInfoFlags
        infoSource.refresh()
        val builder = ClientInfo.newBuilder()
        // Writes through postCompanion land in builder, so fid and appsetId end up in the built
        // message.
        val postCompanion = ClientInfoDsl(builder)

        if (flags.getIncludeIds()) {
            val adsSdkId = PrimaryIdHolder.getInstance().id ?: ""
            if (adsSdkId.isNotEmpty()) {
                // Ids are stored as the bytes of the parsed UUID, and an empty id leaves the field
                // unset.
                builder.setPrimaryId(UuidConverter.toBytes(UUID.fromString(adsSdkId)))
            }
            val adsAppId = SecondaryIdHolder.getInstance().id ?: ""
            if (adsAppId.isNotEmpty()) {
                builder.setSecondaryId(UuidConverter.toBytes(UUID.fromString(adsAppId)))
            }
        }

        if (flags.getIncludeFid()) {
            val fid = (infoSource.fidProvider() ?: "")
            if (fid.isNotEmpty()) postCompanion.fid = fid
        }
        if (flags.getIncludeAppSetId()) {
            val appSetId = (infoSource.appSetIdSource.state.getValue() as String? ?: "")
            if (appSetId.isNotEmpty()) postCompanion.appsetId = appSetId
        }

        return builder.build() as ClientInfo
    }
}

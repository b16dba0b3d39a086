/*
 * Assembles a ConsentInfo protobuf by filling one builder in sequence: signals or the signal
 * collection mode, the session idfi, the COPPA and GDPR flags, a developer-consent configuration
 * and device info. Developer consents come from the UnityAds getters when a consent override is
 * set. Otherwise they come from stored JSON decoded with a provided key, keeping only values that
 * are booleans or the strings "true" or "false".
 */
package unnamed

import com.unity3d.ads.UnityAds
import org.json.JSONObject

/** Builds the ConsentInfo message from signals, session data, developer consents and device info. */
class ConsentInfoBuilder
constructor(
    val sessionInfo: SessionInfoSource,
    val settings: Context2,
    val tokenProvider: Tracker,
    val signalSource: SignalModeSource,
    val consentSource: ConsentSource,
) {
  /** Creates the ConsentInfo message. */
  suspend fun buildConsentInfo(): ConsentInfo {
    // The wrapper holds the protobuf builder, and the cast on the next line assumes that its
    // target is a ConsentInfoProtoBuilder.
    val dsl = IndexedWrapper(ConsentInfo.newBuilder(), 25)
    val builder = dsl.target as ConsentInfoProtoBuilder

    // Signals
    val signals = (settings as NativeParsingSource).loadSignals()
    // Signals and collection mode are alternatives: with at least one signal only the list is set,
    // and the mode is read only when the list is empty.
    if (!signals.isEmpty()) {
      builder.addAllSignals(signals)
    } else {
      builder.setSignalCollectionMode(signalSource.loadSignalCollectionMode())
    }

    builder.setIdfi(sessionInfo.currentIdfi())

    builder.setCoppa(ProtoConverter.toProto(RegulationFlags.coppa))
    builder.setGdpr(ProtoConverter.toProto(RegulationFlags.gdpr))

    // Configuration
    val consentReader = consentSource.reader
    val configuration = DeveloperConsent.newBuilder()
    val consents = ArrayList<DeveloperConsentOption>()
    // A non-null override selects the live UnityAds values, and each getter that returns non-null
    // adds one option, so zero to three options result.
    if ((consentReader.settings as NativeParsingSource).consentOverride != null) {
      if (UnityAds.getNonBehavioral() != null) {
        val option = DeveloperConsentOption.newBuilder()
        option.setType(DeveloperConsentType.DEVELOPER_CONSENT_TYPE_SET_NON_BEHAVIORAL)
        option.setValue(DeveloperConsentReader.toChoice(UnityAds.getNonBehavioral()))
        consents.add(option.build() as DeveloperConsentOption)
      }
      if (UnityAds.getUserConsent() != null) {
        val option = DeveloperConsentOption.newBuilder()
        option.setType(DeveloperConsentType.DEVELOPER_CONSENT_TYPE_SET_USER_CONSENT)
        option.setValue(DeveloperConsentReader.toChoice(UnityAds.getUserConsent()))
        consents.add(option.build() as DeveloperConsentOption)
      }
      if (UnityAds.getUserOptOut() != null) {
        val option = DeveloperConsentOption.newBuilder()
        option.setType(DeveloperConsentType.DEVELOPER_CONSENT_TYPE_SET_USER_OPT_OUT)
        option.setValue(DeveloperConsentReader.toChoice(UnityAds.getUserOptOut()))
        consents.add(option.build() as DeveloperConsentOption)
      }
    } else {
      // Missing stored data gives an empty JSON object, so no options are added.
      val storage = consentReader.storage
      val json =
          if (storage.data != null) {
            // The stored data is turned into JSON using the key supplied by keyProvider.
            IndexedWrapper(storage.data, 14).toJson(consentReader.keyProvider.provide())
          } else {
            JSONObject()
          }
      val keys = json.keys()
      while (keys.hasNext()) {
        val key = keys.next()
        val value = json.get(key)
        val option =
            if (value is Boolean) {
              DeveloperConsentReader.createOption(key, value)
            } else if (value is String) {
              // Strings count only when they equal true or false ignoring case, so "TRUE" becomes
              // true while "yes" or "1" is dropped; numbers and other types are skipped.
              if (value.equals("true", ignoreCase = true) ||
                  value.equals("false", ignoreCase = true)) {
                DeveloperConsentReader.createOption(key, value.toBoolean())
              } else {
                null
              }
            } else {
              null
            }
        if (option != null) {
          consents.add(option)
        }
      }
    }
    // The configuration is set even when the consent list is empty.
    configuration.addAllOptions(consents)
    builder.setConfiguration(configuration.build() as DeveloperConsent)

    builder.setDeviceInfo(tokenProvider.buildClientInfo())

    return builder.build() as ConsentInfo
  }
}

/*
 * Builds a PurchaseInfo protobuf for the Google Play store from the given purchases and signature
 * inputs, adding the session and game id read from the Tracker.
 */
package unnamed

/** Builds the purchase info message for Google Play purchases. */
class PurchaseInfoBuilder constructor(val deviceInfo: Tracker) {
  suspend fun buildPurchaseInfo(
      purchases: List<RecordHolder>,
      publicKey: String,
      canonicalData: SignatureData,
  ): PurchaseInfo {
    val dsl = ComponentScope(PurchaseInfo.newBuilder(), 27)
    val session = deviceInfo.getSession()
    val builder = dsl.builder as PurchaseInfoProtoBuilder

    builder.setIdfi(session)

    builder.setGameId(deviceInfo.fetchConfig())
    builder.setStore(StoreType.STORE_TYPE_GOOGLE_PLAY)

    // The parameter publicKey is stored as signed data and canonicalData as the signature.
    builder.setSignedData(publicKey)
    builder.setSignature(canonicalData)

    builder.addPurchases(purchases)

    return builder.build() as PurchaseInfo
  }
}

/*
 * Reads each purchase record's purchaseTime and productId from its JSON and compares the purchase
 * time with a stored seconds value. Newer purchases whose product check succeeds are mapped into a
 * result list. That list is uploaded in one call, and the upload result is posted to the result
 * holder.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitAll
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PurchaseRestoreJob(
    private val purchases: List<PurchaseRecord>,
    private val billingFlow: BillingRepository,
    private val requestOptions: UploadOptions,
) {

    suspend fun restore() {
        val deferreds = purchases.map { CompletableDeferred<Unit>() }
        val results = mutableListOf<Any?>()

        purchases.forEachIndexed { index, purchase ->
            try {
                val json = purchase.json()
                val purchaseTime = json.optLong("purchaseTime", -1L)
                    .takeIf { it >= 0L }
                    ?.toDuration(DurationUnit.MILLISECONDS)
                val productId = purchase.json().optString("productId").takeIf { !it.isBlank() }

                if (purchaseTime != null && productId != null && !productId.isBlank()) {
                    // Stored time in seconds, compared against the purchase time
                    val storedSeconds = com.google.protobuf.m.r(billingFlow.dataSource.read().payload()).p()
                    // Only purchases strictly newer than the stored value pass. With stored 100
                    // and a purchaseTime of 100999 ms, inWholeSeconds is 100, so the record is
                    // skipped.
                    if (storedSeconds < purchaseTime.inWholeSeconds) {
                        val result = billingFlow.productChecker.check(productId)
                        if (result is SuccessResult) {
                            results.add(billingFlow.purchaseMapper.map(purchase, result.value))
                        }
                    }
                }
                deferreds[index].complete(Unit)
            } catch (_: Exception) {
                deferreds[index].complete(Unit)
            }
        }

        awaitAll(*deferreds.toTypedArray())

        // Nothing is uploaded when no record qualified.
        if (results.isEmpty()) {
            return
        }

        val uploadResult = billingFlow.purchaseUploader.upload(
            results,
            billingFlow.config.identifier ?: "8",
            requestOptions,
        )
        billingFlow.resultHolder.results.post(uploadResult)
    }

}

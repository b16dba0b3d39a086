/*
 * Scales a bitmap down by a factor, encodes it as PNG or JPEG into memory, and passes the bytes
 * with a file path and MIME type to the owner's repository to save on that repository's
 * dispatcher. It runs as a two-state coroutine: label 0 does the image work and starts the save,
 * and label 1 is the resume after the save suspended. Failures while scaling, encoding or saving
 * end it with Unit rather than propagating.
 */
package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class ImageCompressionCoroutine(
    val scale: Double,
    val original: Bitmap,
    val isLossless: Boolean,
    val quality: Int,
    val owner: ImageSaver,
    val filePath: String,
    completion: Continuation2<Any?>?
) : BaseContinuationImpl(2, completion), Continuation3 {

    /**
     * Resume point: 0 before the work starts, 1 once the save has been started.
     */
    var label: Int = 0
    var scope: Any? = null

    /**
     * Builds a fresh instance with the same image parameters instead of reusing this one, so each
     * run starts at label 0.
     */
    override fun create(scope: Any?, completion: Continuation2<*>?): Continuation2<*> {
        val coroutine = ImageCompressionCoroutine(
            scale, original, isLossless, quality, owner, filePath,
            completion as Continuation2<Any?>?
        )
        coroutine.scope = scope
        return coroutine
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as Continuation2<*>?) as ImageCompressionCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Label 1 means the save suspended and has now resumed; its failure is discarded and the
        // run ends with Unit.
        if (label != 0) {
            if (label != 1) {
                CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultKt.throwOnFailure(result)
            } catch (e: Throwable) {
                // ignored
            }
            return Unit
        }
        ResultKt.throwOnFailure(result)
        val targetQuality = quality
        val path = filePath
        val factor = scale
        val source = original
        val bitmap: Bitmap
        try {
            // Factors of 1.0 or more leave the source as is, so the image is only ever shrunk.
            bitmap = if (factor >= 1.0) {
                source
            } else {
                val scaledWidth = NumberUtils.roundToInt(source.width * factor)
                // Each side is rounded and clamped to at least 1 pixel, e.g. a 3x3 source at 0.1
                // gives round(0.3) = 0, which becomes 1x1, while 1000x500 at 0.25 gives 250x125.
                val width = if (scaledWidth < 1) 1 else scaledWidth
                val scaledHeight = NumberUtils.roundToInt(source.height * factor)
                Bitmap.createScaledBitmap(source, width, if (scaledHeight < 1) 1 else scaledHeight, true)
            }
        } catch (e: Throwable) {
            return Unit
        }
        val byteArrayOutputStream: ByteArrayOutputStream
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
        } catch (e: Throwable) {
            return Unit
        }
        val lossless = isLossless
        try {
            if (lossless) {
                // PNG is lossless and ignores the quality argument, so 100 is passed and the
                // quality field only matters for JPEG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, targetQuality, byteArrayOutputStream)
            }
            // Only a scaled copy is recycled; the caller's bitmap is left alone.
            if (bitmap !== source) {
                bitmap.recycle()
            }
            val repository = owner.repository
            val bytes = byteArrayOutputStream.toByteArray()
            val mimeType = if (lossless) "image/png" else "image/jpeg"
            // The label is set before the call so that a suspended save resumes into the label 1
            // branch.
            label = 1
            val outcome = CoroutineLauncher.withContext(repository.dispatcher, AdsSuspendTask(repository, path, bytes, mimeType, null), this)
            // The suspended marker is passed up unchanged; the runtime later calls invokeSuspend
            // again with the save's result.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        } catch (e: Throwable) {
            // ignored
        }
        return Unit
    }
}

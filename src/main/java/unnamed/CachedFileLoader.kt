/*
 * Returns the store's cached result straight away when it is a LoadedResult. Otherwise it queues a
 * CachedFileTask, which carries a new deferred, on the cache's task queue under the version, and
 * suspends on that deferred.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import java.io.File

class CachedFileLoader(
    private val cache: FileCache,
    private val key: String,
    private val file: File,
    private val version: Int,
    private val flags: Int,
    private val callback: LoadCallback,
) {

    suspend fun load(): Any? {

    val name = CacheNames.nameFor(key)
    val resource: ResourceStore = cache.store

    val cached: LoadResult = resource.fetchCached(file, name, key, version)

    if (cached is LoadedResult) {
        return cached
    }

    val deferred = CompletableDeferred<Any?>()
    
    val scope = cache.taskQueue
    val job = CachedFileTask(
        cache,
        file,
        name,
        key,
        version,
        deferred,
        flags,
        callback,
        null,
    )
    
    scope.submit(version, job)
    // Suspends until the deferred handed to the task is completed or cancelled.
    return deferred.await()

} // end load()
    
}

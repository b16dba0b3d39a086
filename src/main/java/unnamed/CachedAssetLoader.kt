/*
 * Loads one cached asset as a suspend function. It reads the repository's cache directory and, if
 * there is one, runs a CachedFileLoader for the asset in the repository's coroutine context.
 */
package unnamed

import org.json.JSONArray

class CachedAssetLoader(
    val cacheSource: Locale2,
    val assetId: String,
    val urls: JSONArray,
    val width: Int,
    val height: Int,
    val callback: DownloadCallback,
) : suspend () -> Any? {
  override suspend fun invoke(): Any? {
    val repository = cacheSource.repository
    val cacheDirectory = repository.getCacheDirectory()
    // Without a cache directory, the repository's error value becomes the result and no loader
    // runs.
    if (cacheDirectory == null) return repository.cacheDirectoryNullError()
    return CoroutineLauncher.runWithContext(
        repository.repositoryScope.context,
        CachedFileLoader(
            repository,
            assetId,
            cacheDirectory,
            width,
            height,
            callback,
        ),
    )
  }
}

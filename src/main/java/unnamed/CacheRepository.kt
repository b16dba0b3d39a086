package unnamed

import android.content.Context
import java.io.File
import java.util.concurrent.CancellationException

class CacheRepository(
    appContext: AppContextHolder,
    val baseConfig: CacheConfig,
    val fetcher: RemoteFetcher,
    val downloader: RemoteFetcher,
    val ioScheduler: IoDispatcher,
    val deviceInfoProvider: ConfigRef,
    val validator: ValidationTool,
    val timeProvider: TimeSource,
    val pathBuilder: CachePathBuilder,
    val diagnostics: DiagnosticsSink,
    val sessionTracker: SessionTracker
) {
    /**
     * The scope joins the app context, a named IlrdScope and the background dispatcher, so
     * repository work runs off the caller's thread.
     */
    val repositoryScope: RepositoryScope =
        ContextUtils.plus(ContextUtils.plus(ContextUtils.scopeOf(appContext),
            IlrdScope("CacheRepository")), AppDispatchers.background)
    val cacheDirectory: LazyFile = LazyFile(ioScheduler,
        DirectoryProvider(this, 0))
    val externalCacheDirectory: LazyFile = LazyFile(ioScheduler,
        DirectoryProvider(this, 1))

    /**
     * Retrieves the current file cache directory.
     *
     * @return The cache directory [File], or null if it is not available.
     */
    fun getCacheDirectory(): File? {
        return cacheDirectory.value
    }

    /**
     * @param key The resource to look up.
     * @return True if loading the resource from the cache succeeds, false otherwise.
     */
    suspend fun isCached(key: String): Boolean {
        return loadCachedResource(key) is CacheHit
    }

    /**
     * Downloads a resource into the given file using the downloader.
     *
     * @return The downloader's result, or a [CacheError] of type NETWORK_ERROR if it failed.
     */
    suspend fun downloadFile(
        file: File,
        url: String,
        fileName: String,
        rangeStart: Int,
        rangeEnd: Int,
        callback: DownloadCallback
    ): Any? {
        val result = try {
            downloader.download(file, url, fileName, rangeStart, rangeEnd, callback)
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (throwable: Throwable) {
            ErrorWrapper2(throwable = throwable)
        }
        // Both thrown errors and failures returned by the downloader end up here and are reported
        // as one NETWORK_ERROR.
        val error = ResultExtractor.exceptionOf(result = result)
        if (error != null) {
            return CacheError(type = CacheErrorType.NETWORK_ERROR,
                source = ErrorSource.REMOTE,
                message = error)
        }
        return result
    }

    /**
     * Runs a write or read task for the resource in the repository's coroutine context.
     *
     * @param url The resource.
     * @param contentType The sub directory for the resource.
     * @param forceDownload Selects the write task instead of the read task.
     * @return The task's result, or a [CacheError] if the cache directory is not available.
     */
    suspend fun cacheResource(
        url: String,
        contentType: String,
        forceDownload: Boolean
    ): Any? {
        // Resources go to the same cache directory that lookups use, so a write here is seen by
        // isCached.
        val cacheDir = cacheDirectory.value
            ?: return cacheDirectoryNullError()
        val targetDir = pathBuilder.directoryFor(cacheDir, contentType)
        // The mkdirs result is ignored; a failure to create the directory shows up only when the
        // task writes into it.
        targetDir.mkdirs()

        return if (forceDownload) {
            // Both tasks run in the repository scope's context, which uses the background
            // dispatcher.
            ScopeRunner.runWith(repositoryScope.context, WriteTask(this, url, targetDir,
                null, 0))
        } else {
            ScopeRunner.runWith(repositoryScope.context, ReadTask(this, url, targetDir,
                0, Int.MAX_VALUE, null, null))
        }
    }

    fun cacheDirectoryNullError(): CacheError {
        return CacheError(type = CacheErrorType.CACHE_DIRECTORY_NULL)
    }

    /**
     * Loads a cached resource.
     *
     * @param key The resource to load.
     * @return The result of the [fetcher], or a [CacheError] if the cache directory is not available.
     */
    suspend fun loadCachedResource(key: String): Any? {
        // A missing directory returns a CacheError, which is not a CacheHit, so isCached reports
        // false instead of throwing.
        val cacheDir = getCacheDirectory() ?: return cacheDirectoryNullError()
        return fetcher.loadCached(cacheDir, key)
    }

    /**
     * Creates a directory in the app's files or cache directory.
     *
     * @param name The name of the directory to create.
     * @return The created [File], or null if no context is available.
     */
    fun createCacheFile(name: String): File? {
        val context: Context = AppContext.current ?: return null
        // The stored config decides whether the files directory or the cache directory is used;
        // the system may clear the cache directory.
        val dir: File = if ((this.deviceInfoProvider as ServiceProvider).config().storeInFilesDir()) {
            context.getFilesDir()
        } else {
            context.getCacheDir()
        }
        val file = File(dir, name)
        // The returned File is a directory, created together with any missing parents; an existing
        // one is reused.
        file.mkdirs()
        return file
    }
}

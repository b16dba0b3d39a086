/*
 * Serializes one value into the file, throwing IllegalStateException once the closed flag is set.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class FileWriteTask<T>(file: File, schema: DataSerializer) : BaseFileWriter<T>(file, schema) {
    override suspend fun writeToFile(value: T) {
        if (closed.get()) {
            error("This scope has already been closed.")
        }

        FileOutputStream(file).use { stream ->
            serializer.writeTo(value, WrappedOutputStream(stream))
            // Forces the written bytes to storage before the stream closes.
            stream.fd.sync()
        }
    }
}

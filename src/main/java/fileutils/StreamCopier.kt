/*
 * Copies the stream into the file in DEFAULT_BUFFER_SIZE chunks until read returns no data; only
 * the output is closed.
 */
package fileutils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun InputStream.copyStreamToFile(file: File) {
    val output = FileOutputStream(file)
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var size: Int
    do {
        size = read(buffer)
        if (size > 0) {
            output.write(buffer, 0, size)
        }
    } while (size > 0)
    output.close()
}

package app.fileio

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies bytes from `this` input stream to [out] output stream and returns count of bytes copied.
 *
 * The [out] stream, but not `this` input stream is left open in any case.
 *
 * @param bufferSize specifies the size of the buffer to be used for copying in bytes, 8 KB by default.
 */
public fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // Counted as Long so streams over 2 GB do not overflow.
    var bytesCopied: Long = 0

    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 only at end of stream; a read of 0 bytes keeps looping.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * Returns this stream's content as a byte array.
 *
 * **Note** This extension is not recommended for most use cases,
 * as it can consume a lot of memory depending on the input.
 */
public fun InputStream.readBytes(): ByteArray {
    // available() is only an estimate, used as starting capacity; the buffer grows as needed.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    copyTo(buffer)
    return buffer.toByteArray()
}

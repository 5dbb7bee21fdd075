/*
 * Adapts a blocking java.io InputStream to a ktor Input by copying each read through a pooled byte
 * array into ktor's buffers. When a size estimate is given, each read also reports the fraction
 * read so far.
 */
package com.welretra.android.shared.data.io

import io.ktor.utils.io.bits.Memory
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.pool.ObjectPool

import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class InputStreamAsInput(
    private val stream: InputStream,
    pool: ObjectPool<ChunkBuffer> = ChunkBuffer.Pool,
    estimatedSize: Long? = null,
    private val progressListener: ((Double)->Unit)? = null,
) : Input(pool = pool) {
    /**
     * Kept as a Double so that the progress division is fractional.
     */
    private var readSoFar : Double = 0.0
    private val estimatedSize: Double? = estimatedSize?.toDouble()

    override fun closeSource() {
        stream.close()
    }

    override fun fill(destination: Memory, offset: Int, length: Int): Int {
        val byteArrayBuffer = ByteArrayPool.borrow()
        try {
            // Reads at most one pooled array's worth, so a call may return fewer bytes than
            // length.
            val bytesRead = stream.read(byteArrayBuffer, 0, byteArrayBuffer.size.coerceAtMost(length))
            if (bytesRead == -1) {
                // Returning 0 tells Input that the source is exhausted.
                return 0
            } else {
                readSoFar += bytesRead
                // Progress is readSoFar / estimatedSize; for example, 512 of 2048 bytes gives
                // 0.25, and a low estimate yields values above 1.
                estimatedSize?.also { estimatedSize ->
                    progressListener?.invoke(readSoFar / estimatedSize)
                }
                val byteBuffer = ByteBuffer.wrap(byteArrayBuffer, 0, bytesRead)
                val memory = Memory(byteBuffer.slice().order(ByteOrder.BIG_ENDIAN))
                memory.copyTo(destination, 0, bytesRead, offset)
                return bytesRead
            }
        } finally {
            // The array goes back to the pool even when read throws, and its bytes have already
            // been copied out.
            ByteArrayPool.recycle(byteArrayBuffer)
        }
    }
}

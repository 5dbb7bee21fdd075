/*
 * Supplies a local file as upload content, taking its name and size from the file; each
 * provideInput call opens a fresh stream that reports read progress.
 */
package com.welretra.android.shared.data.io

import io.ktor.utils.io.core.Input

import java.io.File
import java.io.FileInputStream
import java.net.URLConnection

class FileInputProvider(
    private val file: File,
    contentType: String? = null,
    private val progressListener: ((Double)->Unit)? = null,
) : FormInputProvider {
    override val fileName: String = file.name
    /**
     * An explicit type wins, then a guess from the file name, then generic binary.
     */
    override val contentType: String = contentType ?: URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"
    override val size: Long = file.length()

    override fun provideInput(): Input =
        InputStreamAsInput(FileInputStream(file), estimatedSize = size, progressListener = progressListener)
}

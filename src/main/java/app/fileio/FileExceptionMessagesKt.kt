package app.fileio

import java.io.File

/**
 * Builds "file -> other: reason", adding the arrow and reason parts only when they are non-null.
 */
private fun buildExceptionMessage(file: File, other: File? = null, reason: String? = null): String {
    val sb = StringBuilder(file.toString())
    if (other != null) {
        sb.append(" -> ").append(other)
    }
    if (reason != null) {
        sb.append(": ").append(reason)
    }
    return sb.toString()
}

@file:JvmName("FilePathsKt")

package app.fileio

import java.io.File

/**
 * Calculates the length in characters of the root component of the given path.
 */
private val String.rootLength: Int
    get() {
        val sepIndex = indexOf(File.separatorChar, 0)
        if (sepIndex == 0) {
            // With '/' as separator, "//host/share/dir" has root "//host/share/", length 13;
            // without a separator after share the whole path is the root.
            if (length > 1 && this[1] == File.separatorChar) {
                val nextSepIndex = indexOf(File.separatorChar, 2)
                if (nextSepIndex >= 0) {
                    val rootEnd = indexOf(File.separatorChar, nextSepIndex + 1)
                    return if (rootEnd >= 0) rootEnd + 1 else length
                }
            }
            // A single leading separator, or "//host" alone, gives root length 1.
            return 1
        }
        // A drive prefix such as "c:/" includes its separator, length 3.
        if (sepIndex > 0 && this[sepIndex - 1] == ':') {
            return sepIndex + 1
        }
        // A bare "c:" with no separator is all root.
        if (sepIndex == -1 && endsWith(':')) {
            return length
        }
        return 0
    }

/**
 * Checks if this [File] path has a root component.
 */
public val File.isRooted: Boolean
    get() {
        val path = this.path
        return path.rootLength > 0
    }

/**
 * Splits this file path into its root and the list of its name components.
 */
public fun File.toComponents(): PathComponents {
    val path = this.path
    val rootLength = path.rootLength
    val rootName = path.substring(0, rootLength)
    val rest = path.substring(rootLength)
    val components: List<File> = if (rest.isEmpty()) {
        emptyList()
    }
    else {
        // A doubled or trailing separator yields an empty component.
        rest.split(File.separatorChar).map { File(it) }
    }

    return PathComponents(
        File(rootName),
        components
    )
}

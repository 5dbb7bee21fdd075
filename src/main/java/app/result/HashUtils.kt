/*
 * Computes the djb2 hash over each char code, letting Int overflow wrap.
 */
package app.result

internal fun String.djb2Hash(): Int {
    var hash = 5381
    toCharArray().forEach {
        // hash * 33 + c
        hash = ((hash shl 5) + hash) + it.code
    }
    return hash
}

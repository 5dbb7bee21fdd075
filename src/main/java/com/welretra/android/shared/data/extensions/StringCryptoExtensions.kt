/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as single-line Base64 text.
 */
package com.welretra.android.shared.data.extensions

import android.util.Base64

import java.security.MessageDigest

fun String.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    digest.update(toByteArray())
    return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
}

/*
 * Describes an upload source: file name, optional size, content type and a readable input.
 */
package com.welretra.android.shared.data.io

import io.ktor.utils.io.core.Input

interface FormInputProvider {
    val fileName: String
    val size: Long?
    val contentType: String
    fun provideInput(): Input
}

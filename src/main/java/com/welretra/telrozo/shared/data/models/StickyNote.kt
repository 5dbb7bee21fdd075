/*
 * Wraps a sticky note's text, which is nullable and null by default.
 */
package com.welretra.telrozo.shared.data.models

data class StickyNote(
    val contents: String? = null,
)

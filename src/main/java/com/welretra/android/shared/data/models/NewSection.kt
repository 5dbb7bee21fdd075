/*
 * Section record whose update returns a renamed or recolored copy and leaves the original
 * unchanged.
 */
package com.welretra.android.shared.data.models

data class NewSection(
    val id: Long = 0L,
    val subjectId: Long = 0L,
    val semesterId: Long = 0L,
    val color: String = "",
    val name: String = "",
    val prettyName: String = "",
    val subjectName: String = "",
    val isTeaching: Boolean = true
) {

    fun update(
        name: String = this.name,
        color: String = this.color
    ): NewSection {
        // Omitted arguments default to the current values, so calling update() with no arguments
        // yields an equal copy.
        return this.copy(
            name = name,
            color = color
        )
    }
}

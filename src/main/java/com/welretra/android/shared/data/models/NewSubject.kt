/*
 * Immutable subject within a semester, holding its standard group instances and sections; update
 * returns a changed copy instead of changing the object.
 */
package com.welretra.android.shared.data.models

data class NewSubject (
    val id: Long = 0,
    val name: String = "",
    val color: String = "",
    val isTeaching: Boolean = true,
    val semesterId: Long = 0,
    val standardGroupInstances: List<NewStandardGroupInstance> = listOf(),
    val sections: List<NewSection> = listOf()
) {

    /**
     * Name, color and sections that are omitted keep their current values.
     */
    fun update(name: String = this.name,
               color: String = this.color,
               sections: List<NewSection> = this.sections): NewSubject {
        // The copy leaves id, semester, teaching flag and standard group instances unchanged.
        return this.copy(name = name, color = color, sections = sections)
    }

}

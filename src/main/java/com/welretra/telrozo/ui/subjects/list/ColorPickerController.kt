/*
 * Contract through which the subject list asks its host to show a color picker.
 */
package com.welretra.telrozo.ui.subjects.list

interface ColorPickerController {
    fun showColorPicker(selectedColor: String, onColorSelected: (String) -> Unit)
}

/*
 * Gives each text action a menu id and a menu position.
 */
package app.actionmode

/** The text actions ActionModeController offers, titled with the platform's own strings. */
enum class ActionItem(val titleRes: Int) {
    Copy(android.R.string.copy),
    Paste(android.R.string.paste),
    Cut(android.R.string.cut),
    SelectAll(android.R.string.selectAll);

    /**
     * Both come from declaration order: Copy is 0 and SelectAll is 3.
     */
    val itemId get() = ordinal
    val order get() = ordinal
}

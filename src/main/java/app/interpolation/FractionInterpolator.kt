/*
 * Maps a linear progress fraction to an eased one.
 */
package app.interpolation

/**
 * Eases a fraction of a transition window: takes 0..1 and returns the eased 0..1 value.
 */
fun interface FractionInterpolator {
    fun interpolate(fraction: Float): Float

    /** Returns the fraction unchanged. */
    object Linear : FractionInterpolator {
        /**
         * Identity: 0.25 in gives 0.25 out.
         */
        override fun interpolate(fraction: Float): Float = fraction
    }
}

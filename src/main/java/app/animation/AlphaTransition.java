/*
 * Fades a view's alpha as a progress value passes through the start-end window kept by
 * ViewTransition. Outside the window the start or end alpha is set once and latched. Inside,
 * progress becomes a 0-1 fraction, which is shaped by the interpolator and blended linearly, with
 * the curve mirrored on backward movement when reverse is set.
 */
package app.animation;

import android.view.View;

import app.interpolation.FractionInterpolator;

public class AlphaTransition extends ViewTransition {
    private boolean endApplied;
    private float endAlpha;
    private FractionInterpolator interpolator;
    /**
     * -1 marks that no in-window frame has been seen yet, so the first one is never treated as
     * backward.
     */
    private float lastFraction = -1.0f;
    private boolean reverse = true;
    private boolean startApplied;
    private float startAlpha;

    public AlphaTransition(int layer, float start, float end, float startAlpha, float endAlpha, FractionInterpolator fractionInterpolator, boolean reverse) {
        this.endApplied = false;
        this.startApplied = false;
        setLayer(layer);
        setStart(start);
        setEnd(end);
      this.interpolator = fractionInterpolator;
        this.reverse = reverse;
        this.endAlpha = endAlpha;
        this.startAlpha = startAlpha;
    }

    @Override
    public void applyTransformation(View view, float progress) {
        // Progress at or below start and at or above end are both handled before the division
        // below, so that division only runs when end > start and equal bounds never divide by
        // zero.
        if (progress <= getStart()) {
            this.endApplied = false;
            if (!this.startApplied) {
                view.setAlpha(this.startAlpha);
                this.startApplied = true;
            }
        } else {
            this.startApplied = false;
            if (progress >= getEnd()) {
                if (!this.endApplied) {
                   view.setAlpha(this.endAlpha);
                    this.endApplied = true;
                }
            } else {
                this.endApplied = false;
                // E.g. start 0.2, end 0.6 and progress 0.3 give fraction 0.25.
                float fraction = (progress - getStart()) / (getEnd() - getStart());
                float interpolatedFraction;
                if (this.lastFraction == -1.0f) {
                   interpolatedFraction = this.interpolator.interpolate(fraction);
                } else if (fraction < this.lastFraction) {
                   // Moving backwards: optionally mirror the curve
                   if (this.reverse) {
                        // If interpolate(0.5) were 0.25, a backward frame at fraction 0.5 would
                        // yield 1 - 0.25 = 0.75.
                        interpolatedFraction = 1.0f - this.interpolator.interpolate(1.0f - fraction);
                    } else {
                        interpolatedFraction = this.interpolator.interpolate(fraction);
                    }
                } else {
                   interpolatedFraction = this.interpolator.interpolate(fraction);
                }
                this.lastFraction = fraction;
                float from = this.startAlpha;
                // Linear blend, e.g. startAlpha 0, endAlpha 1 and interpolatedFraction 0.25 give
                // alpha 0.25.
                view.setAlpha(from + ((this.endAlpha - from) * interpolatedFraction));
            }
        }
    }
}

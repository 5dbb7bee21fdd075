/*
 * Moves a view by setting translationX and translationY as a progress value passes through the
 * start-end window, requesting layout after each change. The start and end positions are each set
 * once while progress stays outside the window. Inside the window the fraction is shaped by the
 * interpolator and mirrored on backward movement when reverse is set. The end values act as
 * offsets added to the start translation, not as absolute positions.
 */
package app.animation;

import android.view.View;

import app.interpolation.FractionInterpolator;

public class TranslationTransition extends ViewTransition {
   private boolean endApplied;
    private float endTranslationX;
    private float endTranslationY;
    private FractionInterpolator interpolator;
    /**
     * -1 means no in-window frame has been seen yet, so the first one is taken as forward.
     */
    private float lastFraction = -1.0f;
    private boolean reverse = true;
    private boolean startApplied;
    private float startTranslationX;
    private float startTranslationY;

    public TranslationTransition(int layer, float start, float end, float startX, float startY, float endX, float endY, FractionInterpolator fractionInterpolator, boolean reverse) {
        this.endApplied = false;
        this.startApplied = false;
        setLayer(layer);
        setStart(start);
        setEnd(end);
        this.interpolator = fractionInterpolator;
        this.reverse = reverse;
        this.endTranslationX = endX;
        this.endTranslationY = endY;
        this.startTranslationX = startX;
        this.startTranslationY = startY;
    }

    @Override
    public void applyTransformation(View view, float progress) {
        if (progress <= getStart()) {
            this.endApplied = false;
            if (!this.startApplied) {
                view.setTranslationX(this.startTranslationX);
                view.setTranslationY(this.startTranslationY);
                view.requestLayout();
                this.startApplied = true;
            }
        } else {
            this.startApplied = false;
            if (progress >= getEnd()) {
                if (!this.endApplied) {
                    // At or past end the view rests at start plus the end offset, e.g. startX 10
                    // and endX 30 give 40, matching the in-window formula once the interpolated
                    // fraction reaches 1.
                    view.setTranslationX(this.endTranslationX + this.startTranslationX);
                    view.setTranslationY(this.endTranslationY + this.startTranslationY);
                    view.requestLayout();
                    this.endApplied = true;
                }
            } else {
                this.endApplied = false;
                // Only reached when start < progress < end, so the divisor is positive.
                float fraction = (progress - getStart()) / (getEnd() - getStart());
                float interpolatedFraction;
                if (this.lastFraction == -1.0f) {
                    interpolatedFraction = this.interpolator.interpolate(fraction);
                } else if (fraction < this.lastFraction) {
                    // Moving backwards: optionally mirror the curve
                    if (this.reverse) {
                        // With reverse set, backward frames use the curve reflected through its
                        // midpoint (0.5, 0.5).
                        interpolatedFraction = 1.0f - this.interpolator.interpolate(1.0f - fraction);
                    } else {
                        interpolatedFraction = this.interpolator.interpolate(fraction);
                    }
                } else {
                    interpolatedFraction = this.interpolator.interpolate(fraction);
                }
                this.lastFraction = fraction;
                // e.g. startX 10, endX 30 and interpolatedFraction 0.5 give 25.
                view.setTranslationX(this.startTranslationX + (this.endTranslationX * interpolatedFraction));
                view.setTranslationY(this.startTranslationY + (this.endTranslationY * interpolatedFraction));
                view.requestLayout();
            }
        }
    }
}

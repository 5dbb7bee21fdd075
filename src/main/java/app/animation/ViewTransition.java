/*
 * Base for transitions that map a progress value onto a view, holding a layer index and the start
 * and end progress bounds that subclasses read.
 */
package app.animation;

import android.view.View;

public abstract class ViewTransition {
   private int layer;
    private float start;
    private float end;

    public abstract void applyTransformation(View view, float progress);

    public void apply(View view) {
        // For the subclasses here, progress 1.0 gives the end state whenever end is at most 1.
        applyTransformation(view, 1.0f);
    }

    public float getEnd() {
        return this.end;
    }

    public int getLayer() {
        return this.layer;
    }

    public float getStart() {
        return this.start;
    }

    public void setEnd(float end) {
       this.end = end;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setStart(float start) {
        this.start = start;
    }
}

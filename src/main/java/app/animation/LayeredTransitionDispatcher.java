/*
 * addTransition registers transitions, growing the outer list so each layer index has a slot.
 * Layers are then driven by index: applyLayer snaps each transition in a layer to its final state
 * through apply, while applyLayerProgress passes one progress value to each of them in insertion
 * order.
 */
package app.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

// Groups transitions by layer index and applies them to a single view.
public class LayeredTransitionDispatcher {

    private ArrayList<ArrayList<ViewTransition>> layers;

    private View view;

    public LayeredTransitionDispatcher(View view) {
        this.view = view;
    }

    public void addTransition(ViewTransition viewTransition) {
        int layer = viewTransition.getLayer();
        if (this.layers == null) {
            this.layers = new ArrayList<>();
        }
        // E.g. layer 2 on an empty list adds three inner lists, for indexes 0, 1 and 2.
        while (layer + 1 > this.layers.size()) {
            this.layers.add(new ArrayList<>());
        }
        ArrayList<ViewTransition> transitions = this.layers.get(layer);
        if (transitions == null) {
            transitions = new ArrayList<>();
        }
        transitions.add(viewTransition);
    }

    public void applyLayer(int layer) {
        // Layer indexes outside 0..size-1 do nothing here.
        if (layer < this.layers.size() && layer >= 0) {
            ArrayList<ViewTransition> transitions = this.layers.get(layer);
            if (transitions != null) {
                Iterator<ViewTransition> it = transitions.iterator();
                while (it.hasNext()) {
                    it.next().apply(this.view);
                }
            }
        }
    }

    public void applyLayerProgress(int layer, float progress) {
        if (layer >= this.layers.size()) {
            return;
        }
        ArrayList<ViewTransition> transitions = this.layers.get(layer);
        if (transitions != null) {
            Iterator<ViewTransition> it = transitions.iterator();
            while (it.hasNext()) {
                it.next().applyTransformation(this.view, progress);
            }
        }
    }
}

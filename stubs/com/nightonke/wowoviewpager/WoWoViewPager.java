// Stand-in for WoWoViewPager (com.nightonke:wowoviewpager), which is not served.
package com.nightonke.wowoviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.animation.LayeredTransitionDispatcher;

/**
 * A ViewPager that drives the added transitions while pages scroll: layer n of each dispatcher
 * follows the scroll from page n to page n + 1.
 */
public class WoWoViewPager extends ViewPager {
    private final ArrayList<LayeredTransitionDispatcher> transitions = new ArrayList<>();

    public WoWoViewPager(Context context) {
        super(context);
    }

    public WoWoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTransition(LayeredTransitionDispatcher dispatcher) {
        transitions.add(dispatcher);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        for (LayeredTransitionDispatcher dispatcher : transitions) {
            // The layer of the page just left is finished once the next page is reached.
            if (position > 0) {
                dispatcher.applyLayer(position - 1);
            }
            dispatcher.applyLayerProgress(position, offset);
        }
    }
}

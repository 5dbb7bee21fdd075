/*
 * Supplies pager pages that are full-size LinearLayouts, each filled with one background color.
 * getItem returns a fragment already stored in the fragments list for that position. Otherwise it
 * builds a ColorFragment whose color comes from the first source that is set, in this order: a
 * single color resource, a single color, a per-position color list, a per-position resource list,
 * and finally 0. The page count is kept apart from these sources and is set through setPageCount.
 */
package app.animation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ColorPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Integer> colorResources;
    private ArrayList<Integer> colors;
    private Integer firstColor;
    private Integer firstColorRes;
    private ArrayList<ColorFragment> fragments;

    private int pageCount;

    /**
     * Holds either a resource id or a raw color, never both, because each setter clears the other;
     * a new fragment starts with the transparent system color resource.
     */
    public static class ColorFragment extends Fragment {
         private Integer color;
        private Integer colorRes;

        public void setColor(Integer color) {
            this.color = color;
            this.colorRes = null;
        }

        public void setColorRes(Integer colorRes) {
            this.colorRes = colorRes;
            this.color = null;
        }

        public ColorFragment() {
            this.colorRes = Integer.valueOf(android.R.color.transparent);
           this.color = null;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
           super.onActivityCreated(savedInstanceState);
       }

       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // A resource id wins over a raw color and is resolved through ContextCompat.getColor
            // against the activity.
            if (this.colorRes != null) {
               linearLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), this.colorRes));
            } else if (this.color != null) {
            linearLayout.setBackgroundColor(this.color);
           } else {
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            return linearLayout;
    }

    }

    public ColorPagerAdapter(FragmentManager fm) {
       super(fm);
        this.firstColorRes = null;
        this.firstColor = null;
       this.colorResources = null;
       this.colors = null;
       this.fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
       ColorFragment colorFragment = position < this.fragments.size() ? this.fragments.get(position) : null;
        if (colorFragment != null) {
        return colorFragment;
       }
       ColorFragment newFragment = new ColorFragment();
        if (this.firstColorRes != null) {
            newFragment.setColorRes(this.firstColorRes);
       } else if (this.firstColor != null) {
          newFragment.setColor(this.firstColor);
            return newFragment;
        } else if (this.colors != null) {
            // Positions outside the list get color 0, which as an ARGB int is fully transparent.
            newFragment.setColor(position < 0 || position >= this.colors.size() ? Integer.valueOf(0) : this.colors.get(position));
       } else if(colorResources != null) {
          // Out-of-range positions fall back to a plain color of 0
          if (position < 0 || position >= this.colorResources.size()) {
              newFragment.setColor(0);
          } else {
              newFragment.setColorRes(this.colorResources.get(position));
          }
        } else {
          newFragment.setColor(0);
       }
        return newFragment;
    }

    @Override
    public int getCount() {
       // The page count does not depend on the color lists, so with a per-position list any page
       // past its end gets color 0.
       return this.pageCount;
    }

    public int getPageCount() {
     return this.pageCount;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }
}

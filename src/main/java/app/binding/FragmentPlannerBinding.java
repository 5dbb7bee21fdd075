/*
 * Maps the planner host layout onto typed fields, taking the day pager from viewPager and the week
 * pager from viewPagerLandscape. bind never throws for a missing pager; it leaves that field null,
 * so callers check which pager the inflated layout had.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welretra.telrozo.R;

/**
 * Binds the planner host. A layout supplies either the day pager or the week pager, so both are
 * optional.
 */
public final class FragmentPlannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final ViewPager viewPager;

  @Nullable
  public final ViewPager weekPager;

  /**
   * Private: only bind builds one, and either pager may be null.
   */
  private FragmentPlannerBinding(@NonNull FrameLayout rootView, @Nullable ViewPager viewPager,
      @Nullable ViewPager weekPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.weekPager = weekPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlannerBinding bind(@NonNull View rootView) {
    // Both lookups may return null; only the root cast can fail.
    ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
    // The weekPager field is read from the id viewPagerLandscape.
    ViewPager weekPager = ViewBindings.findChildViewById(rootView, R.id.viewPagerLandscape);
    return new FragmentPlannerBinding((FrameLayout) rootView, viewPager, weekPager);
  }
}

/*
 * Binds a card item layout rooted at a FrameLayout. There is no inflate method, so callers pass an
 * already inflated view to bind. bind looks up four IDs in a fixed order, stops at the first
 * missing one and throws naming it; otherwise it builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding implements ViewBinding {

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleView;

  /**
   * Bound from ID footer; footerLayout below comes from bottom_layout as a LinearLayout.
   */
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  private final FrameLayout rootView;

  private ItemCardBinding(
      @NonNull final FrameLayout rootView,
      @NonNull final CardView cardView,
      @NonNull final TextView titleView,
      @NonNull final TextView subtitleView,
      @NonNull final LinearLayout footerLayout
  ) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull final View root) {
    // Set on exactly one failing branch; a missing title, for example, leaves it as R.id.title and
    // the throw names it without footer or bottom_layout ever being looked up.
    final int id;
    final CardView cardView = ViewBindings.findChildViewById(root, R.id.card_view);
    if (cardView == null) {
      id = R.id.card_view;
    } else {
      final TextView titleView = ViewBindings.findChildViewById(root, R.id.title);
      if (titleView == null) {
        id = R.id.title;
      } else {
        final TextView subtitleView = ViewBindings.findChildViewById(root, R.id.footer);
        if (subtitleView == null) {
          id = R.id.footer;
        } else {
          final LinearLayout footerLayout = ViewBindings.findChildViewById(root, R.id.bottom_layout);
          if (footerLayout == null) {
            id = R.id.bottom_layout;
          } else {
            // The root is cast only after all four views are found, so a root of another type that
            // also lacks a view reports the missing ID rather than a ClassCastException.
            return new ItemCardBinding((FrameLayout) root, cardView, titleView, subtitleView, footerLayout);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}

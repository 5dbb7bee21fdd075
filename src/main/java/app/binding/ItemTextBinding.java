/*
 * Binds a single-view text layout rooted at a FrameLayout with one required ID lookup.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextBinding implements ViewBinding {

  @NonNull
  public final TextView textView;

  @NonNull
  private final FrameLayout rootView;

  private ItemTextBinding(
      @NonNull final FrameLayout rootView,
      @NonNull final TextView textView
  ) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBinding bind(@NonNull final View root) {
    final TextView textView = ViewBindings.findChildViewById(root, R.id.text_view);
    // With one view there is no chain of checks, so the throw is inline and names text_view
    // directly.
    if (textView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().
          getResourceName(R.id.text_view)));
    }
    // The cast comes after the lookup, so a missing text_view is reported before any wrong root
    // type.
    return new ItemTextBinding((FrameLayout) root, textView);
  }
}

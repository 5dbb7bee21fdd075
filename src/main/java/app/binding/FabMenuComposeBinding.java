/*
 * Wraps an already inflated view whose root is a CoordinatorLayout, looking up a floating action
 * menu, two floating action buttons and a ComposeView by id. There is no inflate method, so the
 * caller inflates the layout and passes its root to bind. bind either returns a binding with every
 * field set or throws naming the first missing id.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FabMenuComposeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * The root itself, the same object as rootView, not a separate child view.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final FloatingActionButton firstButton;

  @NonNull
  public final FloatingActionButton secondButton;

  @NonNull
  public final FloatingActionMenu menu;

  private FabMenuComposeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView composeView, @NonNull CoordinatorLayout content,
      @NonNull FloatingActionButton firstButton, @NonNull FloatingActionButton secondButton,
      @NonNull FloatingActionMenu menu) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.content = content;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.menu = menu;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabMenuComposeBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      // Ids are checked in this order, so when several are missing the exception names addButton
      // first. The menu field holds the view with id addButton, firstButton holds
      // addNonTeachingBlockButton and secondButton holds addSubjectButton.
      id = R.id.addButton;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.addNonTeachingBlockButton;
      FloatingActionButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.addSubjectButton;
      FloatingActionButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a root of another type throws ClassCastException
      // only when every id was found.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      return new FabMenuComposeBinding((CoordinatorLayout) rootView, composeView, content,
          firstButton, secondButton, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

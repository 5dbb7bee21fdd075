/*
 * Binds an editor item layout rooted at a FrameLayout that includes a RichEditor. bind is the only
 * way in: it looks up fourteen IDs in order and null-checks twelve of them, throwing with the name
 * of the first missing required ID. The remaining two lookups are stored as they come back, and
 * the root is cast to FrameLayout only once every required view has been found.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welretra.android.richeditor.RichEditor;
import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEditorBinding implements ViewBinding {

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * May hold null, since bind stores the list_layout lookup as returned, so code using this field
   * needs its own null check.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View divider;

  /**
   * May hold null for the same reason, since the editor lookup result goes to the constructor
   * unchecked.
   */
  @NonNull
  public final RichEditor editor;

  /**
   * Bound from ID subtitle; footerView below is bound from footer and footerLayout from
   * bottom_layout.
   */
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final View separator;

  @NonNull
  public final Button confirmButton;

  /**
   * A ConstraintLayout here, while ItemCardBinding binds the same bottom_layout ID as a
   * LinearLayout; each class assigns the lookup to its own type, so a layout whose bottom_layout
   * is a different class fails with ClassCastException here.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView hintView;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Stores arguments without checks. Four TextViews, two Buttons, two plain Views and two
   * ConstraintLayouts share types, so arguments swapped in position compile but bind the wrong
   * views.
   */
  private ItemEditorBinding(
      @NonNull final FrameLayout rootView,
      @NonNull final Button primaryButton,
      @NonNull final ConstraintLayout contentLayout,
      @NonNull final LinearLayout listLayout,
      @NonNull final CardView cardView,
      @NonNull final TextView titleView,
      @NonNull final View divider,
      @NonNull final RichEditor editor,
      @NonNull final TextView subtitleView,
      @NonNull final ImageButton closeButton,
      @NonNull final TextView footerView,
      @NonNull final View separator,
      @NonNull final Button confirmButton,
      @NonNull final ConstraintLayout footerLayout,
      @NonNull final TextView hintView
  ) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.cardView = cardView;
    this.titleView = titleView;
    this.divider = divider;
    this.editor = editor;
    this.subtitleView = subtitleView;
    this.closeButton = closeButton;
    this.footerView = footerView;
    this.separator = separator;
    this.confirmButton = confirmButton;
    this.footerLayout = footerLayout;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorBinding bind(@NonNull final View root) {
    // Assigned once by the first failing check; a missing main_layout, for example, sets it to
    // R.id.main_layout before list_layout is ever looked up.
    final int id;
    final Button primaryButton = ViewBindings.findChildViewById(root, R.id.primary_button);
    if (primaryButton == null) {
      id = R.id.primary_button;
    } else {
      final ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, R.id.main_layout);
      if (contentLayout == null) {
        id = R.id.main_layout;
      } else {
        // optional view, not null-checked
        final LinearLayout listLayout = ViewBindings.findChildViewById(root, R.id.list_layout);
        // Checking resumes here, so a null list_layout result just above never reaches the throw.
        final CardView cardView = ViewBindings.findChildViewById(root, R.id.card_view);
        if (cardView == null) {
          id = R.id.card_view;
        } else {
          final TextView titleView = ViewBindings.findChildViewById(root, R.id.title);
          if (titleView == null) {
            id = R.id.title;
          } else {
            final View divider = ViewBindings.findChildViewById(root, R.id.divider);
            if (divider == null) {
              id = R.id.divider;
            } else {
              // optional view, not null-checked
              final RichEditor editor = ViewBindings.findChildViewById(root, R.id.editor);
              // A null editor from the lookup above is carried on to the constructor unchanged
              // while checking continues.
              final TextView subtitleView = ViewBindings.findChildViewById(root, R.id.subtitle);
              if (subtitleView == null) {
                id = R.id.subtitle;
              } else {
                final ImageButton closeButton = ViewBindings.findChildViewById(root, R.id.close_button);
                if (closeButton == null) {
                  id = R.id.close_button;
                } else {
                  final TextView footerView = ViewBindings.findChildViewById(root, R.id.footer);
                  if (footerView == null) {
                    id = R.id.footer;
                  } else {
                    final View separator = ViewBindings.findChildViewById(root, R.id.separator);
                    if (separator == null) {
                      id = R.id.separator;
                    } else {
                      final Button confirmButton = ViewBindings.findChildViewById(root, R.id.confirm_button);
                      if (confirmButton == null) {
                        id = R.id.confirm_button;
                      } else {
                        final ConstraintLayout footerLayout = ViewBindings.findChildViewById(root, R.id.bottom_layout);
                        if (footerLayout == null) {
                          id = R.id.bottom_layout;
                        } else {
                          final TextView hintView = ViewBindings.findChildViewById(root, R.id.hint);
                          if (hintView == null) {
                            id = R.id.hint;
                          } else {
                            // All twelve checked views are non-null at this point, while
                            // listLayout and editor may still be null.
                            return new ItemEditorBinding((FrameLayout) root, primaryButton, contentLayout, listLayout, cardView, titleView, divider, editor, subtitleView, closeButton, footerView, separator, confirmButton, footerLayout, hintView);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // The message carries the full resource name, ending for example in id/hint when only the last
    // check fails.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}

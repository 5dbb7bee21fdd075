/*
 * Binds the magic link sent layout: description text, an image and a button under a
 * ConstraintLayout root. bind resolves them by id and throws if one is missing, so every public
 * field of a returned instance is set.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;
import com.google.android.material.button.MaterialButton;

public final class MagicLinkSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same id name as the description in MagicLinkBinding, but each binding looks it up
   * only inside its own root.
   */
  @NonNull
  public final TextView magicLinkDescription;

  @NonNull
  public final ImageView mrChalkMail;

  @NonNull
  public final MaterialButton openMailAppButton;

  private MagicLinkSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView magicLinkDescription, @NonNull ImageView mrChalkMail,
      @NonNull MaterialButton openMailAppButton) {
    this.rootView = rootView;
    this.magicLinkDescription = magicLinkDescription;
    this.mrChalkMail = mrChalkMail;
    this.openMailAppButton = openMailAppButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicLinkSentBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // The order is magicLinkDescription, mrChalkMail, openMailAppButton; id is assigned before
    // each lookup so a break carries the failed one out of the block.
    missingId: {
      id = R.id.magicLinkDescription;
      TextView magicLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkDescription == null) {
        break missingId;
      }

      id = R.id.mrChalkMail;
      ImageView mrChalkMail = ViewBindings.findChildViewById(rootView, id);
      if (mrChalkMail == null) {
        break missingId;
      }

      id = R.id.openMailAppButton;
      // Typed as MaterialButton, so a view of another type under this id fails with
      // ClassCastException rather than the missing-view message.
      MaterialButton openMailAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openMailAppButton == null) {
        break missingId;
      }

      return new MagicLinkSentBinding((ConstraintLayout) rootView, magicLinkDescription,
          mrChalkMail, openMailAppButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

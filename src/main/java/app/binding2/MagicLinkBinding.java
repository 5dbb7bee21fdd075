/*
 * Binds the magic link layout, whose ConstraintLayout root holds two MaterialButtons, a title and
 * description text, and an image. bind looks each up by id in a fixed order and builds the binding
 * only if all five exist.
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

public final class MagicLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * magicLinkButton and typePasswordButton are MaterialButtons, so the generic result of
   * findChildViewById is cast to that type on assignment; a plain Button under either id would
   * throw ClassCastException.
   */
  @NonNull
  public final MaterialButton magicLinkButton;

  @NonNull
  public final TextView magicLinkDescription;

  @NonNull
  public final TextView magicLinkTitle;

  @NonNull
  public final ImageView mrChalkDesk;

  @NonNull
  public final MaterialButton typePasswordButton;

  private MagicLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton magicLinkButton, @NonNull TextView magicLinkDescription,
      @NonNull TextView magicLinkTitle, @NonNull ImageView mrChalkDesk,
      @NonNull MaterialButton typePasswordButton) {
    this.rootView = rootView;
    this.magicLinkButton = magicLinkButton;
    this.magicLinkDescription = magicLinkDescription;
    this.magicLinkTitle = magicLinkTitle;
    this.mrChalkDesk = mrChalkDesk;
    this.typePasswordButton = typePasswordButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicLinkBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // Lookups run magicLinkButton, magicLinkDescription, magicLinkTitle, mrChalkDesk,
    // typePasswordButton; the first null breaks out with id still set to it.
    missingId: {
      id = R.id.magicLinkButton;
      MaterialButton magicLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkButton == null) {
        break missingId;
      }

      id = R.id.magicLinkDescription;
      TextView magicLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkDescription == null) {
        break missingId;
      }

      id = R.id.magicLinkTitle;
      TextView magicLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkTitle == null) {
        break missingId;
      }

      id = R.id.mrChalkDesk;
      ImageView mrChalkDesk = ViewBindings.findChildViewById(rootView, id);
      if (mrChalkDesk == null) {
        break missingId;
      }

      id = R.id.typePasswordButton;
      MaterialButton typePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (typePasswordButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a wrong root type
      // fails only once every child has been found.
      return new MagicLinkBinding((ConstraintLayout) rootView, magicLinkButton,
          magicLinkDescription, magicLinkTitle, mrChalkDesk, typePasswordButton);
    }
    // E.g. if only typePasswordButton is absent, four lookups succeed, id is
    // R.id.typePasswordButton, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

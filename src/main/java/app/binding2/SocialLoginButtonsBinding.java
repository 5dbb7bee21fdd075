/*
 * Binds the social login buttons layout: three MaterialButtons under a FrameLayout root. bind
 * finds emailButton, googleSignInButton and secondaryButton in that order and builds the binding
 * only if all exist, otherwise throwing with the first missing id's resource name.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;
import com.google.android.material.button.MaterialButton;

public final class SocialLoginButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton emailButton;

  @NonNull
  public final MaterialButton googleSignInButton;

  @NonNull
  public final MaterialButton secondaryButton;

  private SocialLoginButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton emailButton, @NonNull MaterialButton googleSignInButton,
      @NonNull MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.emailButton = emailButton;
    this.googleSignInButton = googleSignInButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginButtonsBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // Each lookup assigns id first, so a break leaves the failed id for the message; the lookups
    // stop at the first null.
    missingId: {
      id = R.id.emailButton;
      MaterialButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.googleSignInButton;
      MaterialButton googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      // As with the other two, the generic result is cast to MaterialButton on assignment, so a
      // plain Button here throws ClassCastException.
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new SocialLoginButtonsBinding((FrameLayout) rootView, emailButton,
          googleSignInButton, secondaryButton);
    }
    // E.g. if only secondaryButton is absent, id is R.id.secondaryButton when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the email login layout, whose ScrollView root holds the auth token button, description
 * text, email field and forgot button. bind resolves each by id and returns an instance only when
 * all four are found; otherwise it throws with the missing id's resource name.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.R;

public final class EmailLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button authTokenButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button forgotButton;

  private EmailLoginBinding(@NonNull ScrollView rootView, @NonNull Button authTokenButton,
      @NonNull TextView description, @NonNull EditText email, @NonNull Button forgotButton) {
    this.rootView = rootView;
    this.authTokenButton = authTokenButton;
    this.description = description;
    this.email = email;
    this.forgotButton = forgotButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailLoginBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // Lookups run authTokenButton, description, email, forgotButton; id is overwritten before
    // each, so a break leaves it at the first one that returned null.
    missingId: {
      id = R.id.authTokenButton;
      Button authTokenButton = ViewBindings.findChildViewById(rootView, id);
      if (authTokenButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgotButton;
      Button forgotButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotButton == null) {
        break missingId;
      }

      // The root is cast, not checked: a root that is not a ScrollView throws ClassCastException
      // instead of the missing-view error.
      return new EmailLoginBinding((ScrollView) rootView, authTokenButton, description, email,
          forgotButton);
    }
    // getResourceName turns the int id into a readable full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

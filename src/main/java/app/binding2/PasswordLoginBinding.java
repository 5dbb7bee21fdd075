/*
 * Binds the password login layout, a ScrollView holding description text, a forgot button, the
 * password field and its TextInputLayout wrapper. bind finds all four by id and returns them with
 * the root, or throws naming the first missing one.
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
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button forgotButton;

  @NonNull
  public final EditText password;

  /**
   * Found by its own id, separately from password; the binding does not check that password sits
   * inside it.
   */
  @NonNull
  public final TextInputLayout passwordWrapper;

  private PasswordLoginBinding(@NonNull ScrollView rootView, @NonNull TextView description,
      @NonNull Button forgotButton, @NonNull EditText password,
      @NonNull TextInputLayout passwordWrapper) {
    this.rootView = rootView;
    this.description = description;
    this.forgotButton = forgotButton;
    this.password = password;
    this.passwordWrapper = passwordWrapper;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLoginBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // Lookups go description, forgotButton, password, passwordWrapper; e.g. with the wrapper
    // removed from the layout, three succeed and the exception names passwordWrapper.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.forgotButton;
      Button forgotButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotButton == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordWrapper;
      TextInputLayout passwordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (passwordWrapper == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, so every public field is set; the
      // ScrollView cast throws if the root is another type.
      return new PasswordLoginBinding((ScrollView) rootView, description, forgotButton, password,
          passwordWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

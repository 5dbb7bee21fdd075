/*
 * Binds a card-shaped view and gives typed access to its five required children. bind treats the
 * root itself as the card, then looks up the children by id in a fixed order. It stops at the
 * first child that is missing and throws a NullPointerException whose message carries that id's
 * resource name. The field names differ from the ids they hold: title is the dates view, subtitle
 * is name, caption is semesterStatus and divider is whiteBackground.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardActionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final View divider;

  private CardActionBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView title, @NonNull Button button, @NonNull TextView subtitle,
      @NonNull TextView caption, @NonNull View divider) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.button = button;
    this.subtitle = subtitle;
    this.caption = caption;
    this.divider = divider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      // The root must be a CardView, because any other type fails here with a ClassCastException
      // before any lookup runs.
      CardView card = (CardView) rootView;
      id = R.id.dates;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.name;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.semesterStatus;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // card and rootView are the same object, so getRoot and card return one view.
      return new CardActionBinding((CardView) rootView, card, title, button, subtitle, caption,
          divider);
    }
    // For example, with dates present and editButton absent, the message ends with editButton's
    // resource name, and name, semesterStatus and whiteBackground are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_edit_semester layout. inflate builds the tree, and bind looks up twenty views
 * by id: an app bar, a container, seven checkboxes, five dividers, a name field, four text views
 * and a toolbar. bind then passes them with the root to the private constructor. Lookups run in
 * alphabetical order of id name, and the first one that fails aborts bind with a
 * NullPointerException naming that id. The content field and getRoot both hold the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welretra.telrozo.ui.views.ClearFocusEditText;
import com.welretra.telrozo.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * The checkbox numbers follow the alphabetical order of their ids, not weekday order. checkBox1
   * is friday, 2 is monday, 3 is saturday, 4 is sunday, 5 is thursday, 6 is tuesday and 7 is
   * wednesday. Code that walks them by number therefore sees the days in that order.
   */
  @NonNull
  public final AppCompatCheckBox checkBox1;

  @NonNull
  public final AppCompatCheckBox checkBox2;

  @NonNull
  public final AppCompatCheckBox checkBox3;

  @NonNull
  public final AppCompatCheckBox checkBox4;

  @NonNull
  public final AppCompatCheckBox checkBox5;

  @NonNull
  public final AppCompatCheckBox checkBox6;

  @NonNull
  public final AppCompatCheckBox checkBox7;

  /**
   * divider1 to divider5 map to ids divider1 to divider5 one for one.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  /**
   * The ClearFocusEditText with id name.
   */
  @NonNull
  public final ClearFocusEditText name;

  /**
   * label holds daysTaught, statusText holds endDate, subtitle holds rotation and title holds
   * startDate.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Same-typed parameters are matched only by position. Any two of the seven checkboxes, five
   * dividers or four text views can be swapped without a compile error, so bind's argument list
   * must stay aligned with this order.
   */
  private SettingsFormBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull CoordinatorLayout content,
      @NonNull AppCompatCheckBox checkBox1, @NonNull AppCompatCheckBox checkBox2,
      @NonNull AppCompatCheckBox checkBox3, @NonNull AppCompatCheckBox checkBox4,
      @NonNull AppCompatCheckBox checkBox5, @NonNull AppCompatCheckBox checkBox6,
      @NonNull AppCompatCheckBox checkBox7, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull ClearFocusEditText name, @NonNull TextView label, @NonNull TextView statusText,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.containerLayout = containerLayout;
    this.content = content;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
    this.checkBox7 = checkBox7;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.name = name;
    this.label = label;
    this.statusText = statusText;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a parent, and the root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching happens through
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_semester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The cast follows two successful lookups, so a missing appBarLayout or container is
      // reported before a root of another type throws ClassCastException.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.daysTaught;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Checkbox lookups are interleaved with the other views because every lookup runs in
      // alphabetical id order. With friday and monday both missing, the message names friday.
      id = R.id.friday;
      AppCompatCheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.monday;
      AppCompatCheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.name;
      ClearFocusEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rotation;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.saturday;
      AppCompatCheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sunday;
      AppCompatCheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = R.id.thursday;
      AppCompatCheckBox checkBox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tuesday;
      AppCompatCheckBox checkBox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox6 == null) {
        break missingId;
      }

      id = R.id.wednesday;
      AppCompatCheckBox checkBox7 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox7 == null) {
        break missingId;
      }

      // Arguments are listed in the constructor's order: root, app bar, container, content,
      // checkboxes 1 to 7, dividers 1 to 5, then name, label, statusText, subtitle, title and
      // toolbar.
      return new SettingsFormBinding((CoordinatorLayout) rootView, appBarLayout, containerLayout,
          content, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7,
          divider1, divider2, divider3, divider4, divider5, name, label, statusText, subtitle,
          title, toolbar);
    }
    // getResourceName returns the full package:type/entry name. A missing divider3, for example,
    // yields a message ending in ":id/divider3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

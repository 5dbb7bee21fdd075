/*
 * Gives typed access to the views of the form layout, so callers read fields instead of looking
 * views up by ID. The inflate methods inflate R.layout.form and pass the new view to bind. bind
 * resolves each required descendant with one nested null check per view. It then either builds the
 * binding through the private constructor or throws, naming the first ID it could not find. The
 * included item is bound by handing its found view to CheckableItemBinding.bind before the view
 * pager is looked up, and every field is final, so a binding does not change after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nightonke.wowoviewpager.WoWoViewPager;
import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the form layout under a CoordinatorLayout root. All twenty-one views are required, and the
 * include is bound through CheckableItemBinding.
 */
public final class FormBinding implements ViewBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailLayout;

  /**
   * Bound from ID phone_input.
   */
  @NonNull
  public final EditText lastName;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Bound from ID address_input; passwordConfirmation below is bound from note_input.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordConfirmation;

  @NonNull
  public final LinearLayout noteLayout;

  /**
   * Bound from ID address_layout as a TextInputLayout; the EditText found at address_input is
   * stored in password, not here.
   */
  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final TextInputLayout extraInputLayout;

  @NonNull
  public final TextInputLayout passwordConfirmationInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound from ID text_datetime_24; subtitleView below comes from text_datetime_12.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Nested binding built from the included_item view, so the include's own views are reached
   * through it rather than looked up again here.
   */
  @NonNull
  public final CheckableItemBinding includedLayout;

  @NonNull
  public final WoWoViewPager viewPager;

  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Only bind can build an instance, and arguments are stored without checks because bind has
   * already rejected nulls. Several parameters share a type (five EditTexts, five LinearLayouts,
   * three TextInputLayouts), so arguments swapped in position still compile but point fields at
   * the wrong views.
   */
  private FormBinding(
      @NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar,
      @NonNull final CoordinatorLayout content,
      @NonNull final EditText firstName,
      @NonNull final LinearLayout nameLayout,
      @NonNull final EditText email,
      @NonNull final LinearLayout emailLayout,
      @NonNull final EditText lastName,
      @NonNull final LinearLayout phoneLayout,
      @NonNull final FloatingActionButton fab,
      @NonNull final EditText password,
      @NonNull final EditText passwordConfirmation,
      @NonNull final LinearLayout noteLayout,
      @NonNull final TextInputLayout addressLayout,
      @NonNull final LinearLayout extraLayout,
      @NonNull final TextInputLayout extraInputLayout,
      @NonNull final TextInputLayout passwordConfirmationInputLayout,
      @NonNull final Toolbar toolbar,
      @NonNull final TextView titleView,
      @NonNull final TextView subtitleView,
      @NonNull final CheckableItemBinding includedLayout,
      @NonNull final WoWoViewPager viewPager
  ) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.firstName = firstName;
    this.nameLayout = nameLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.lastName = lastName;
    this.phoneLayout = phoneLayout;
    this.fab = fab;
    this.password = password;
    this.passwordConfirmation = passwordConfirmation;
    this.noteLayout = noteLayout;
    this.addressLayout = addressLayout;
    this.extraLayout = extraLayout;
    this.extraInputLayout = extraInputLayout;
    this.passwordConfirmationInputLayout = passwordConfirmationInputLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.includedLayout = includedLayout;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root that bind was given, already cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Views are checked in a fixed order and only the first missing ID is reported. The order is not
   * the field order: for example, addressLayout is checked after noteLayout and long after
   * password, and passwordConfirmationInputLayout is checked last.
   */
  @NonNull
  public static FormBinding bind(@NonNull final View root) {
    // Assigned exactly once, on the branch whose lookup returned null, so the single throw at the
    // end names the right ID; the success path returns before reaching it.
    final int id;
    // findChildViewById searches the root's descendants and returns null when none has the ID. Its
    // generic result is assigned straight to the declared type, so a view with the right ID but
    // another class fails with ClassCastException instead.
    final AppBarLayout appBar = ViewBindings.findChildViewById(root, R.id.app_bar);
    if (appBar == null) {
      id = R.id.app_bar;
    } else {
      // Cast right after app_bar is found and before the other checks. A wrong root type gives
      // ClassCastException, not the missing-ID message. content and the root are one object.
      final CoordinatorLayout content = (CoordinatorLayout) root;
      final EditText firstName = ViewBindings.findChildViewById(root, R.id.name_input);
      if (firstName == null) {
        id = R.id.name_input;
      } else {
        final LinearLayout nameLayout = ViewBindings.findChildViewById(root, R.id.name_layout);
        if (nameLayout == null) {
          id = R.id.name_layout;
        } else {
          final EditText email = ViewBindings.findChildViewById(root, R.id.email_input);
          if (email == null) {
            id = R.id.email_input;
          } else {
            final LinearLayout emailLayout = ViewBindings.findChildViewById(root, R.id.email_layout);
            if (emailLayout == null) {
              id = R.id.email_layout;
            } else {
              final EditText lastName = ViewBindings.findChildViewById(root, R.id.phone_input);
              if (lastName == null) {
                id = R.id.phone_input;
              } else {
                final LinearLayout phoneLayout = ViewBindings.findChildViewById(root, R.id.phone_layout);
                if (phoneLayout == null) {
                  id = R.id.phone_layout;
                } else {
                  final FloatingActionButton fab = ViewBindings.findChildViewById(root, R.id.fab);
                  if (fab == null) {
                    id = R.id.fab;
                  } else {
                    final EditText password = ViewBindings.findChildViewById(root, R.id.address_input);
                    if (password == null) {
                      id = R.id.address_input;
                    } else {
                      final EditText passwordConfirmation = ViewBindings.findChildViewById(root, R.id.note_input);
                      if (passwordConfirmation == null) {
                        id = R.id.note_input;
                      } else {
                        final LinearLayout noteLayout = ViewBindings.findChildViewById(root, R.id.note_layout);
                        if (noteLayout == null) {
                          id = R.id.note_layout;
                        } else {
                          final TextInputLayout addressLayout = ViewBindings.findChildViewById(root, R.id.address_layout);
                          if (addressLayout == null) {
                            id = R.id.address_layout;
                          } else {
                            final LinearLayout extraLayout = ViewBindings.findChildViewById(root, R.id.extra_layout);
                            if (extraLayout == null) {
                              id = R.id.extra_layout;
                            } else {
                              final TextInputLayout extraInputLayout = ViewBindings.findChildViewById(root, R.id.extra_input_layout);
                              if (extraInputLayout == null) {
                                id = R.id.extra_input_layout;
                              } else {
                                final Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
                                if (toolbar == null) {
                                  id = R.id.toolbar;
                                } else {
                                  final TextView titleView = ViewBindings.findChildViewById(root, R.id.text_datetime_24);
                                  if (titleView == null) {
                                    id = R.id.text_datetime_24;
                                  } else {
                                    final TextView subtitleView = ViewBindings.findChildViewById(root, R.id.text_datetime_12);
                                    if (subtitleView == null) {
                                      id = R.id.text_datetime_12;
                                    } else {
                                      // Looked up as a plain View because the include's type is
                                      // handled by CheckableItemBinding; it must be non-null
                                      // before that bind is called.
                                      final View includedView = ViewBindings.findChildViewById(root, R.id.included_item);
                                      if (includedView == null) {
                                        id = R.id.included_item;
                                      } else {
                                        // Runs before the view_pager check, so an exception raised
                                        // while binding the include surfaces first even if
                                        // view_pager is also missing.
                                        final CheckableItemBinding includedLayout = CheckableItemBinding.bind(includedView);
                                        final WoWoViewPager viewPager = ViewBindings.findChildViewById(root, R.id.view_pager);
                                        if (viewPager == null) {
                                          id = R.id.view_pager;
                                        } else {
                                          final TextInputLayout passwordConfirmationInputLayout = ViewBindings.findChildViewById(root, R.id.password_confirmation_input_layout);
                                          if (passwordConfirmationInputLayout == null) {
                                            id = R.id.password_confirmation_input_layout;
                                          } else {
                                            // Arguments follow constructor order, not check order:
                                            // passwordConfirmationInputLayout, found last, goes
                                            // right after extraInputLayout. This second cast of
                                            // root cannot fail, because the same cast already
                                            // succeeded for content.
                                            return new FormBinding((CoordinatorLayout) root, appBar, content, firstName, nameLayout, email, emailLayout, lastName, phoneLayout, fab, password, passwordConfirmation, noteLayout, addressLayout, extraLayout, extraInputLayout, passwordConfirmationInputLayout, toolbar, titleView, subtitleView, includedLayout, viewPager);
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
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a lookup returned null. getResourceName yields the full
    // package:type/entry name, so a layout without fab passes app_bar through phone_layout and
    // then fails with a message ending in id/fab.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  @NonNull
  public static FormBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build layout params from, so the root's layout_
    // attributes from the XML are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the form's own root, never the
    // parent. The parent is still passed so the root gets layout params suited to it.
    final View view = inflater.inflate(R.layout.form, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown with the view
    // already attached to parent.
    return bind(view);
  }
}

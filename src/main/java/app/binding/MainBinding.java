/*
 * Gives typed access to the views of the main layout. The inflate methods inflate R.layout.main
 * and pass the result to bind, which looks up twenty-seven IDs one by one. bind binds the
 * included_layout view through LoadingButtonBinding.bind and builds the binding through the
 * private constructor. The first missing ID ends the chain with an exception naming it. Check
 * order, field order and constructor order all match, and every field is final, so an instance
 * does not change after bind returns.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nightonke.wowoviewpager.WoWoViewPager;
import com.welretra.telrozo.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the main layout, whose root is a CoordinatorLayout. The content field and the private
 * root are the same object, so getRoot() and content return one view.
 */
public final class MainBinding implements ViewBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Bound from ID textSubtitle1.
   */
  @NonNull
  public final TextView titleView;

  /**
   * sectionOne and labelOne come from file_chooser_layout and text_file_path; sectionTwo and
   * labelTwo below come from folder_picker_layout and text_folder_path.
   */
  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final LinearLayout sectionTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final EditText name;

  /**
   * checkOne and checkTwo are bound from multi_choice and multi_choice_light; checkThree further
   * down comes from multi_choice_dark.
   */
  @NonNull
  public final AppCompatCheckBox checkOne;

  @NonNull
  public final AppCompatCheckBox checkTwo;

  /**
   * Bound from ID note; labelThree and sectionThree below come from number_picker_value and
   * number_picker_layout.
   */
  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Nested binding built from the included_layout view by LoadingButtonBinding.bind, so the
   * include's views are reached through it, not stored here.
   */
  @NonNull
  public final LoadingButtonBinding includedLayout;

  @NonNull
  public final AppCompatSpinner spinner;

  /**
   * labelFour and sectionFour are bound from spinner_value and spinner_layout.
   */
  @NonNull
  public final TextView labelFour;

  @NonNull
  public final LinearLayout sectionFour;

  @NonNull
  public final AppCompatCheckBox checkThree;

  /**
   * Bound from ID date_value; checkFour and checkFive below come from single_choice_dark and
   * single_choice_light.
   */
  @NonNull
  public final TextView labelFive;

  @NonNull
  public final AppCompatCheckBox checkFour;

  @NonNull
  public final AppCompatCheckBox checkFive;

  @NonNull
  public final Toolbar toolbar;

  /**
   * labelSix and labelSeven are bound from text_datetime_24 and text_datetime_12; checkSix and
   * checkSeven from single_choice_24 and single_choice_12.
   */
  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final AppCompatCheckBox checkSix;

  @NonNull
  public final AppCompatCheckBox checkSeven;

  @NonNull
  public final WoWoViewPager viewPager;

  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Private and unchecked, relying on bind for non-null views. Seven AppCompatCheckBoxes, eight
   * TextViews, four LinearLayouts and two EditTexts share types, so an argument moved out of
   * position still compiles but binds the wrong view.
   */
  private MainBinding(
      @NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar,
      @NonNull final CoordinatorLayout content,
      @NonNull final TextView titleView,
      @NonNull final LinearLayout sectionOne,
      @NonNull final TextView labelOne,
      @NonNull final LinearLayout sectionTwo,
      @NonNull final TextView labelTwo,
      @NonNull final EditText name,
      @NonNull final AppCompatCheckBox checkOne,
      @NonNull final AppCompatCheckBox checkTwo,
      @NonNull final EditText noteInput,
      @NonNull final TextView labelThree,
      @NonNull final LinearLayout sectionThree,
      @NonNull final FloatingActionButton fab,
      @NonNull final LoadingButtonBinding includedLayout,
      @NonNull final AppCompatSpinner spinner,
      @NonNull final TextView labelFour,
      @NonNull final LinearLayout sectionFour,
      @NonNull final AppCompatCheckBox checkThree,
      @NonNull final TextView labelFive,
      @NonNull final AppCompatCheckBox checkFour,
      @NonNull final AppCompatCheckBox checkFive,
      @NonNull final Toolbar toolbar,
      @NonNull final TextView labelSix,
      @NonNull final TextView labelSeven,
      @NonNull final AppCompatCheckBox checkSix,
      @NonNull final AppCompatCheckBox checkSeven,
      @NonNull final WoWoViewPager viewPager
  ) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.titleView = titleView;
    this.sectionOne = sectionOne;
    this.labelOne = labelOne;
    this.sectionTwo = sectionTwo;
    this.labelTwo = labelTwo;
    this.name = name;
    this.checkOne = checkOne;
    this.checkTwo = checkTwo;
    this.noteInput = noteInput;
    this.labelThree = labelThree;
    this.sectionThree = sectionThree;
    this.fab = fab;
    this.includedLayout = includedLayout;
    this.spinner = spinner;
    this.labelFour = labelFour;
    this.sectionFour = sectionFour;
    this.checkThree = checkThree;
    this.labelFive = labelFive;
    this.checkFour = checkFour;
    this.checkFive = checkFive;
    this.toolbar = toolbar;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.checkSix = checkSix;
    this.checkSeven = checkSeven;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root given to bind, cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding bind(@NonNull final View root) {
    // Assigned exactly once, on the branch whose lookup returned null; the return in the deepest
    // branch is the only path that skips the throw.
    final int id;
    // findChildViewById returns null when no descendant has the ID, and its generic result is
    // assigned straight to the declared type, so a view of another class with this ID gives
    // ClassCastException rather than the missing-ID message.
    final AppBarLayout appBar = ViewBindings.findChildViewById(root, R.id.app_bar);
    if (appBar == null) {
      id = R.id.app_bar;
    } else {
      // Cast as soon as app_bar is found, so a root of another type fails here before any later ID
      // is checked, even one that is missing.
      final CoordinatorLayout content = (CoordinatorLayout) root;
      final TextView titleView = ViewBindings.findChildViewById(root, R.id.textSubtitle1);
      if (titleView == null) {
        id = R.id.textSubtitle1;
      } else {
        final LinearLayout sectionOne = ViewBindings.findChildViewById(root, R.id.file_chooser_layout);
        if (sectionOne == null) {
          id = R.id.file_chooser_layout;
        } else {
          final TextView labelOne = ViewBindings.findChildViewById(root, R.id.text_file_path);
          if (labelOne == null) {
            id = R.id.text_file_path;
          } else {
            final LinearLayout sectionTwo = ViewBindings.findChildViewById(root, R.id.folder_picker_layout);
            if (sectionTwo == null) {
              id = R.id.folder_picker_layout;
            } else {
              final TextView labelTwo = ViewBindings.findChildViewById(root, R.id.text_folder_path);
              if (labelTwo == null) {
                id = R.id.text_folder_path;
              } else {
                final EditText name = ViewBindings.findChildViewById(root, R.id.name);
                if (name == null) {
                  id = R.id.name;
                } else {
                  final AppCompatCheckBox checkOne = ViewBindings.findChildViewById(root, R.id.multi_choice);
                  if (checkOne == null) {
                    id = R.id.multi_choice;
                  } else {
                    final AppCompatCheckBox checkTwo = ViewBindings.findChildViewById(root, R.id.multi_choice_light);
                    if (checkTwo == null) {
                      id = R.id.multi_choice_light;
                    } else {
                      final EditText noteInput = ViewBindings.findChildViewById(root, R.id.note);
                      if (noteInput == null) {
                        id = R.id.note;
                      } else {
                        final TextView labelThree = ViewBindings.findChildViewById(root, R.id.number_picker_value);
                        if (labelThree == null) {
                          id = R.id.number_picker_value;
                        } else {
                          final LinearLayout sectionThree = ViewBindings.findChildViewById(root, R.id.number_picker_layout);
                          if (sectionThree == null) {
                            id = R.id.number_picker_layout;
                          } else {
                            final FloatingActionButton fab = ViewBindings.findChildViewById(root, R.id.fab);
                            if (fab == null) {
                              id = R.id.fab;
                            } else {
                              // Looked up as a plain View; LoadingButtonBinding.bind does the
                              // typed binding of the include.
                              final View includedView = ViewBindings.findChildViewById(root, R.id.included_layout);
                              if (includedView == null) {
                                id = R.id.included_layout;
                              } else {
                                // Runs before spinner and the twelve lookups after it, so an
                                // exception from binding the include is raised before any of those
                                // thirteen IDs are checked.
                                final LoadingButtonBinding includedLayout = LoadingButtonBinding.bind(includedView);
                                final AppCompatSpinner spinner = ViewBindings.findChildViewById(root, R.id.spinner);
                                if (spinner == null) {
                                  id = R.id.spinner;
                                } else {
                                  final TextView labelFour = ViewBindings.findChildViewById(root, R.id.spinner_value);
                                  if (labelFour == null) {
                                    id = R.id.spinner_value;
                                  } else {
                                    final LinearLayout sectionFour = ViewBindings.findChildViewById(root, R.id.spinner_layout);
                                    if (sectionFour == null) {
                                      id = R.id.spinner_layout;
                                    } else {
                                      final AppCompatCheckBox checkThree = ViewBindings.findChildViewById(root, R.id.multi_choice_dark);
                                      if (checkThree == null) {
                                        id = R.id.multi_choice_dark;
                                      } else {
                                        final TextView labelFive = ViewBindings.findChildViewById(root, R.id.date_value);
                                        if (labelFive == null) {
                                          id = R.id.date_value;
                                        } else {
                                          final AppCompatCheckBox checkFour = ViewBindings.findChildViewById(root, R.id.single_choice_dark);
                                          if (checkFour == null) {
                                            id = R.id.single_choice_dark;
                                          } else {
                                            final AppCompatCheckBox checkFive = ViewBindings.findChildViewById(root, R.id.single_choice_light);
                                            if (checkFive == null) {
                                              id = R.id.single_choice_light;
                                            } else {
                                              final Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
                                              if (toolbar == null) {
                                                id = R.id.toolbar;
                                              } else {
                                                final TextView labelSix = ViewBindings.findChildViewById(root, R.id.text_datetime_24);
                                                if (labelSix == null) {
                                                  id = R.id.text_datetime_24;
                                                } else {
                                                  final TextView labelSeven = ViewBindings.findChildViewById(root, R.id.text_datetime_12);
                                                  if (labelSeven == null) {
                                                    id = R.id.text_datetime_12;
                                                  } else {
                                                    final AppCompatCheckBox checkSix = ViewBindings.findChildViewById(root, R.id.single_choice_24);
                                                    if (checkSix == null) {
                                                      id = R.id.single_choice_24;
                                                    } else {
                                                      final AppCompatCheckBox checkSeven = ViewBindings.findChildViewById(root, R.id.single_choice_12);
                                                      if (checkSeven == null) {
                                                        id = R.id.single_choice_12;
                                                      } else {
                                                        final WoWoViewPager viewPager = ViewBindings.findChildViewById(root, R.id.view_pager);
                                                        if (viewPager == null) {
                                                          id = R.id.view_pager;
                                                        } else {
                                                          // This second cast of root repeats the one made for
                                                          // content and has already succeeded by this point.
                                                          return new MainBinding((CoordinatorLayout) root, appBar, content, titleView, sectionOne, labelOne, sectionTwo, labelTwo, name, checkOne, checkTwo, noteInput, labelThree, sectionThree, fab, includedLayout, spinner, labelFour, sectionFour, checkThree, labelFive, checkFour, checkFive, toolbar, labelSix, labelSeven, checkSix, checkSeven, viewPager);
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
                }
              }
            }
          }
        }
      }
    }
    // For example, a layout lacking spinner gets past the include's binding and then fails with a
    // message ending in id/spinner from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent means no parent layout params are generated, so the root's layout_ attributes
    // from the XML are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the main layout's own root; the parent
    // is still passed so that root gets fitting layout params.
    final View view = inflater.inflate(R.layout.main, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any addView, so a missing view throws with the view already added to parent.
    return bind(view);
  }
}

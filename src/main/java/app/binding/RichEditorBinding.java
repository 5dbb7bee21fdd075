/*
 * Binds the activity_edit_lesson layout. inflate builds the tree and passes its root to bind. bind
 * casts the root to CoordinatorLayout and then looks up eight views by id: a divider, a rich text
 * editor, its toolbar, a title edit field, a toolbar and three text views. The result holds every
 * view, or bind throws naming the first id not found, so callers can use the fields without null
 * checks. The content field and getRoot return the same root object.
 */
package app.binding;

import com.welretra.telrozo.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welretra.android.richeditor.RichEditor;
import com.welretra.android.richeditor.RichEditorToolbar;
import com.welretra.telrozo.ui.views.ClearFocusEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RichEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Aliases the root. It is the same instance that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final RichEditorToolbar editorToolbar;

  @NonNull
  public final View divider;

  /**
   * Holds the view with id toolbarSubtitle. textTwo holds toolbarTitle and unitBadge holds
   * unitNumber, so a field's name does not give its id.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView unitBadge;

  @NonNull
  public final ClearFocusEditText lessonTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order differs from field declaration order, and bind passes arguments in this order.
   * textOne, textTwo and unitBadge share a type, so a swapped argument compiles and binds the
   * wrong view.
   */
  private RichEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull View divider, @NonNull RichEditor editor,
      @NonNull RichEditorToolbar editorToolbar, @NonNull ClearFocusEditText lessonTitle,
      @NonNull Toolbar toolbar, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView unitBadge) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.editor = editor;
    this.editorToolbar = editorToolbar;
    this.lessonTitle = lessonTitle;
    this.toolbar = toolbar;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.unitBadge = unitBadge;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root receives no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.activity_edit_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichEditorBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException even when every id is present, and no missing-id message is produced.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editor;
      RichEditor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.editorToolbar;
      RichEditorToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.lessonTitle;
      ClearFocusEditText lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Lookups run in alphabetical id order. For example, if both toolbarTitle and unitNumber are
      // absent, only toolbarTitle is named in the exception.
      id = R.id.toolbarSubtitle;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.unitNumber;
      TextView unitBadge = ViewBindings.findChildViewById(rootView, id);
      if (unitBadge == null) {
        break missingId;
      }

      return new RichEditorBinding((CoordinatorLayout) rootView, content, divider, editor,
          editorToolbar, lessonTitle, toolbar, textOne, textTwo, unitBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the template editor layout onto typed fields: the name field, the rich editor's formatting
 * toolbar and the editor itself. bind checks name, editorToolbar and editor in that order and
 * throws, naming the first missing id; the caller inflates the layout. The root CoordinatorLayout
 * fills both rootView and content.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.richeditor.RichEditor;
import com.welretra.android.richeditor.RichEditorToolbar;
import com.welretra.telrozo.R;

/**
 * Binds the template editor: the template name, the rich-editor toolbar and the editor.
 * content and the root are the same view.
 */
public final class FragmentEditTemplateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final EditText name;

  @NonNull
  public final RichEditorToolbar toolbar;

  /**
   * Private: only bind builds one, after all three views are found.
   */
  private FragmentEditTemplateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull RichEditor editor, @NonNull EditText name,
      @NonNull RichEditorToolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.editor = editor;
    this.name = name;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object as content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTemplateBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The toolbar field is a RichEditorToolbar found under the id editorToolbar.
      id = R.id.editorToolbar;
      RichEditorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.editor;
      RichEditor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new FragmentEditTemplateBinding((CoordinatorLayout) rootView,
          (CoordinatorLayout) rootView, editor, name, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

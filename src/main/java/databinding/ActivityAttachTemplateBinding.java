/*
 * Wraps the attach-template layout: a CoordinatorLayout root with a toolbar, a spinner, a count
 * text, a list, a progress bar and an empty text. inflate builds the layout and passes its root to
 * bind. bind looks each child up in order and throws on the first one missing, naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.telrozo.R;

/**
 * Binds the attach-template screen: the template spinner in the toolbar,
     the assigned-subject count,
 * the subject list, a progress bar and an empty state. content and the root are the same view.
 */
public final class ActivityAttachTemplateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Found under R.id.subjectsSelected.
   */
  @NonNull
  public final TextView countText;

  /**
   * Found under R.id.emptyState.
   */
  @NonNull
  public final TextView emptyView;

  /**
   * Found under R.id.loading.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * Found under R.id.recyclerView.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Found under R.id.toolbarSpinner.
   */
  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAttachTemplateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull TextView countText, @NonNull TextView emptyView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull AppCompatSpinner spinner, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.countText = countText;
    this.emptyView = emptyView;
    this.progress = progress;
    this.recycler = recycler;
    this.spinner = spinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to resolve against, so its layout
    // params come from whoever adds it later, such as setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind receives
    // the right view. The parent still supplies layout params, and the root is added afterwards
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_attach_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachTemplateBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    // Lookup order is toolbar, toolbarSpinner, subjectsSelected, recyclerView, loading,
    // emptyState. When several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSpinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.subjectsSelected;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // rootView is cast twice, once as the root and once as content. A root that is not a
      // CoordinatorLayout throws ClassCastException.
      return new ActivityAttachTemplateBinding((CoordinatorLayout) rootView,
          (CoordinatorLayout) rootView, countText, emptyView, progress, recycler, spinner, toolbar);
    }
    // The message ends with the id's full resource name, including package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

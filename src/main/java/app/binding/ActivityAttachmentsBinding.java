/*
 * Maps the attachments layout's views onto typed fields. inflate inflates the layout without
 * attaching it, adds it to the parent itself when asked, and passes the root to bind. bind looks
 * up each required child by id and throws, naming the first one that is missing. The root
 * CoordinatorLayout is stored twice, as rootView and as content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welretra.telrozo.R;

/**
 * Binds the attachments screen: a toolbar, the attachment list, its empty state and the add button.
 * content and the root are the same view.
 */
public final class ActivityAttachmentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityAttachmentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull TextView emptyView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.emptyView = emptyView;
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the root, not the parent, comes back for bind.
    // Attaching is then done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The emptyView field is filled from the view with id emptyState.
      id = R.id.emptyState;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityAttachmentsBinding((CoordinatorLayout) rootView,
          (CoordinatorLayout) rootView, emptyView, fab, recyclerView, toolbar);
    }
    // The message carries the full resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

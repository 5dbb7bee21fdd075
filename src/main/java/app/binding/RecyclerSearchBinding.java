/*
 * Inflates activity_standards_search, or binds an existing CoordinatorLayout root, and gives typed
 * access to an empty-state text, a list, a ClearFocusEditText search box and a toolbar. Both
 * inflate overloads finish in bind. bind casts the root, checks emptyState, recyclerView, search
 * and toolbar in that order, and throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.welretra.telrozo.ui.views.ClearFocusEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Holds the emptyState view under the name title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearFocusEditText search;

  @NonNull
  public final Toolbar toolbar;

  private RecyclerSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull TextView title,
      @NonNull RecyclerView recyclerView, @NonNull ClearFocusEditText search,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
    this.recyclerView = recyclerView;
    this.search = search;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that it is attached at most once, under the
    // attachToParent flag. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_standards_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSearchBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the view that was not found.
    int id;
    missingId: {
      CoordinatorLayout content = (CoordinatorLayout) rootView;
      id = R.id.emptyState;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      // The found view must be a ClearFocusEditText. Assigning the lookup's result to this
      // declared type casts it, so a view of another type with this id fails with a
      // ClassCastException.
      ClearFocusEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four children exist; content and rootView are the same object.
      return new RecyclerSearchBinding((CoordinatorLayout) rootView, content, title,
          recyclerView, search, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

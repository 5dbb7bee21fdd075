/*
 * Wraps the semester list layout: a CoordinatorLayout root holding a RecyclerView, a ProgressBar
 * and a FloatingActionButton. bind finds the children in a fixed order and stops at the first
 * absent one. The exception therefore names the earliest missing id in the order recyclerView,
 * loading, addSemesterButton.
 */
package com.welretra.telrozo.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welretra.telrozo.R;

/**
 * Binds the semester list: the list, a progress bar and the add button.
 * content and the root are the same view.
 */
public final class FragmentSemesterListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under R.id.addSemesterButton.
   */
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final CoordinatorLayout content;

  /**
   * Found under R.id.loading.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSemesterListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull CoordinatorLayout content,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.content = content;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSemesterListBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.addSemesterButton;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The same cast root fills both rootView and content. The constructor takes its arguments in
      // field order, not lookup order.
      return new FragmentSemesterListBinding((CoordinatorLayout) rootView, addButton,
          (CoordinatorLayout) rootView, progress, recyclerView);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the id
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

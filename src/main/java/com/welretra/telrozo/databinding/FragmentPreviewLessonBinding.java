/*
 * Holds the views of a layout whose root is a FrameLayout containing a RichEditor. bind looks the
 * editor up under the given root and either wraps both views or throws with the missing id's name.
 */
package com.welretra.telrozo.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welretra.android.richeditor.RichEditor;
import com.welretra.telrozo.R;

/**
 * Binds the read-only lesson preview.
 */
public final class FragmentPreviewLessonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RichEditor lessonPreview;

  private FragmentPreviewLessonBinding(@NonNull FrameLayout rootView,
      @NonNull RichEditor lessonPreview) {
    this.rootView = rootView;
    this.lessonPreview = lessonPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewLessonBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.lessonPreview;
      // findChildViewById searches only below rootView, so a root that is itself the editor does
      // not count as found.
      RichEditor lessonPreview = ViewBindings.findChildViewById(rootView, id);
      if (lessonPreview == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout, and any other root type throws
      // ClassCastException here.
      return new FragmentPreviewLessonBinding((FrameLayout) rootView, lessonPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the image viewer layout: a FrameLayout root holding two PhotoViews and a ProgressBar. Both
 * inflate overloads end in bind, which looks up each child and constructs the binding only when
 * all three are found.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

import uk.co.senab.photoview.PhotoView;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityImageViewer;

  @NonNull
  public final PhotoView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PhotoView thumbImageView;

  private ActivityImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityImageViewer, @NonNull PhotoView imageView,
      @NonNull ProgressBar progressBar, @NonNull PhotoView thumbImageView) {
    this.rootView = rootView;
    this.activityImageViewer = activityImageViewer;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only if attachToParent is true. A
    // null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A non-FrameLayout root therefore throws
      // ClassCastException before the missing-view check can run, and at that point id has not
      // been assigned.
      FrameLayout activityImageViewer = (FrameLayout) rootView;

      id = R.id.imageView;
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbImageView;
      PhotoView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      return new ActivityImageViewerBinding((FrameLayout) rootView, activityImageViewer, imageView,
          progressBar, thumbImageView);
    }
    // Example: if imageView is found but progressBar is not, id holds R.id.progressBar on the
    // break, so that id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

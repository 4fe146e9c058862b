/*
 * Binds the fragment_image_options layout to typed fields: a heading text, plus two LinearLayout
 * rows for camera and photo library, each with its own label. Both inflate overloads pass the new
 * root to bind, which resolves five children in a fixed order and returns a holder only if every
 * one is found. A missing child stops the sequence, the thrown message names that child's id, and
 * later children are never searched.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class FragmentImageOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addImageTV;

  @NonNull
  public final LinearLayout cameraButtonLL;

  @NonNull
  public final TextView fromCameraTV;

  @NonNull
  public final TextView fromPhotoLibraryTV;

  @NonNull
  public final LinearLayout photoLibraryLL;

  private FragmentImageOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView addImageTV,
      @NonNull LinearLayout cameraButtonLL, @NonNull TextView fromCameraTV,
      @NonNull TextView fromPhotoLibraryTV, @NonNull LinearLayout photoLibraryLL) {
    this.rootView = rootView;
    this.addImageTV = addImageTV;
    this.cameraButtonLL = cameraButtonLL;
    this.fromCameraTV = fromCameraTV;
    this.fromPhotoLibraryTV = fromPhotoLibraryTV;
    this.photoLibraryLL = photoLibraryLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the return value as the new root for bind, with parent still
    // supplying layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order addImageTV, cameraButtonLL, fromCameraTV, fromPhotoLibraryTV,
    // photoLibraryLL. For example, if only fromCameraTV is absent, the first two succeed and the
    // break leaves id at R.id.fromCameraTV.
    missingId: {
      id = R.id.addImageTV;
      TextView addImageTV = ViewBindings.findChildViewById(rootView, id);
      if (addImageTV == null) {
        break missingId;
      }

      id = R.id.cameraButtonLL;
      LinearLayout cameraButtonLL = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonLL == null) {
        break missingId;
      }

      id = R.id.fromCameraTV;
      TextView fromCameraTV = ViewBindings.findChildViewById(rootView, id);
      if (fromCameraTV == null) {
        break missingId;
      }

      id = R.id.fromPhotoLibraryTV;
      TextView fromPhotoLibraryTV = ViewBindings.findChildViewById(rootView, id);
      if (fromPhotoLibraryTV == null) {
        break missingId;
      }

      id = R.id.photoLibraryLL;
      LinearLayout photoLibraryLL = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryLL == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new FragmentImageOptionsBinding((LinearLayout) rootView, addImageTV, cameraButtonLL,
          fromCameraTV, fromPhotoLibraryTV, photoLibraryLL);
    }
    // getResourceName resolves the stored id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

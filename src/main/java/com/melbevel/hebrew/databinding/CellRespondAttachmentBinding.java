/*
 * Binds the cell_respond_attachment layout to typed fields for its delete button, size label and
 * image. Both inflate overloads end in bind, which can also take a root inflated elsewhere. bind
 * resolves each child by id and returns a holder only when all three are found; otherwise it
 * throws.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellRespondAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton deleteImgButton;

  @NonNull
  public final TextView sizeKb;

  @NonNull
  public final ImageView theImageView;

  private CellRespondAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton deleteImgButton, @NonNull TextView sizeKb,
      @NonNull ImageView theImageView) {
    this.rootView = rootView;
    this.deleteImgButton = deleteImgButton;
    this.sizeKb = sizeKb;
    this.theImageView = theImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRespondAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRespondAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than parent, which is what
    // bind needs, while parent still supplies layout params. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_respond_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRespondAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id at the first missing view; for
    // example, a layout without sizeKb exits with id equal to R.id.sizeKb.
    missingId: {
      id = R.id.deleteImgButton;
      ImageButton deleteImgButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteImgButton == null) {
        break missingId;
      }

      id = R.id.sizeKb;
      TextView sizeKb = ViewBindings.findChildViewById(rootView, id);
      if (sizeKb == null) {
        break missingId;
      }

      id = R.id.theImageView;
      ImageView theImageView = ViewBindings.findChildViewById(rootView, id);
      if (theImageView == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a FrameLayout.
      return new CellRespondAttachmentBinding((FrameLayout) rootView, deleteImgButton, sizeKb,
          theImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

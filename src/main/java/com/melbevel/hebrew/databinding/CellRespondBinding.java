/*
 * Binds the cell_respond layout, a LinearLayout holding an add-image button and a detail text
 * field, to typed fields. Inflation always goes through bind. bind checks the button first and the
 * text field second, and throws naming whichever id is absent first.
 */
package com.melbevel.hebrew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbevel.hebrew.R;

public final class CellRespondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addImageBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText detailET;

  private CellRespondBinding(@NonNull LinearLayout rootView, @NonNull ImageButton addImageBtn,
      @NonNull LinearLayout container, @NonNull EditText detailET) {
    this.rootView = rootView;
    this.addImageBtn = addImageBtn;
    this.container = container;
    this.detailET = detailET;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRespondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRespondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that inflate returns the root itself for bind. Calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_respond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRespondBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addImageBtn;
      ImageButton addImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (addImageBtn == null) {
        break missingId;
      }

      // The root layout itself serves as the container
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailET;
      EditText detailET = ViewBindings.findChildViewById(rootView, id);
      if (detailET == null) {
        break missingId;
      }

      // container and the root are the same object, so views added to container become direct
      // children of the root, alongside addImageBtn and detailET. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new CellRespondBinding((LinearLayout) rootView, addImageBtn, container, detailET);
    }
    // id still holds the id whose lookup returned null, so getResourceName gives its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Image picker that is set up at construction to skip metadata, generate thumbnails and report to
 * the given callback.
 */
package com.melbevel.hebrew;

import android.app.Activity;

import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

public class CustomImagePicker extends ImagePicker {
    public CustomImagePicker(Activity activity, ImagePickerCallback callback) {
        super(activity);
        this.shouldGenerateMetadata(false);
        this.shouldGenerateThumbnails(true);
        this.setImagePickerCallback(callback);
    }
}

// Stands in for com.kbeanie:multipicker's ImagePicker (the gallery picker; not served here, and 1.1.x's is final).
// The app only subclasses it (CustomImagePicker); what it does is in ImagePickerImpl.
package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.core.ImagePickerImpl;

public class ImagePicker extends ImagePickerImpl {
    public ImagePicker(Activity activity) {
        super(activity);
    }
}

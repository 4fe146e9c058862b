// Stands in for com.kbeanie:multipicker's CameraImagePicker (not served here): asks the camera for a photo
// written to a file in the app's cache dir ("camera/IMG_<millis>.jpg"), with MediaStore.ACTION_IMAGE_CAPTURE,
// EXTRA_OUTPUT = that file's Uri and request code 4222 (kbeanie's Picker.PICK_IMAGE_CAMERA, which
// BaseActivity checks). submit(...) then hands the file back (ImagePickerImpl).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;

public class CameraImagePicker extends ImagePickerImpl {
    private static final int PICK_IMAGE_CAMERA = 4222;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    public String pickImage() {
        File dir = new File(mActivity.getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPath = file.getPath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        mActivity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        return mPath;
    }

    // After the activity was re-created: the file the camera was asked to write.
    public void reinitialize(String path) {
        mPath = path;
    }
}

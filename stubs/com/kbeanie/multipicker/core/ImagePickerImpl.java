// Stands in for com.kbeanie:multipicker's ImagePickerImpl (not served here): takes the photo file the camera
// wrote (the path CameraImagePicker asked for), makes a thumbnail next to it ("thumb_<name>", JPEG, sampled down
// towards 300 px) when asked, and hands both back as a ChosenImage to the callback, posted to the main thread.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public abstract class ImagePickerImpl {
    private static final int THUMBNAIL_SIZE = 300;

    protected final Activity mActivity;
    protected String mPath;
    private ImagePickerCallback mCallback;
    private boolean mGenerateThumbnails;

    protected ImagePickerImpl(Activity activity) {
        mActivity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        mCallback = callback;
    }

    // The app reads no metadata (size, orientation) of a chosen image, so none is made.
    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        mGenerateThumbnails = generateThumbnails;
    }

    /**
     * The intent is ignored and only the file at mPath is handed back, so a gallery pick yields no
     * image here, unlike the library, which reads the picked Uri from the intent.
     */
    public void submit(Intent data) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        File file = mPath == null ? null : new File(mPath);
        if (file == null || file.length() == 0) {
            mainHandler.post(() -> mCallback.onError("No image was taken"));
            return;
        }
        try {
            String thumbnailPath = mGenerateThumbnails ? writeThumbnail(file) : null;
            ChosenImage image = new ChosenImage(file.getPath(), thumbnailPath);
            mainHandler.post(() -> mCallback.onImagesChosen(Collections.singletonList(image)));
        } catch (IOException e) {
            mainHandler.post(() -> mCallback.onError(e.getMessage()));
        }
    }

    private String writeThumbnail(File original) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + original.getPath());
        }
        File thumbnail = new File(original.getParentFile(), "thumb_" + original.getName());
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return thumbnail.getPath();
    }
}

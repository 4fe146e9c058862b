/*
 * Loads images picked as a content Uri or a file path and returns them upright. The two image
 * methods decode a Bitmap, read the EXIF orientation tag and pass the pair to rotated(), which
 * turns the pixels by 90, 180 or 270 degrees. A Uri is opened afresh for every read because each
 * stream is consumed. Any IOException yields null, and a bitmap that failed to decode stays null.
 */
package com.melbevel.hebrew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

// Images picked by the user: a content Uri (photo library) or a file path (camera)
public class FileUtils {

    private static final int kThumbnailMaxSidePx = 320;

    public static long getFileSize(Context context, Uri uri) {
        return (long) Util.getImageSize(context, uri);
    }

    // A small copy of the image for the attachment rows, upright
    public static Bitmap getThumbnail(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions into outWidth and outHeight; no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            decode(context, uri, options);

            options.inSampleSize = 1;
            // The sample size doubles while halving once more would still leave the longest side
            // at least 320 px: a 4000x3000 image goes 1, 2, 4, 8 and stops (4000/16 = 250), so it
            // decodes at 500x375; an image under 640 px keeps size 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= kThumbnailMaxSidePx) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;

            return rotated(decode(context, uri, options), exifOrientation(context, uri));
        } catch (IOException e) {
            return null;
        }
    }

    // The image (from uri, or else from path) turned upright as its EXIF orientation says
    public static Bitmap getFixedImageOrientation(Activity activity, Uri uri, String path) {
        try {
            // A non-null uri wins; path is used only when uri is null.
            if (uri != null) {
                return rotated(decode(activity, uri, null), exifOrientation(activity, uri));
            }
            return rotated(BitmapFactory.decodeFile(path), new ExifInterface(path)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    private static int exifOrientation(Context context, Uri uri) throws IOException {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
    }

    private static Bitmap rotated(Bitmap bitmap, int orientation) {
        int degrees;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        } else {
            return bitmap;
        }
        // This check comes after the orientation test because the unrotated cases return the
        // bitmap as it is, null or not.
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

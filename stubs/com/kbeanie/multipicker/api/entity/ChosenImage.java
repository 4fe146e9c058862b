// Stands in for com.kbeanie:multipicker's ChosenImage (not served here): a picked image file and its thumbnail.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String mOriginalPath;
    private final String mThumbnailPath;

    public ChosenImage(String originalPath, String thumbnailPath) {
        mOriginalPath = originalPath;
        mThumbnailPath = thumbnailPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }
}

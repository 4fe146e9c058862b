/*
 * A viewer that shows one image chosen by Intent extras and makes it zoomable with PhotoView. A
 * file path ("ImagePath") or a Uri string ("OriginalImageUri") is shown at once, with the
 * thumbnail and progress bar hidden. Otherwise "ImageUri" is loaded through Universal Image
 * Loader. An optional "ThumbImageUri" is shown in place of the main view while the main image
 * loads. The loading listener swaps the main view back in and hides the spinner once loading
 * completes.
 */
package com.melbevel.hebrew.main.ask_edit_question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends BaseActivity {

	private ImageView mImageView;
	private ImageView mThumbImageView;
	private ProgressBar mProgressBar;
	/**
	 * Created at the end of onCreate on mImageView in every branch, so zoom and pan act on the
	 * main image, never on the thumbnail.
	 */
	PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);

		mImageView = findViewById(R.id.imageView);
		mThumbImageView = findViewById(R.id.thumbImageView);
		mProgressBar = findViewById(R.id.progressBar);

		Intent intent = getIntent();
		// Extras are checked in this order; when several are present, only the first match is
		// used.
		if (intent.hasExtra("ImagePath")) {
			String filePath = intent.getStringExtra("ImagePath");
			mImageView.setImageURI(Uri.fromFile(new File(filePath)));
			mThumbImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);

		} else if (intent.hasExtra("OriginalImageUri")) {
			Uri imageUri = Uri.parse(intent.getStringExtra("OriginalImageUri"));
			mImageView.setImageURI(imageUri);
			mThumbImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);

		} else {

			ImageLoader imageLoader = ImageLoader.getInstance();

			if (intent.hasExtra("ThumbImageUri")) {
				String thumbImageUri = intent.getStringExtra("ThumbImageUri");
				// The main view is hidden while the thumbnail shows, so a partly loaded main image
				// is not seen; onLoadingComplete makes it visible again.
				mThumbImageView.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				imageLoader.displayImage(thumbImageUri, mThumbImageView);
			} else {
				mThumbImageView.setVisibility(View.GONE);
				mImageView.setVisibility(View.VISIBLE);

			}

			String imageUri = intent.getStringExtra("ImageUri");
			// Passing null options makes the loader use its configured default display options.
			imageLoader.displayImage(imageUri, mImageView, null,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Runs only after a successful load. The other callbacks are empty, so
							// on failure or cancel the thumbnail and progress bar keep their
							// current state.
							mImageView.setVisibility(View.VISIBLE);
							mThumbImageView.setVisibility(View.GONE);
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}

		// Генерируем объект-аттачер.
		mAttacher = new PhotoViewAttacher(mImageView);
		// Меняем ImageView.ScaleType
		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}

	/**
	 * Public and taking a View, so a layout's onClick attribute can bind to it; it closes the
	 * screen through BaseActivity's myOnBackPressed.
	 */
	public void onCloseClicked(View view) {
		myOnBackPressed();
	}

}

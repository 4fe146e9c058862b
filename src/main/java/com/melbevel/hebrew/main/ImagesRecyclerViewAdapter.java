/*
 * Shows server images in a grid of square cells and reports taps on loaded images to an
 * AdapterListener. Each ImageCell loads its image with Universal Image Loader, trying the
 * thumbnail URL first and falling back to the full image if that fails; the outcome is stored on
 * the shared ServerImageInfo, so later binds of the same item go straight to the right URL. A cell
 * tracks its state in ImageURLLoadingInfo, which decides whether a tap retries the load or opens
 * the image.
 */
package com.melbevel.hebrew.main;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImagesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final AdapterListener mListener;
	private final int mCellDimensionPx;
	private List<ServerImageInfo> mData;
	
	
	public ImagesRecyclerViewAdapter(AdapterListener listener, int cellDimensionPx) {
		mListener = listener;
		mCellDimensionPx = cellDimensionPx;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching, then width and height are both forced to mCellDimensionPx so
		// every cell is square whatever the layout file says.
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_image, parent, false);
		ViewGroup.LayoutParams params = root.getLayoutParams();
		params.width = mCellDimensionPx;
		params.height = mCellDimensionPx;
		root.setLayoutParams(params);
		return new ImageCell(root, this);
	}
	
	public void setData(List<ServerImageInfo> names) {
		mData = names;
		notifyDataSetChanged();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ServerImageInfo imgInfo = mData.get(position);
		ImageCell cell = (ImageCell)holder;
		cell.setImgInfo(imgInfo);
	}
	
	@Override
	public int getItemCount() {
		return Util.getListSize(mData);
	}
	
	
	
	
	//region Cell View
	public class ImageCell extends RecyclerView.ViewHolder {
		
		final ImageView theImageView;
		final ImageView failedIV;
		final ProgressBar progressBar;
		final ImagesRecyclerViewAdapter mAdapter;
		ServerImageInfo mImgInfo;
		ImageURLLoadingInfo mImageLoadingInfo;
		
		
		ImageCell(View root, final ImagesRecyclerViewAdapter adapter) {
			
			super(root);
			
			theImageView = root.findViewById(R.id.theImageView);
			failedIV = root.findViewById(R.id.failedIV);
			progressBar = root.findViewById(R.id.progressBar);
			mAdapter = adapter;
			
			theImageView.setOnClickListener(sender -> onImageViewClicked());
			
			failedIV.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			mImageLoadingInfo = ImageURLLoadingInfo.NOT_LOADED;
			
		}
		
		void setImgInfo(ServerImageInfo imgInfo) {
			
			// Rebinding the same object skips a reload, so the visible image is not cleared and
			// fetched again.
			if (imgInfo==mImgInfo) {
				return;
			}
			
			mImgInfo = imgInfo;
			loadImage();
		}
		
		void loadImage() {
			
			mImageLoadingInfo = ImageURLLoadingInfo.IS_LOADING;
			failedIV.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			theImageView.setImageDrawable(null);
			
			String imageURL;
			// Until probed, the thumbnail is tried; afterwards the known answer picks the
			// thumbnail or full URL.
			if (mImgInfo.hasCheckedIfThumb) {
				if (mImgInfo.hasThumb) {
					imageURL = mImgInfo.getThumbImageUri();
				} else {
					imageURL = mImgInfo.getFullImageUri();
				}
			}
			else {
				imageURL = mImgInfo.getThumbImageUri();
			}
			
			// Captured so callbacks can tell whether the cell was rebound to another item while
			// loading; stale callbacks then return without touching the views.
			final ServerImageInfo imgInfo = mImgInfo;
			ImageLoader.getInstance().displayImage(
				imageURL,
				theImageView,
				new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (imgInfo != mImgInfo) {
							return;
						}
						// Trace: the thumbnail fails on the first try, so hasThumb becomes false
						// and loadImage fetches the full URL; if that also fails, the failed icon
						// shows and the state returns to NOT_LOADED so a tap retries.
						if (mImgInfo.hasCheckedIfThumb) {
							failedIV.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							mImageLoadingInfo = ImageURLLoadingInfo.NOT_LOADED;
						} else {
							mImgInfo.hasCheckedIfThumb = true;
							mImgInfo.hasThumb = false;
							loadImage();
						}
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (imgInfo != mImgInfo) {
							return;
						}
						failedIV.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						mImageLoadingInfo = ImageURLLoadingInfo.LOADED;
						// A success on the first try came from the thumbnail URL, so this item is
						// marked as having one.
						if (!mImgInfo.hasCheckedIfThumb) {
							mImgInfo.hasCheckedIfThumb = true;
							mImgInfo.hasThumb = true;
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (imgInfo != mImgInfo) {
							return;
						}
						// A cancel before probing leaves the state at IS_LOADING with the spinner
						// shown.
						if (mImgInfo.hasCheckedIfThumb) {
							failedIV.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							mImageLoadingInfo = ImageURLLoadingInfo.NOT_LOADED;
						}
					}
				}
			);
		}
		
		
		void onImageViewClicked() {
			// Taps while IS_LOADING do nothing; a failed cell retries, and a loaded one is passed
			// to the listener if one is set.
			if (mImageLoadingInfo == ImageURLLoadingInfo.NOT_LOADED) {
				loadImage();
				return;
			}
			if (mImageLoadingInfo == ImageURLLoadingInfo.LOADED) {
				if (mAdapter.mListener!=null) {
					mAdapter.mListener.userWantsToViewImage(mImgInfo);
				}
			}
		}
		
	}
	//endregion
	
	
	enum ImageURLLoadingInfo {
		NOT_LOADED,
		IS_LOADING,
		LOADED,
	}

	
	public interface AdapterListener {
		void userWantsToViewImage(ServerImageInfo imgInfo);
	}
	
}

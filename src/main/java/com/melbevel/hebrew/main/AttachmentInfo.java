/*
 * Carries one attachment's image paths, server name, thumbnail and size between screens as a
 * Parcelable. Only the three path strings and sizeKb are written and read; the bitmap, Uri and
 * delete flag come back at their defaults after unparcelling.
 */
package com.melbevel.hebrew.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentInfo implements Parcelable {

	public Bitmap thumbBitmap;
	public String thumbImagePath;
	public String originalImagePath;
	public String remoteImgName;
	public Uri originalImageUri;
	public boolean canDeleteAttachment;
	public long sizeKb = -1;


	public AttachmentInfo() {
	}

	private AttachmentInfo(Parcel in) {
		thumbImagePath = in.readString();
		originalImagePath = in.readString();
		remoteImgName = in.readString();
		sizeKb = in.readLong();
	}
	
	static public final Parcelable.Creator<AttachmentInfo> CREATOR = new Parcelable.Creator<AttachmentInfo>() {
		public AttachmentInfo createFromParcel(Parcel in) {
			return new AttachmentInfo(in);
		}

		public AttachmentInfo[] newArray(int size) {
			return new AttachmentInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(thumbImagePath);
		parcel.writeString(originalImagePath);
		parcel.writeString(remoteImgName);
		parcel.writeLong(sizeKb);
	}

}

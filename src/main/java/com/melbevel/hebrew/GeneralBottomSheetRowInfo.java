/*
 * Holds one bottom sheet row's icon name, title and optional user data, and flattens it into a
 * Parcel so GeneralBottomSheetDialogFragment can keep its rows in a Bundle.
 */
package com.melbevel.hebrew;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralBottomSheetRowInfo implements Parcelable {

    public String iconName;
    public String title;
    public Integer userData;
    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconName);
        dest.writeString(title);
        // writeValue also handles a null Integer; the private Parcel constructor must read the
        // three fields in this same order.
        dest.writeValue(userData);
    }

    public GeneralBottomSheetRowInfo() {}

    public static final Parcelable.Creator<GeneralBottomSheetRowInfo> CREATOR = new Parcelable.Creator<GeneralBottomSheetRowInfo>() {
        public GeneralBottomSheetRowInfo createFromParcel(Parcel in) {
            return new GeneralBottomSheetRowInfo(in);
        }

        public GeneralBottomSheetRowInfo[] newArray(int size) {
            return new GeneralBottomSheetRowInfo[size];
        }
    };

    private GeneralBottomSheetRowInfo(Parcel in) {
        iconName = in.readString();
        title = in.readString();
        // readValue gives back null where null was written, so a missing userData stays null.
        userData = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}

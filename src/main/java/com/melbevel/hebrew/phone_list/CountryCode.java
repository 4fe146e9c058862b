/*
 * Describes one country as a dialing code, an ISO code and a Hebrew display name, and builds the
 * sorted list of these from a string-array resource. Lookups take an existing list or, when given
 * null, rebuild it from the activity's resources. The default country comes from the device's
 * telephony and locale settings, and instances move between activities as Parcelables.
 */
package com.melbevel.hebrew.phone_list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCode implements Parcelable {

    public final String ISO;
    public final String code;
    public final String name;

    private CountryCode(String code, String ISO, String name) {
        this.code = code;
        this.ISO = ISO;
        this.name = name;
    }

    @Override
    public boolean equals (Object object) {
        boolean isEqual = false;
        if (object instanceof CountryCode) {
            CountryCode code = (CountryCode)object;
            // All three fields must match, so entries that share only a dialing code stay
            // distinct.
            if (code.name.equals(this.name) && code.ISO.equals(this.ISO) && code.code.equals(this.code)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    //-----------------------------------
    //region Private helpers
    private static String getDefaultCountryISO(Activity activity) {
        // Falls back in order: SIM country, then network country, then default locale country,
        // then "IL". A missing telephony service returns an empty string instead.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }

        String countryISO = tm.getSimCountryIso();
        if (Util.isStringEmpty(countryISO)) {
            countryISO = tm.getNetworkCountryIso();
        }

        if (Util.isStringEmpty(countryISO)) {
            countryISO = Locale.getDefault().getCountry();
        }

        if (Util.isStringEmpty(countryISO)) {
            countryISO = "IL";
        }

        // Upper-cased because getCCFromCountryISO matches the ISO with a case-sensitive equals.
        return countryISO.toUpperCase();
    }

    public static CountryCode getDefaultCountryCode(List<CountryCode> itemList, Activity activity) {
        return getCCFromCountryISO(CountryCode.getDefaultCountryISO(activity), itemList, activity);
    }

    private static CountryCode getCCFromCountryISO(String ISO, List<CountryCode> itemList, Activity activity) {

        CountryCode CC = null;

        if (itemList == null) {
            itemList = createCountryCodeList(activity.getResources());
        }

        for (CountryCode code : itemList) {
            if (ISO.equals(code.ISO)) {
                CC = code;
                break;
            }
        }

        // With no ISO match the first list entry is returned, so null comes back only for an empty
        // list.
        if (CC == null && itemList.size() > 0) {
            CC = itemList.get(0);
        }

        return CC;
    }

    /**
     * Collects every entry with the given dialing code, since several countries can share one; an
     * unmatched code yields an empty list.
     */
    public static ArrayList<CountryCode> getCCFromCountryCode(String countryCode, List<CountryCode> itemList, Activity activity) {

        ArrayList<CountryCode> countries = new ArrayList<>();

        if (itemList == null) {
            itemList = createCountryCodeList(activity.getResources());
        }

        for (CountryCode CC : itemList) {
            if (countryCode.equals(CC.code)) {
                countries.add(CC);
            }
        }

        return countries;
    }

    public static ArrayList<CountryCode> createCountryCodeList(Resources resources) {
        String[] CCList = resources.getStringArray(R.array.CountryCodes);

        ArrayList<CountryCode> itemList = new ArrayList<>();
        for (String CCStr : CCList) {
            // Each resource entry reads "code,ISO"; an entry with no comma throws
            // ArrayIndexOutOfBoundsException at sep[1].
            String[] sep = CCStr.split(",");
            String code = sep[0];
            String ISO = sep[1];

            Locale loc = new Locale("", ISO);
            // Country names are rendered in Hebrew, "iw" being the legacy Java code for that
            // language.
            String name = loc.getDisplayCountry(new Locale("iw"));

            CountryCode CC = new CountryCode(code, ISO, name);

            itemList.add(CC);
        }

        // String.compareTo orders by UTF-16 code units rather than by locale collation.
        Collections.sort(itemList, (countryCode, t1) -> countryCode.name.compareTo(t1.name));

        return itemList;
    }

    // endregion

    //---------------------------------------
    //region Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order code, ISO, name must match the read order in the Parcel constructor
        // below.
        dest.writeString(this.code);
        dest.writeString(this.ISO);
        dest.writeString(this.name);
    }

    private CountryCode(Parcel in) {
        this.code = in.readString();
        this.ISO = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    // endregion
}

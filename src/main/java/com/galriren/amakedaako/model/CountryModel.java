package com.galriren.amakedaako.model;

import android.content.Context;

import java.util.Locale;

/**
 * A country the app serves: lower-case ISO code, name and dial code. Its flag is the drawable named
 * by the code.
 */
public class CountryModel {
    private String mCode, mName;
    private int mDialCode;

    public CountryModel(String code, String name, int dialCode) {
        mCode = code;
        mName = name;
        mDialCode = dialCode;
    }

    public String getmCode() {
        return mCode;
    }

    public String getmName() {
        return mName;
    }

    public int getmDialCode() {
        return mDialCode;
    }

    public String getDisplayName() {
        return new Locale("", mCode).getDisplayCountry(Locale.US);
    }

    public int getResId(Context context) {
        return context.getResources().getIdentifier(mCode, "drawable", context.getPackageName());
    }
}

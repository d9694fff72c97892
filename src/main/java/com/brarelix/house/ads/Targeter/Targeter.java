package com.brarelix.house.ads.Targeter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class Targeter {

    /**
     * The request every AdMob load uses.
     */
    public static AdRequest AdmobGetRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}

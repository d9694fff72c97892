package com.brarelix.house.ads.helper;

import android.content.Context;

import com.brarelix.house.ads.Constant.Constant_Pref;

import java.util.UUID;

/**
 * A random id made on the first call and kept in the preferences, so it stays the same for the
 * install.
 */
public class UserUniqueID {

    private static String uniqueID = null;

    public static synchronized String id(Context context) {
        if (uniqueID == null) {
            uniqueID = PrefAds.getStringPref(context, Constant_Pref.PREF_UNIQUE_ID);
            if (uniqueID == null || uniqueID.isEmpty()) {
                uniqueID = UUID.randomUUID().toString();
                PrefAds.saveStringPref(context, Constant_Pref.PREF_UNIQUE_ID, uniqueID);
            }
        }
        return uniqueID;
    }
}

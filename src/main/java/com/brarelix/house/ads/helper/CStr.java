package com.brarelix.house.ads.helper;

import timber.log.Timber;

/**
 * Encrypted data for the game: the MCrypt hex of what the last DataAppHelper.InitData loaded. Both
 * give "" while nothing is loaded.
 */
public class CStr {

    /**
     * The app config (the stored "data" object of the DataApp reply).
     */
    public static String getDataCriptUnity() {
        return getHex(DataAppHelper.getLoadedConfig());
    }

    /**
     * The unit id stored under that code, a unit id key such as "ii2" (AdMob banner), "cc3"
     * (AppLovin reward), "ff1" (StartApp) or "gg2" (Unity).
     */
    public static String getDataCrptAds(String code) {
        if (code == null) return "";
        return getHex(DataAppHelper.getLoadedUnitId(code));
    }

    private static String getHex(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            return MCrypt.bytesToHex(new MCrypt().encrypt(text));
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }
}

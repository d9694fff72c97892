package com.brarelix.house.ads.Unity;

import android.view.Gravity;

import com.brarelix.house.ads.model.BannerPosition;

public class PluginUtils {

    /**
     * Gravity for a banner laid over the activity: ATAS top, BAWAH bottom, KIRI left, KANAN right,
     * TENGAH and FULL centred horizontally. With no position set the banner goes to the bottom
     * centre.
     */
    public static int getLayoutGravityForPositionCode(BannerPosition position) {
        if (position == null) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        switch (position) {
            case ATAS_FULL:
            case ATAS_TENGAH:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case ATAS_KIRI:
                return Gravity.TOP | Gravity.LEFT;
            case ATAS_KANAN:
                return Gravity.TOP | Gravity.RIGHT;
            case BAWAH_KIRI:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BAWAH_KANAN:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case BAWAH_FULL:
            case BAWAH_TENGAH:
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}

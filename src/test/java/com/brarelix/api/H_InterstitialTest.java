/*
 * Checks H_Interstitial's weighted fallback. MAX (cc2, weight 1) is tried first and fails on its
 * empty ID, then AdMob (ii3, weight 2) loads and is shown. Results are read by counting the
 * library's Timber lines.
 */
package com.brarelix.api;

import com.brarelix.Logs;
import android.app.Activity;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H_InterstitialTest {

    @Test
    public void lowerWeightIsTriedFirstAndANetworkWithAnEmptyIdFallsToTheNext() {
        // Without a planted tree the library's Timber lines would not reach ShadowLog, and
        // Logs.count would see nothing.
        Logs.plant();
        AdmobInit.isInit = true;
        MaxInit.isInited = true;
        StaticConstant.AdmobInterstitial_ID = "admob-inter";
        StaticConstant.ApplovinInterstitial_ID = "max-inter";
        Constant_Pref.PosAdsInter = List.of(new PosAds("ii3", 2), new PosAds("cc2", 1));
        H_Interstitial inter = new H_Interstitial(Robolectric.buildActivity(Activity.class).setup().get());

        // The ID is emptied only after construction, yet MAX is expected to fail, so the load
        // reads it when it runs on the looper.
        StaticConstant.ApplovinInterstitial_ID = "";
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        // Exactly one failure line means MAX was tried once before the chain moved on.
        assertEquals(1, Logs.count("MAXINTER onAdFail"));
        assertTrue(inter.isReady());
        inter.show();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Logs.count("ADMOBINTER onInterstitialAdShow"));
    }
}

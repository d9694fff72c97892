/*
 * Creates a banner, an interstitial and a reward, then checks that UnityBridge's lifecycle calls
 * reach them. A resume followed at once by a pause loads nothing. A resume on its own loads both
 * the interstitial and the reward ahead of their own delayed loads. Destroy hides the banner frame
 * that had been visible.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.view.View;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeLifecycleTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void resumePauseAndDestroyReachTheAds() throws Exception {
        Activity game = Game.start();
        UnityBridge.CreateBannerAds("BANNER", "BAWAH_TENGAH");
        UnityBridge.CreateInterstitialAds();
        UnityBridge.CreateRewardVideo();
        shadowOf(getMainLooper()).idle();

        // resume asks the interstitial and the reward to load; pause drops what it queued
        UnityBridge.onResume();
        UnityBridge.onPause();
        // The looper is idled only after onPause. Had it run between the two calls, the loads
        // would already have happened and this check would prove nothing.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, Logs.count("ADMOBINTER onAdLoaded") + Logs.count("ADMOBREWARD onAdLoaded"));

        // long before their own first loads (25 s, 30 s)
        UnityBridge.onResume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Logs.count("ADMOBINTER onAdLoaded"));
        assertEquals(1, Logs.count("ADMOBREWARD onAdLoaded"));

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, Game.bannerFrame(game).getVisibility());
        UnityBridge.onDestroy();
        assertEquals(View.GONE, Game.bannerFrame(game).getVisibility());
    }
}

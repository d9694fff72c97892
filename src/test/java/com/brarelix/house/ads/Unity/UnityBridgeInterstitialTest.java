/*
 * Creates the interstitial after start and lets 25 seconds of looper time pass so it loads. It
 * shows the ad, expects one ADMOB show event, and expects the ad to be ready again after closing.
 * A second show straight away falls inside the delay, so the count of show events stays at one.
 */
package com.brarelix.house.ads.Unity;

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
public class UnityBridgeInterstitialTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void firstReadyShowsOnceInsideTheDelayAndClosingReloads() throws Exception {
        Game.start();

        UnityBridge.CreateInterstitialAds();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(UnityBridge.InterstitialIsReady());

        UnityBridge.ShowInterstitialAds();
        shadowOf(getMainLooper()).idle();
        // ADMOB has the lowest weight in the backend's config
        assertEquals(1, Logs.count("Ads Event INTER show ADMOB"));
        // closing reloaded it
        assertTrue(UnityBridge.InterstitialIsReady());

        // the backend's delay is 20 s
        UnityBridge.ShowInterstitialAds();
        shadowOf(getMainLooper()).idle();
        // The prefix without a network name counts show events from every network.
        assertEquals(1, Logs.count("Ads Event INTER show"));
    }
}

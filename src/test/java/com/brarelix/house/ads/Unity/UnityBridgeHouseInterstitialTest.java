package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.content.Intent;

import com.brarelix.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house interstitial caches a house ad's images or video and opens its activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeHouseInterstitialTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void showOpensTheCachedHouseAd() throws Exception {
        Activity game = Game.start();
        UnityBridge.CreateHouseAdsInterstitial();
        // Nothing shows until the downloads are cached; each call before that only (re)creates.
        BackendStandIn.await(() -> {
            UnityBridge.ShowHouseAdsInterstitial();
            return shadowOf(game).peekNextStartedActivity() != null;
        });
        Intent ad = shadowOf(game).getNextStartedActivity();
        String shown = ad.getComponent().getClassName();
        // Portrait game (default): the static or the video ad of the house tree.
        assertTrue(shown, shown.endsWith("house.ads.HouseAds.InterstitialActivityPotrait")
                || shown.endsWith("house.ads.HouseAds.VideoActivityPotrait"));
        assertTrue(new File(ad.getStringExtra("Extra2")).length() > 0);
        assertTrue(new File(ad.getStringExtra("Extra4")).length() > 0);
        assertTrue(ad.getStringExtra("Extra1").startsWith("com.example.house."));
    }
}

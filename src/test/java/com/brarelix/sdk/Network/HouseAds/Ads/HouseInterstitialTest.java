package com.brarelix.sdk.Network.HouseAds.Ads;

import android.app.Activity;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The house interstitial's load: its icon and its portrait image. */
@RunWith(RobolectricTestRunner.class)
public class HouseInterstitialTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    /** The icon is cached and the image is not: a show from onAdLoaded opens the ad. */
    @Test
    public void showFromOnAdLoadedOpensTheAd() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BackendStandIn.oneHouseApp(game, "icon1.png", "icon1.png", "");
        new HouseInterstitial(game).loadAd();
        // Waits for exactly one png in the cache dir. The first load named the same file twice, so
        // only the icon is cached before the second load names a new image.
        BackendStandIn.await(() -> game.getCacheDir().list((d, n) -> n.endsWith(".png")).length == 1);
        BackendStandIn.oneHouseApp(game, "icon1.png", "inter1_p.png", "");
        HouseInterstitial inter = new HouseInterstitial(game);
        inter.SetLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                inter.show();
            }

            @Override
            public void onAdFail(String message) {
            }
        });
        inter.loadAd();
        BackendStandIn.await(() -> shadowOf(game).peekNextStartedActivity() != null);
    }

    /** The icon cannot be fetched (nothing listens at its address): the load ends failed, not loaded. */
    @Test
    public void failedIconFailsTheLoad() throws Exception {
        // Plants the log capture so the Bitmap Loaded and Bitmap Not Loaded lines can be counted.
        Logs.plant();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BackendStandIn.oneHouseApp(game, "http://127.0.0.1:1/icon.png", "inter1_p.png", "");
        List<String> got = new ArrayList<>();
        HouseInterstitial inter = new HouseInterstitial(game);
        inter.SetLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                got.add("loaded");
            }

            @Override
            public void onAdFail(String message) {
                got.add("fail");
            }
        });
        inter.loadAd();
        // Waits for both bitmap outcomes, the image fetched and the icon not, before judging the
        // listener.
        BackendStandIn.await(() -> Logs.count("Bitmap Loaded") > 0 && Logs.count("Bitmap Not Loaded") > 0);
        assertEquals("fail", got.get(got.size() - 1));
        assertFalse(inter.isAdLoaded());
    }
}

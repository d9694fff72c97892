/*
 * Drives the banner through UnityBridge. A standard banner is created at ATAS_KIRI, shown and
 * given time to load. The frame laid over the activity's content must then hold an AdMob view of
 * 320 by 50 dp with top-left gravity. Hiding sets the frame to GONE. A custom banner sized as a
 * share of the screen then shows in the same frame at BAWAH_KANAN, which maps to bottom-right
 * gravity.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;
import com.google.android.gms.ads.AdView;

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
public class UnityBridgeBannerTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void firstLoadedBannerIsLaidOverTheGameWhereAskedAndHideRemovesIt() throws Exception {
        Activity game = Game.start();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // analytics starts 3 s after Init
        float density = game.getResources().getDisplayMetrics().density;

        UnityBridge.CreateBannerAds("BANNER", "ATAS_KIRI");
        UnityBridge.ShowBanner();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        FrameLayout frame = Game.bannerFrame(game);
        View banner = frame.getChildAt(0);
        // ADMOB has the lowest weight in the backend's config
        assertTrue(banner instanceof AdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // Sizes are in dp, so the pixels scale with density: at density 2 the banner is 640 by 100
        // pixels.
        assertEquals(Math.round(320 * density), params.width);
        assertEquals(Math.round(50 * density), params.height);
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A single ADMOB load event shows that the first network to load is the one laid out.
        assertEquals(1, Logs.count("Ads Event BANNER load ADMOB"));

        UnityBridge.HideBanner();
        assertEquals(View.GONE, frame.getVisibility());

        // a custom banner 10% of the screen high, at the bottom right
        UnityBridge.CreateCustomBannerAds("10", "BAWAH_KANAN");
        shadowOf(getMainLooper()).idle();
        UnityBridge.ShowBanner();
        assertEquals(View.VISIBLE, frame.getVisibility());
        params = (FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams();
        int screen = game.getResources().getDisplayMetrics().heightPixels;
        // A tenth of the screen may be off by density plus one pixel. With a 1920-pixel screen at
        // density 2, any height from 189 to 195 passes.
        assertEquals(screen / 10f, params.height, density + 1);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
    }
}

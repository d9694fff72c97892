/*
 * Checks H_Banner's weighted order, its fallback when a network's ID is empty, and its reload
 * after the network returns. Each test builds a real Activity and runs the main looper with
 * ShadowLooper, so loads and callbacks happen inside the test. The banner is found as the last
 * view added to the content root.
 */
package com.brarelix.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.house.ads.model.TypeBanner;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H_BannerTest {

    private Activity activity;

    /**
     * Static settings outlive a single test, so they are set again before each one.
     * MaxInit.isInited is forced true so the MAX adapter can load.
     */
    @Before
    public void config() {
        StaticConstant.AdmobBanner_ID = "admob-banner";
        StaticConstant.ApplovinBanner_ID = "max-banner";
        StaticConstant.typeBanner = TypeBanner.BANNER;
        StaticConstant.positionBanner = BannerPosition.BAWAH_TENGAH;
        Constant_Pref.sizeCustomHeightBanner = 0;
        MaxInit.isInited = true;
        // cc1 has weight 1 and ii2 has weight 2, so cc1 is tried first. The test expects cc1 to
        // give a MaxAdView.
        Constant_Pref.PosAdsBanner = List.of(new PosAds("ii2", 2), new PosAds("cc1", 1));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The container is taken to be the last child of the content root, where the banner is
     * expected to add its frame.
     */
    private FrameLayout frame() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void lowerWeightShowsFirstAndANetworkWithAnEmptyIdFallsToTheNext() {
        H_Banner banner = new H_Banner(activity);
        // Fifteen seconds of looper time let the first adapter load and place its view.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        View max = frame().getChildAt(0);
        assertTrue(max instanceof MaxAdView);
        // MAX gives BANNER 320x50 dp
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, a density of 2.0 gives 640 by 100 pixels.
        assertEquals(Math.round(320 * density), max.getLayoutParams().width);
        assertEquals(Math.round(50 * density), max.getLayoutParams().height);

        banner.hide();
        // With the MAX ID emptied after hide, the next show must skip MAX and end on the Google
        // AdView from ii2.
        StaticConstant.ApplovinBanner_ID = "";
        shadowOf(getMainLooper()).idle();
        banner.show();
        assertTrue(frame().getChildAt(0) instanceof AdView);
    }

    /** Without a network the chain ends with isLoading cleared, so a later load starts. */
    @Test
    public void bannerAndInterstitialLoadAgainOnceTheNetworkIsBack() {
        // The interstitial list holds only cc2, so nothing else can load it.
        StaticConstant.ApplovinInterstitial_ID = "max-inter";
        Constant_Pref.PosAdsInter = List.of(new PosAds("cc2", 1));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // From here the active network reads as disconnected, before either ad is built.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        H_Banner banner = new H_Banner(activity);
        H_Interstitial inter = new H_Interstitial(activity);
        // Twenty-five seconds is enough looper time for both chains to end with no network.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals(0, frame().getChildCount());
        assertFalse(inter.isReady());

        // The original connection is restored. A later show must then start a fresh load, which
        // only works if isLoading was cleared.
        shadowOf(manager).setActiveNetworkInfo(connected);
        banner.show();
        inter.show();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, frame().getChildCount());
        assertTrue(inter.isReady());
    }
}

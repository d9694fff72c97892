/*
 * Checks that each of four interstitial adapters (AdMob, MAX, Unity and StartApp) reports a close
 * when its network refuses a show. Robolectric shadows replace each SDK's show method with an
 * immediate call to that network's failure callback. After a load and a looper idle, the adapter's
 * showAd therefore goes straight into its failure handling. The test collects Provider() names
 * from onInterstitialAdClose and needs exactly one per adapter, in load order.
 */
package com.brarelix.sdk.Network;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.brarelix.sdk.Network.Admob.AdmobInterstitialAdapter;
import com.brarelix.sdk.Network.AppLovinMAX.MAXInterstitialAdapter;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;
import com.brarelix.sdk.Network.StartApp.StartAppInit;
import com.brarelix.sdk.Network.StartApp.StartAppInterstitialAdapter;
import com.brarelix.sdk.Network.Unity.UnityInit;
import com.brarelix.sdk.Network.Unity.UnityInterstitialAdapter;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialAdapter;
import com.brarelix.sdk.adapter.interstitial.H_InterstitialEventListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A loaded interstitial that its network refuses to show still ends in a close. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InterstitialShowFailureTest.RefusingAdmob.class, InterstitialShowFailureTest.RefusingMax.class,
        InterstitialShowFailureTest.RefusingUnity.class, InterstitialShowFailureTest.RefusingStartApp.class},
        instrumentedPackages = {"com.google.android.gms.ads", "com.applovin.mediation", "com.unity3d.ads", "com.startapp.sdk"})
public class InterstitialShowFailureTest {

    /** Each network refuses the show through its own failure callback. */
    @Implements(InterstitialAd.class)
    public static class RefusingAdmob {
        /**
         * Robolectric fills this with the shadowed ad, so the shadow can read the callback that
         * the adapter set on it.
         */
        @RealObject InterstitialAd ad;

        @Implementation
        protected void show(Activity activity) {
            // The callback field is read by name from the ad, so the adapter must have set its
            // FullScreenContentCallback before calling show.
            ReflectionHelpers.<FullScreenContentCallback>getField(ad, "callback").onAdFailedToShowFullScreenContent(new AdError("refused"));
        }
    }

    @Implements(MaxInterstitialAd.class)
    public static class RefusingMax {
        @RealObject MaxInterstitialAd ad;

        @Implementation
        protected void showAd(Activity activity) {
            // Replaces the stub's showAd, which would post displayed and then hidden, with a
            // display failure sent to the listener field that the adapter set.
            ReflectionHelpers.<MaxAdListener>getField(ad, "listener").onAdDisplayFailed(new MaxAd(), new MaxError("refused"));
        }
    }

    @Implements(UnityAds.class)
    public static class RefusingUnity {
        @Implementation
        protected static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
            // Unity's show is static, so the failure goes to the listener passed in; the error
            // argument is null, so the adapter's failure path must not need it.
            listener.onUnityAdsShowFailure(placementId, null, "refused");
        }
    }

    @Implements(StartAppAd.class)
    public static class RefusingStartApp {
        @RealObject StartAppAd ad;

        @Implementation
        protected void showAd(AdDisplayListener listener) {
            // StartApp reports a refused show as adNotDisplayed on the listener handed to showAd.
            listener.adNotDisplayed(ad);
        }
    }

    @Test
    public void aRefusedShowEndsInAClose() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The three init flags are set directly instead of running each network's initialisation;
        // StartApp is initialised below with its id.
        AdmobInit.isInit = MaxInit.isInited = UnityInit.isInited = true;
        StaticConstant.AdmobInterstitial_ID = "admob-inter";
        StaticConstant.ApplovinInterstitial_ID = "max-inter";
        StaticConstant.StartApp_ID = "200000001";
        StartAppInit.InitStartappAd(game);
        List<String> closed = new ArrayList<>();
        for (H_InterstitialAdapter adapter : List.of(new AdmobInterstitialAdapter(), new MAXInterstitialAdapter(),
                new UnityInterstitialAdapter(), new StartAppInterstitialAdapter())) {
            adapter.load(game, new H_AdLoadListener() {
                public void onAdLoaded() { }
                public void onAdFail(String message) { }
            }, new H_InterstitialEventListener() {
                public void onInterstitialAdShow() { }
                public void onInterstitialAdClose() { closed.add(adapter.Provider()); }
                public void onInterstitialAdClicked() { }
            });
            // Idling the main looper delivers the load results that the SDK classes post, such as
            // MaxInterstitialAd's, so each ad is loaded before showAd.
            shadowOf(getMainLooper()).idle();
            adapter.showAd(game);
        }
        // The order follows the adapter list above, with one close each, so a missing or repeated
        // close fails the assertion.
        assertEquals(List.of("ADMOB", "MAX", "UNITY", "STARTAPP"), closed);
    }
}

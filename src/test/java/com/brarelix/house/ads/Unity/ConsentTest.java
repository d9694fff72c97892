package com.brarelix.house.ads.Unity;

import android.app.Activity;

import com.brarelix.BackendStandIn;
import com.brarelix.sdk.Network.Admob.AdmobInit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game asks for UMP consent right after Init; consent is requested once the AdMob
 * config is in, and MobileAds starts. (SetTestUMP and ResetUMP are instance methods in UnityBridge.)
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void umpConsentLetsAdMobStart() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityBridge.Init(game);
        UnityBridge.InitUMP();
        new UnityBridge().SetTestUMP("TEST-DEVICE-HASH");
        Game.awaitData(game);
        BackendStandIn.await(() -> AdmobInit.isUmpConsent);
        new UnityBridge().ResetUMP(); // the stand-in shows nothing of a reset: only that it runs
    }
}

package com.brarelix.house.ads.Unity;

import android.app.Activity;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.PrefAds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void initReachesTheBackendAndLoadsTheConfig() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // a launch after the first, whose success flag stays stored
        PrefAds.saveBooleanPref(game, Constant_Pref.PREF_DATA_SUCCES, true);
        UnityBridge.Init(game);
        BackendStandIn.await(() -> BackendStandIn.logged("ListAds2") && StaticConstant.AdmobBanner_ID != null);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        BackendStandIn.await(() -> BackendStandIn.logged("monitor upload"));
        assertTrue(BackendStandIn.logged("DataApp"));
        assertNotNull(StaticConstant.unity_ID);
    }
}

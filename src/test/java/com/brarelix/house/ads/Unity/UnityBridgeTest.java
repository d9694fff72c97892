package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.PrefAds;
import com.brarelix.house.ads.server.MonitorApp;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Four seconds of looper time clears the three-second delay after Init. The upload is then
        // awaited in real time.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        BackendStandIn.await(() -> BackendStandIn.logged("monitor upload"));
        assertTrue(BackendStandIn.logged("DataApp"));
        assertNotNull(StaticConstant.unity_ID);
    }

    private static long uploads() {
        return BackendStandIn.LOG.stream().filter(l -> l.contains("monitor upload")).count();
    }

    /** With the Play Store's referrer service on the device the record goes up once, however that service ends. */
    @Test
    public void monitorRecordGoesUpOnceWithTheStoresReferrer() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        packages.getInternalMutablePackageInfo("com.android.vending").setLongVersionCode(90000000);
        // As on a device, unbinding does not report the service as lost.
        shadowOf(game.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding to the store component hands the library this stub. It answers every request
        // with a bundle holding an install_referrer entry.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(store, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=store");
                return details;
            }
        });
        long before = uploads();
        new MonitorApp(game).kirimDataApp();
        // Polled with await, because the upload has not finished when kirimDataApp returns.
        BackendStandIn.await(() -> uploads() > before);
        // The store's service goes away later (an update of the store, say).
        for (ServiceConnection connection : shadowOf(game.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(store);
        }
        // Two rounds of two seconds of looper time plus one second of real time give any retry or
        // rebind, on the main looper or off it, a chance to send a second record before the count
        // is checked.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(1000);
        }
        assertEquals(before + 1, uploads());
    }
}

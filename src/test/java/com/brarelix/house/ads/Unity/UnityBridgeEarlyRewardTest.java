/*
 * Calls CreateVideoRewardAds right after Init, before the config has arrived. It then waits for
 * the data and lets 30 seconds of main-looper time pass. The reward being ready shows the early
 * request was carried out once the data came, with no second create call.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;

import com.brarelix.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Init runs once per process, so a reward the game asks for before the data comes needs its own. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeEarlyRewardTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void rewardAskedForBeforeTheDataArrivesLoadsWithIt() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityBridge.Init(game);
        UnityBridge.CreateVideoRewardAds();
        Game.awaitData(game);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(UnityBridge.IsRewardReady());
    }
}

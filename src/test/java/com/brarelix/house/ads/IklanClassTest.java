/*
 * Exercises IklanClass's rewarded video. Once the backend data is stored, a created reward ad
 * becomes ready and its listener hears the reward. When the ad is asked for before the data, it
 * still loads once the data arrives.
 */
package com.brarelix.house.ads;

import android.app.Activity;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.PrefAds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IklanClassTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void rewardListenerHearsTheReward() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IklanClass iklan = new IklanClass(app);
        // PREF_DATA_SUCCES turns true once the library has stored the backend's data; the idle
        // then runs what that work posted to the main looper.
        BackendStandIn.await(() -> PrefAds.getBooleanPref(app, Constant_Pref.PREF_DATA_SUCCES));
        shadowOf(getMainLooper()).idle();

        iklan.CreateVideoRewardAds();
        // Thirty seconds of paused clock give the delayed work behind CreateVideoRewardAds room to
        // finish before IsRewardReady is checked.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(iklan.IsRewardReady());
        List<Boolean> closed = new ArrayList<>();
        iklan.ShowRewardVideo(closed::add);
        shadowOf(getMainLooper()).idle();
        // The listener is called exactly once, with true.
        assertEquals(List.of(true), closed);
    }

    @Test
    public void rewardAskedForBeforeTheDataArrivesLoadsWithIt() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IklanClass iklan = new IklanClass(app);
        iklan.ShowRewardVideo(null); // none made yet: nothing to show
        // The ad is created before PREF_DATA_SUCCES is set, yet it must still be ready once the
        // data arrives and the clock runs.
        iklan.CreateVideoRewardAds();
        BackendStandIn.await(() -> PrefAds.getBooleanPref(app, Constant_Pref.PREF_DATA_SUCCES));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(iklan.IsRewardReady());
    }
}

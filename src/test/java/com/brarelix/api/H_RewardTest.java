/*
 * Checks H_Reward's weighted fallback, MAX (cc3, weight 1) first and then AdMob (ii4, weight 2).
 * It also checks what show's callback gets: true after an ad is shown, and false at once when none
 * is ready.
 */
package com.brarelix.api;

import com.brarelix.Logs;
import android.app.Activity;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.sdk.Network.Admob.AdmobInit;
import com.brarelix.sdk.Network.AppLovinMAX.MaxInit;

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
public class H_RewardTest {

    @Test
    public void lowerWeightIsTriedFirstAndANetworkWithAnEmptyIdFallsToTheNext() {
        // The tree must be planted so that Logs.count can find the MAXREWARD and ADMOBREWARD
        // lines.
        Logs.plant();
        AdmobInit.isInit = true;
        MaxInit.isInited = true;
        StaticConstant.AdmobReward_ID = "admob-reward";
        StaticConstant.ApplovinReward_ID = "max-reward";
        Constant_Pref.PosAdsRewards = List.of(new PosAds("ii4", 2), new PosAds("cc3", 1));
        H_Reward reward = new H_Reward(Robolectric.buildActivity(Activity.class).setup().get());

        // Emptying the MAX ID after construction still has to make MAX fail, because the load
        // reads it later on the looper.
        StaticConstant.ApplovinReward_ID = "";
        // Thirty seconds of looper time let MAX fail and AdMob finish loading.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, Logs.count("MAXREWARD onAdFail"));
        assertTrue(reward.isReady());
        List<Boolean> closed = new ArrayList<>();
        // show takes a callback that gets one boolean when the ad is over.
        reward.show(closed::add);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Logs.count("ADMOBREWARD onRewardAdShow"));
        // The callback got exactly one value, true, after the AdMob reward was shown.
        assertEquals(List.of(true), closed);
    }

    @Test
    public void showWithNoReadyAdTellsTheCallerItClosedUnrewarded() {
        StaticConstant.ApplovinReward_ID = "max-reward";
        // The looper is never run, so no load can finish before show is called.
        Constant_Pref.PosAdsRewards = List.of(new PosAds("cc3", 1));
        H_Reward reward = new H_Reward(Robolectric.buildActivity(Activity.class).setup().get());
        List<Boolean> closed = new ArrayList<>();
        reward.show(closed::add);
        // The callback already holds false before any looper run, so a failed show answers the
        // caller at once.
        assertEquals(List.of(false), closed);
    }
}

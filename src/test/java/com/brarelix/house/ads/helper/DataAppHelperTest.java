/*
 * Feeds DataAppHelper a stored config and reads back what InitData sets: values in StaticConstant
 * and weighted lists in Constant_Pref. Then checks the rule CheckAdsInterval applies between
 * shows. InitDataLocalUnity only stores the config, and it takes effect in InitData, so both calls
 * are needed in that order.
 */
package com.brarelix.house.ads.helper;

import android.app.Activity;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.model.PosAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataAppHelperTest {

    /**
     * Renders a list as ID:Sort pairs in list order, so one string comparison checks membership,
     * order and weights together.
     */
    private static String ids(List<PosAds> list) {
        return list.stream().map(p -> p.ID + ":" + p.Sort).collect(Collectors.joining(","));
    }

    /** The config as JsonUtils stores it, read back by InitData: ids by substring, weights, skips. */
    @Test
    public void configGivesTheIdsDelayAndWeightedLists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The interstitial's Sort is the string "2", the reward entry has no Sort, the StartApp
        // entry has an empty unit id, and the house banner has no unit id at all.
        DataAppHelper.InitDataLocalUnity(activity, "{\"id_apk\":\"7\",\"data\":{\"delay\":\"12\",\"test_ads\":\"1\","
                + "\"privacy_url\":\"https://example.com/p\",\"godev_name\":\"Dev\",\"data\":["
                + "{\"ID\":\"X_ADMOB_BANNER\",\"UnitID\":\"ab\",\"Sort\":3},"
                + "{\"ID\":\"ADMOB_INTERSTITIAL\",\"UnitID\":\"ai\",\"Sort\":\"2\"},"
                + "{\"ID\":\"ADMOB_REWARD\",\"UnitID\":\"ar\"},"
                + "{\"ID\":\"UNITY_BANNER\",\"UnitID\":\"u1\",\"Sort\":1},"
                + "{\"ID\":\"STARTAPP_INTER\",\"UnitID\":\"\",\"Sort\":0},"
                + "{\"ID\":\"HOUSEADS_BANNER\",\"Sort\":2}]}}");
        DataAppHelper.InitData(activity);

        assertEquals(12, StaticConstant.DELAY_ADS);
        assertTrue(StaticConstant.testAds);
        assertEquals("ab", StaticConstant.AdmobBanner_ID);
        assertEquals("ai", StaticConstant.AdmobInterstitial_ID);
        // kept without a weight, but in no list
        assertEquals("ar", StaticConstant.AdmobReward_ID);
        assertEquals("u1", StaticConstant.unity_ID);
        // an empty unit id is skipped
        assertNull(StaticConstant.StartApp_ID);
        assertEquals("https://example.com/p", StaticConstant.Privacy_Url);
        assertEquals("Dev", StaticConstant.Godev_Name);
        // The list keeps config order, not weight order: weights 3, 1, 2 as given. The house
        // banner is listed even though it has no unit id.
        assertEquals("ii2:3,gg1:1,ll1:2", ids(Constant_Pref.PosAdsBanner));
        assertEquals("ii3:2", ids(Constant_Pref.PosAdsInter));
        assertTrue(Constant_Pref.PosAdsRewards.isEmpty());
    }

    @Test
    public void firstShowPassesThenOnlyAfterTheDelay() {
        StaticConstant.DELAY_ADS = 20;
        long now = 1_000_000_000L;
        // A last-show time of 0 passes. Otherwise a 20-second delay is 20,000 ms: 19,999 ms since
        // the last show fails and exactly 20,000 passes, so the bound is inclusive.
        assertTrue(DataAppHelper.CheckAdsInterval(now, 0));
        assertFalse(DataAppHelper.CheckAdsInterval(now, now - 19_999));
        assertTrue(DataAppHelper.CheckAdsInterval(now, now - 20_000));
    }
}

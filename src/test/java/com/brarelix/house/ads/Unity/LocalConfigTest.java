/*
 * Checks that a JSON config handed to UnityBridge.Init_Data after a normal start overwrites what
 * the server sent. The app id, delay, test flag, banner unit and privacy URL end up in
 * StaticConstant's static fields. The banner list in Constant_Pref is rebuilt from the one entry
 * given.
 */
package com.brarelix.house.ads.Unity;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Init_Data(json) re-initialises the library from a config the game hands in. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void initDataReplacesTheServerConfig() throws Exception {
        Game.start();
        UnityBridge.Init_Data("{\"id_apk\":\"777\",\"data\":{\"delay\":45,\"test_ads\":\"1\","
                + "\"privacy_url\":\"https://example.com/local-privacy.html\","
                + "\"data\":[{\"ID\":\"ADMOB_BANNER\",\"UnitID\":\"local-banner-unit\",\"Sort\":0}]}}");
        // The delay arrives as the number 45, and test_ads "1" reads as true.
        assertEquals("777", StaticConstant.ID_APP);
        assertEquals(45, StaticConstant.DELAY_ADS);
        assertTrue(StaticConstant.testAds);
        assertEquals("local-banner-unit", StaticConstant.AdmobBanner_ID);
        assertEquals("https://example.com/local-privacy.html", StaticConstant.Privacy_Url);
        assertEquals("ii2", Constant_Pref.PosAdsBanner.get(0).ID);
        // A size of 1 shows the list holds only the local entry after the call.
        assertEquals(1, Constant_Pref.PosAdsBanner.size());
    }
}

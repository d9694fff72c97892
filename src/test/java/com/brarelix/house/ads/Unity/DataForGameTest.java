/*
 * Reads back through UnityBridge's data calls what the library loaded. The app config and a unit
 * id come as MCrypt hex and are decrypted here. The house list comes in the stored response format
 * and is unpacked with JsonUtils.get_isResultData.
 */
package com.brarelix.house.ads.Unity;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.MCrypt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** RequestDataApp, RequestDataAds(code) and GetCpJson give the game what the library loaded. */
@RunWith(RobolectricTestRunner.class)
public class DataForGameTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void gameReadsTheLoadedConfigUnitIdAndHouseList() throws Exception {
        Game.start();
        JSONObject config = new JSONObject(decrypt(UnityBridge.RequestDataApp()));
        assertEquals(22, config.getInt("version_code"));
        assertEquals("ca-app-pub-0000000000000000/1000000011", decrypt(UnityBridge.RequestDataAds("ii2")));
        // An unknown code gives an empty string that is not encrypted, so it is compared without
        // decrypting.
        assertEquals("", UnityBridge.RequestDataAds("no-such-code"));
        JSONArray houseApps = new JSONArray(JsonUtils.get_isResultData(UnityBridge.GetCpJson()));
        assertEquals("Red Circle Run", houseApps.getJSONObject(0).getString("title"));
    }

    private static String decrypt(String hex) throws Exception {
        // MCrypt returns raw bytes, which are read as UTF-8 text.
        return new String(new MCrypt().decrypt(hex), StandardCharsets.UTF_8);
    }
}

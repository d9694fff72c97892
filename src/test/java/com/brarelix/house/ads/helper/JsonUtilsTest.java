/*
 * Checks JsonUtils's two readers of a server response. The result check accepts only the exact
 * lower-case value ok. It returns false, rather than throwing, for a missing field, non-JSON or
 * null. The data reader turns the hex of an MCrypt ciphertext back into the plain JSON and returns
 * null for damaged or missing data.
 */
package com.brarelix.house.ads.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void resultIsOkOnlyForOkAndDataIsDecryptedOrNull() throws Exception {
        assertTrue(JsonUtils.get_isResultOK("{\"result\":\"ok\"}"));
        assertFalse(JsonUtils.get_isResultOK("{\"result\":\"OK\"}"));
        assertFalse(JsonUtils.get_isResultOK("{\"result\":\"fail\"}"));
        assertFalse(JsonUtils.get_isResultOK("{}"));
        assertFalse(JsonUtils.get_isResultOK("<html>"));
        assertFalse(JsonUtils.get_isResultOK(null));

        // The hex comes from MCrypt's own encrypt, so the round trip holds whatever key MCrypt
        // uses.
        String hex = MCrypt.bytesToHex(new MCrypt().encrypt("{\"id_apk\":\"7\"}"));
        assertEquals("{\"id_apk\":\"7\"}", JsonUtils.get_isResultData("{\"result\":\"ok\",\"data\":\"" + hex + "\"}"));
        // a ciphertext cut short, text that is no hex, no data
        assertNull(JsonUtils.get_isResultData("{\"data\":\"" + hex.substring(2) + "\"}"));
        assertNull(JsonUtils.get_isResultData("{\"data\":\"not hex\"}"));
        assertNull(JsonUtils.get_isResultData("{\"result\":\"ok\"}"));
    }
}

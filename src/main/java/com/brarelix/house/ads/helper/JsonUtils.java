/*
 * Reads ad-network and analytics settings out of JSON text and spreads them into separate values
 * stored through PrefAds and into fields of StaticConstant. get_JsonadsData takes a reply string
 * and saves the text of its data member under one key. Most other methods reread that saved text,
 * so they see only what the last get_JsonadsData call stored, and they do nothing when PrefAds
 * returns null for it. get_isResultOK, get_isResultData, get_idApk and get_BadaiAktip_AndGetComAPk
 * work on the string passed to them instead. JSON errors are logged with Timber and swallowed, so
 * a failed parse leaves earlier stored values in place rather than clearing them.
 */
package com.brarelix.house.ads.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.model.PosAds;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Static helper with no fields of its own other than constant strings. Every method that stores
 * anything takes the Context that PrefAds needs.
 */
public class JsonUtils {
    /**
     * Network tokens. Each is matched with contains() against an entry's ID, so an ID only has to
     * include the word: "ADMOB_BANNER" matches both KEY_ADMOB and KEY_BANNER.
     */
    private static final String KEY_ADMOB = "ADMOB";
    private static final String KEY_STARTAPP = "STARTAPP";
    private static final String KEY_APPLOVIN = "APPLOVIN";
    private static final String KEY_ADCOLONY = "ADCOLONY";
    private static final String KEY_MOPUB = "MOPUB";
    private static final String KEY_FAN = "FAN";
    private static final String KEY_UNITY = "UNITY";
    private static final String KEY_HOUSEADS = "HOUSEADS";

    //AD TYPE PARAMETERS
    private static final String KEY_APPOPEN = "APPOPEN";
    /**
     * Ad-type tokens, also matched by substring. They are checked independently of each other, so
     * an ID holding two of them is handled for both types.
     */
    private static final String KEY_BANNER = "BANNER";
    private static final String KEY_INTER = "INTER";
    private static final String KEY_REWARD = "REWARD";
    /**
     * APPID is checked only inside the AdColony branch, where the entry's UnitID value is stored
     * as the AdColony app id.
     */
    private static final String KEY_APPID = "APPID";
    /**
     * SPLASH is checked only for house-ad entries.
     */
    private static final String KEY_SPLASH = "SPLASH";

    //TENJIN
    private static final String KEY_TENJIN = "TENJIN";
    /**
     * Field names inside one Analytics entry. KEY_KEYS1 and KEY_KEY1 hold the same text, so the
     * Tenjin branch and the other branches read the same member.
     */
    private static final String KEY_KEYS1 = "Key1";
    /**
     * Status member of an Analytics entry; only the exact text "1" becomes true.
     */
    private static final String KEY_STATUS = "status";

    /**
     * Analytics provider tokens, matched by substring against each Analytics entry's ID in the
     * same way as the network tokens.
     */
    private static final String KEY_APPSFLYER = "APPSFLYER";
    private static final String KEY_GAMEANALYTICS = "GAMEANALYTICS";
    private static final String KEY_KEY1 = "Key1";
    private static final String KEY_KEY2 = "Key2";

    private static final String KEY_BYTEBREW = "BYTEBREW";
    /**
     * Name of the tracker flag member at the top level of the saved configuration.
     */
    private static final String KEY_TRACKER = "is_tracker";

    //JSON FROM SERVER
    private static final String KEY_JSON_FROM_SERVER = Constant_Pref.JSONADS_DATA;

    //PREFERENCE KEYS
    private static final String KEY_APK = Constant_Pref.ID_APP;
    /**
     * Preference key that receives the package name saved by get_BadaiAktip_AndGetComAPk.
     */
    private static final String KEY_COM_APK = "mmm2";
    /**
     * Preference keys for the Yandex and Flurry identifiers, written by get_isYandexID and
     * get_isFlurryID.
     */
    private static final String KEY_YANDEX_ID = "YandexMetricaKey";
    private static final String KEY_FLURRY_ID = "FlurryAnalisticKey";
    /**
     * The delay is stored as an int and the test-ads setting as a boolean under these
     * Constant_Pref keys.
     */
    private static final String HARDCODE_DELAY_ADS = Constant_Pref.DELAY_ADS;
    private static final String HARDCODE_TEST_ADS = Constant_Pref.TEST_ADS_PREF;
    /**
     * Boolean key that receives the is_tracker flag.
     */
    private static final String KEY_GET_TRACKER = Constant_Pref.IS_TRACKER_ADS;

    /**
     * Preference keys for analytics credentials and enabled flags. Keys1 and Keys2 receive the
     * Key1 and Key2 members, and Status receives the status member as a boolean.
     */
    private static final String TENJIN_Keys1 = Constant_Pref.TENJIN_APIKEY;
    private static final String TENJIN_Status = Constant_Pref.TENJIN_STATUS;
    private static final String APPSFLYER_Keys1 = Constant_Pref.APPSFLYER_APIKEY;
    private static final String APPSFLYER_Status = Constant_Pref.APPSFLYER_STATUS;
    private static final String GAMEANALYTICS_Keys1 = Constant_Pref.GAMEANALYTICS_APPKEY;
    private static final String GAMEANALYTICS_Keys2 = Constant_Pref.GAMEANALYTICS_SECRET;
    private static final String GAMEANALYTICS_Status = Constant_Pref.GAMEANALYTICS_STATUS;
    private static final String BYTEBREW_Keys1 = Constant_Pref.BYTEBREW_APPKEY;
    private static final String BYTEBREW_Keys2 = Constant_Pref.BYTEBREW_SECRET;
    private static final String BYTEBREW_Status = Constant_Pref.BYTEBREW_STATUS;

    /**
     * Preference keys for AdMob unit ids. BANNER_UnitID, INTER_UnitID and REWARD_UnitID are also
     * the names recorded in PosAds entries for the order lists.
     */
    private static final String APPOPEN_AdsUnitID = Constant_Pref.APP_OPEN_ADMOB;
    private static final String BANNER_UnitID = Constant_Pref.BANNER_ADMOB;
    private static final String INTER_UnitID = Constant_Pref.INTER_ADMOB;
    private static final String REWARD_UnitID = Constant_Pref.REWARD_ADMOB;

    /**
     * Each network follows the same pattern: a key receives that network's UnitID for one ad type
     * and is also the name put into PosAds when the entry has a Sort.
     */
    private static final String STARTAPP_BANNER = Constant_Pref.BANNER_STARTAPP;
    private static final String STARTAPP_INTER = Constant_Pref.INTER_STARTAPP;
    private static final String STARTAPP_REWARD = Constant_Pref.REWARD_STARTAPP;

    private static final String APPLOVIN_BANNER = Constant_Pref.BANNER_APPLOVIN;
    private static final String APPLOVIN_INTER = Constant_Pref.INTER_APPLOVIN;
    private static final String APPLOVIN_REWARD = Constant_Pref.REWARD_APPLOVIN;

    /**
     * AdColony has one extra key, for the app id, which is filled from entries whose ID contains
     * APPID.
     */
    private static final String ADCOLONY_AppID = Constant_Pref.APPID_ADCOLONY;
    private static final String ADCOLONY_BANNER = Constant_Pref.BANNER_ADCOLONY;
    private static final String ADCOLONY_INTER = Constant_Pref.INTER_ADCOLONY;
    private static final String ADCOLONY_REWARD = Constant_Pref.REWARD_ADCOLONY;

    private static final String MOPUB_BANNER = Constant_Pref.BANNER_MOPUB;
    private static final String MOPUB_INTER = Constant_Pref.INTER_MOPUB;
    private static final String MOPUB_REWARD = Constant_Pref.REWARD_MOPUB;

    private static final String FAN_BANNER = Constant_Pref.BANNER_FB;
    private static final String FAN_INTER = Constant_Pref.INTER_FB;
    private static final String FAN_REWARD = Constant_Pref.REWARD_FB;

    private static final String UNITY_BANNER = Constant_Pref.BANNER_UNITY;
    private static final String UNITY_INTER = Constant_Pref.INTER_UNITY;
    private static final String UNITY_REWARD = Constant_Pref.REWARD_UNITY;

    /**
     * No value is written under the house-ad keys in this class; they are used only as names
     * inside PosAds entries of the order lists.
     */
    private static final String HOUSEADS_BANNER = Constant_Pref.HOUSEADS_BANNER;
    private static final String HOUSEADS_INTER = Constant_Pref.HOUSEADS_INTER;
    private static final String HOUSEADS_REWARD = Constant_Pref.HOUSEADS_REWARD;
    private static final String HOUSEADS_SPLASH = Constant_Pref.HOUSEADS_SPLASH;

    //SORTED AD LISTS
    private static final String SORT_BANNER = "ixx432x";
    /**
     * Preference keys that receive the Gson JSON of the interstitial and reward order lists built
     * by get_setDataAdsModul, alongside SORT_BANNER just above for banners.
     */
    private static final String SORT_INTER = "ixx433x";
    private static final String SORT_REWARD = "ixx434x";

    /**
     * Parses value as a JSON object and saves the text of its data member under
     * KEY_JSON_FROM_SERVER, replacing whatever was saved before. A null value, unparsable text or
     * a missing data member leaves the old saved text untouched, so the readers below keep using
     * the previous configuration.
     */
    public static void get_JsonadsData(Context context, String value) {

        String jsonData = null;
        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);
                // The has() check means a reply without data is skipped quietly instead of being
                // logged as an error.
                if (jsonRootObject.has("data")){
                    jsonData = jsonRootObject.getString("data");
                    PrefAds.saveStringPref(context, KEY_JSON_FROM_SERVER, jsonData);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

    }

    /**
     * Copies id_app_admob from the saved configuration into the static
     * StaticConstant.ID_App_Admob, which lasts only as long as the process; nothing is stored
     * through PrefAds. A missing member leaves the static field as it was.
     */
    public static void get_set_ID_App_Admob(Context context) {

        String value = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String id_App_Admob = null;

        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);

                try {
                    if (jsonRootObject.has("id_app_admob")){
                        id_App_Admob = jsonRootObject.getString("id_app_admob");
                        StaticConstant.ID_App_Admob = id_App_Admob;
                    }
                }catch (NumberFormatException nfe){

                }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Returns true only when value parses and its result member is exactly "ok", compared
     * case-sensitively. Null input, bad JSON and a missing result member all give false; the last
     * two are logged first.
     */
    public static boolean get_isResultOK(String value) {

        String code = null;
        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);

                // getString throws when result is absent, which lands in the catch and gives
                // false. A non-string result is compared as its text, so a number never equals
                // "ok".
                code = jsonRootObject.getString("result");
                return code.equals("ok");

            } catch (JSONException e) {
                Timber.e(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Decrypts the data member of a reply with MCrypt and returns it as text. Any exception,
     * including one from decryption, is logged and gives null, as does a null value. The result
     * member is not checked here.
     */
    public static String get_isResultData(String value) {

        String data = null;
        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);

                data = jsonRootObject.getString("data");

                //DECRYPT
                MCrypt mcrypt = new MCrypt();
                byte[] decrypt = mcrypt.decrypt(data);
                // The UTF-8 charset is named explicitly, so the decoded text does not depend on
                // the device's default charset.
                return new String(decrypt, StandardCharsets.UTF_8);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return null;

    }

    /**
     * Returns true only when live_on_huawei reads as "1". getString throws for a missing member,
     * so an absent flag is logged and treated as false, the same as when no configuration is
     * saved.
     */
    public static boolean get_isOn_Huawei(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String idhuawei = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                    idhuawei = jsonObject.getString("live_on_huawei");
                    if (idhuawei != null){
                        return idhuawei.equals("1");
                    }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
        return false;
    }

    /**
     * Returns id_app_huawei from the saved configuration, or null when it is absent, when the text
     * is unparsable or when nothing was saved. The has() check keeps the absent case from being
     * logged.
     */
    public static String get_AppID_Huawei(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String idhuawei = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("id_app_huawei")){
                        idhuawei = jsonObject.getString("id_app_huawei");
                        return idhuawei;
                    }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Saves id_apk from the given string under KEY_APK. A missing member, null input or bad JSON
     * leaves the stored value unchanged.
     */
    public static void get_idApk(Context context, String value) {

        String id_apk = null;
        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);
                if (jsonRootObject.has("id_apk")){
                    id_apk = jsonRootObject.getString("id_apk");
                    PrefAds.saveStringPref(context, KEY_APK, id_apk);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }


    /**
     * Returns true and saves paket_badai under KEY_COM_APK only when badai_aktif equals "1" and
     * paket_badai is present. If badai_aktif is "1" but paket_badai is missing, nothing is saved
     * and the result is false.
     */
    public static boolean get_BadaiAktip_AndGetComAPk(Context context,String value) {

        String pkg_badai = null;
        if (value != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(value);
                // has() is checked before getString, so a missing flag short-circuits to false
                // without raising an exception.
                if (jsonRootObject.has("badai_aktif")
                        && jsonRootObject.getString("badai_aktif").equals("1")){
                    if (jsonRootObject.has("paket_badai")){
                        pkg_badai = jsonRootObject.getString("paket_badai");
                        // The package is written only while the flag is on; a later reply with the
                        // flag off returns false but does not remove a package saved earlier.
                        PrefAds.saveStringPref(context, KEY_COM_APK, pkg_badai);
                        return true;
                    }
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
        return false;
    }

    /**
     * Saves id_yandex under KEY_YANDEX_ID. There is no has() check, so a missing member throws, is
     * logged, and leaves the stored id as it was.
     */
    public static void get_isYandexID(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String idyandex = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                    idyandex = jsonObject.getString("id_yandex");

                    if (idyandex != null){
                        PrefAds.saveStringPref(context, KEY_YANDEX_ID, idyandex);
                    }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Saves id_flurry under KEY_FLURRY_ID when present. An absent member is skipped without
     * logging.
     */
    public static void get_isFlurryID(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String idflurry = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("id_flurry")){
                    idflurry = jsonObject.getString("id_flurry");

                    PrefAds.saveStringPref(context, KEY_FLURRY_ID, idflurry);

                }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Stores delay as an int under HARDCODE_DELAY_ADS. getString returns the member as text
     * whether it was sent as a string or a whole number, so both "30" and 30 end up as 30. Text
     * such as "30s" fails parseInt, is logged, and leaves the old delay stored.
     */
    public static void get_setDelayAds(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String delay = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("delay")){
                    delay = jsonObject.getString("delay");

                    try {
                        PrefAds.saveIntPref(context, HARDCODE_DELAY_ADS, Integer.parseInt(delay));
                    }catch (NumberFormatException nfe){
                        Timber.e(nfe);
                    }

                }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Unlike the other flag readers, a missing test_ads member writes false, so dropping it from
     * the configuration turns the stored flag off. "1" gives true and any other text gives false.
     */
    public static void get_SetTestAds(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String testads = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("test_ads")){
                    testads = jsonObject.getString("test_ads");
                    PrefAds.saveBooleanPref(context, HARDCODE_TEST_ADS, testads.equals("1"));
                }else {
                    PrefAds.saveBooleanPref(context, HARDCODE_TEST_ADS, false);
                }

            } catch (JSONException e) {
                // Unparsable saved text lands here and leaves the stored flag unchanged, unlike a
                // missing member, which stores false.
                Timber.e(e);
            }
        }
    }

    /**
     * Returns version_code parsed as an int, or -1 when nothing is saved, when the text is not
     * JSON or when the member is missing; the last two cases are logged. A NumberFormatException
     * from parseInt is not a JSONException, so it propagates to the caller.
     */
    public static int get_uppdateVersion(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String version_code = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                    version_code = jsonObject.getString("version_code");
                    if (version_code != null){
                        return Integer.parseInt(version_code);
                    }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        return -1;
    }

    /**
     * Stores is_tracker as a boolean, with "1" meaning true. A missing member throws inside
     * getString, so the stored flag keeps its previous value instead of becoming false.
     */
    public static void get_isTrackerAds(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);

        String istracker = null;

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                    istracker = jsonObject.getString(KEY_TRACKER);

                    if (istracker != null){
                        PrefAds.saveBooleanPref(context, KEY_GET_TRACKER, istracker.equals("1"));
                    }

            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Walks the Analytics array of the saved configuration and, for each entry whose ID contains a
     * provider token, stores that provider's keys and enabled flag. The four checks are
     * independent substring matches, so one entry can feed several providers, and a later entry
     * for the same provider overwrites an earlier one. A missing Analytics array, or an entry
     * without ID, ends the method through the outer catch and leaves later entries unread.
     */
    public static void get_setAnalyticsModul(Context context) {

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);
        JSONArray analytics = null;

        if (json != null) {

            Timber.d(json);

            try {
                JSONObject jsonRootObject = new JSONObject(json);

                // getJSONArray throws for a missing or non-array Analytics member, so that case is
                // handled by the outer catch.
                analytics = jsonRootObject.getJSONArray("Analytics");
                if (analytics != null) {
                    for (int i = 0; i < analytics.length(); i++) {

                        // Reset for each element. A non-object element leaves it null, and all
                        // four provider checks then skip that element.
                        JSONObject jsonAnalytics = null;
                        try {
                            jsonAnalytics = analytics.getJSONObject(i);

                        } catch (JSONException e) {
                            Timber.e(e);
                        }

                        //*****************************************************************************
                        //TENJIN
                        //*****************************************************************************
                        if (jsonAnalytics != null && jsonAnalytics.getString("ID").contains(KEY_TENJIN)) {
                            if (jsonAnalytics != null) {

                                try {

                                    // A missing Key1 throws before status is read, so the entry's
                                    // status is not stored either. An empty Key1 is skipped, but
                                    // status is still processed.
                                    String key1 = jsonAnalytics.getString(KEY_KEYS1);

                                    if (key1 != null && !key1.isEmpty()) {
                                        PrefAds.saveStringPref(context, TENJIN_Keys1, key1);
                                    }

                                    String status = jsonAnalytics.getString(KEY_STATUS);
                                    // "1" means enabled and any other non-empty text stores false.
                                    // An empty status keeps the previous flag.
                                    if (status != null && !status.isEmpty()) {
                                        PrefAds.saveBooleanPref(context, TENJIN_Status, (status.equals("1")));
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }


                        //*****************************************************************************
                        //APPSFLYER
                        //*****************************************************************************
                        if (jsonAnalytics != null && jsonAnalytics.getString("ID").contains(KEY_APPSFLYER)) {
                            if (jsonAnalytics != null) {

                                try {

                                    // Same Key1-then-status order as the Tenjin branch, so a
                                    // missing Key1 here also skips the AppsFlyer status write.
                                    String key1 = jsonAnalytics.getString(KEY_KEY1);

                                    if (key1 != null && !key1.isEmpty()) {
                                        PrefAds.saveStringPref(context, APPSFLYER_Keys1, key1);
                                    }

                                    String status = jsonAnalytics.getString(KEY_STATUS);
                                    if (status != null && !status.isEmpty()) {
                                        PrefAds.saveBooleanPref(context, APPSFLYER_Status, (status.equals("1")));
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }


                        //*****************************************************************************
                        //GAMEANALYTICS
                        //*****************************************************************************
                        if (jsonAnalytics != null && jsonAnalytics.getString("ID").contains(KEY_GAMEANALYTICS)) {
                            if (jsonAnalytics != null) {

                                try {

                                    // Key1, Key2 and status are read in that order. A missing Key1
                                    // skips Key2 and status, and a missing Key2 skips only status.
                                    String key1 = jsonAnalytics.getString(KEY_KEY1);
                                    if (key1 != null && !key1.isEmpty()) {
                                        PrefAds.saveStringPref(context, GAMEANALYTICS_Keys1, key1);
                                    }

                                    String key2 = jsonAnalytics.getString(KEY_KEY2);
                                    if (key2 != null && !key2.isEmpty()) {
                                        PrefAds.saveStringPref(context, GAMEANALYTICS_Keys2, key2);
                                    }

                                    String status = jsonAnalytics.getString(KEY_STATUS);
                                    if (status != null && !status.isEmpty()) {
                                        PrefAds.saveBooleanPref(context, GAMEANALYTICS_Status, (status.equals("1")));
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }


                        //*****************************************************************************
                        //BYTEBREW
                        //*****************************************************************************
                        if (jsonAnalytics != null && jsonAnalytics.getString("ID").contains(KEY_BYTEBREW)) {
                            if (jsonAnalytics != null) {

                                try {

                                    // Same order and skipping rules as the GameAnalytics branch,
                                    // writing to the ByteBrew keys.
                                    String key1 = jsonAnalytics.getString(KEY_KEY1);
                                    if (key1 != null && !key1.isEmpty()) {
                                        PrefAds.saveStringPref(context, BYTEBREW_Keys1, key1);
                                    }

                                    String key2 = jsonAnalytics.getString(KEY_KEY2);
                                    if (key2 != null && !key2.isEmpty()) {
                                        PrefAds.saveStringPref(context, BYTEBREW_Keys2, key2);
                                    }

                                    String status = jsonAnalytics.getString(KEY_STATUS);
                                    if (status != null && !status.isEmpty()) {
                                        PrefAds.saveBooleanPref(context, BYTEBREW_Status, (status.equals("1")));
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }
                    }
                }
            }
            catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Reads the data array of the saved configuration. Each entry names a network and an ad type
     * inside its ID and carries a UnitID and an optional Sort. For each match, the UnitID is
     * stored under that network's key for the type, and when Sort is zero or more, a PosAds
     * pairing that key with the Sort value is added to the banner, interstitial or reward list.
     * After the loop, each non-empty list is written as Gson JSON under its SORT_ key and
     * StaticConstant.loadDataServerSaved is set. House-ad entries need no UnitID and only add to
     * the lists.
     */
    public static void get_setDataAdsModul(Context context) {
        // Each list collects PosAds across all networks for one ad type, in the order entries
        // appear in data. No sorting happens here; each PosAds only carries its Sort value.
        List<PosAds> id1_banner = new ArrayList<>();
        List<PosAds> id2_inter = new ArrayList<>();
        List<PosAds> id3_reward = new ArrayList<>();
        List<PosAds> id4_splash = new ArrayList<>();

        String json = PrefAds.getStringPref(context, KEY_JSON_FROM_SERVER);
        JSONArray data = null;
        if (json != null) {

            Timber.d(json);

            try {
                JSONObject jsonRootObject = new JSONObject(json);

                // This data lookup is made inside the saved text, so the saved configuration must
                // itself hold a data array. A missing array throws to the outer catch, and nothing
                // from this call is saved.
                data = jsonRootObject.getJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject jsonObjDel = null;
                        try {
                            jsonObjDel = data.getJSONObject(i);

                        } catch (JSONException e) {
                            Timber.e(e);
                        }

                        //*****************************************************************************
                        //ADMOB
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_ADMOB)) {
                            if (jsonObjDel != null) {
                                // -1 marks a missing Sort. A missing or non-integer Sort is
                                // swallowed; the entry's unit id is still stored, but the entry
                                // does not join an order list. For example, Sort 0 is added, while
                                // an absent Sort is only saved.
                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    // A missing UnitID throws and skips the whole entry. An empty
                                    // one is ignored the same way, so the type checks below run
                                    // only with a usable id.
                                    String unitid = jsonObjDel.getString("UnitID");

                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            // App-open unit ids are stored but never enter an
                                            // order list, and Sort is ignored for them.
                                            if (jsonObjDel.getString("ID").contains(KEY_APPOPEN)) {
                                                PrefAds.saveStringPref(context, APPOPEN_AdsUnitID, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        // Each type check has its own try, so a failure in one
                                        // does not stop the next. The checks are not exclusive: an
                                        // ID containing both BANNER and INTER is recorded for both
                                        // types.
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    // PosAds holds the preference key name
                                                    // BANNER_UnitID, not the unit id text, which is
                                                    // saved on the next line. For example, ID
                                                    // "ADMOB_BANNER" with Sort 2 and UnitID "abc" adds
                                                    // PosAds(BANNER_UnitID, 2) and stores "abc" under
                                                    // BANNER_UnitID.
                                                    PosAds posAds = new PosAds(BANNER_UnitID, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, BANNER_UnitID, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(INTER_UnitID, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, INTER_UnitID, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(REWARD_UnitID, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, REWARD_UnitID, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }

                        //*****************************************************************************
                        //STARTAPP
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_STARTAPP)) {
                            if (jsonObjDel != null) {
                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");
                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(STARTAPP_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, STARTAPP_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(STARTAPP_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, STARTAPP_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(STARTAPP_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, STARTAPP_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }

                        //*****************************************************************************
                        //APPLOVIN
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_APPLOVIN)) {
                            if (jsonObjDel != null) {
                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");
                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(APPLOVIN_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, APPLOVIN_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(APPLOVIN_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, APPLOVIN_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(APPLOVIN_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, APPLOVIN_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }

                        //*****************************************************************************
                        //ADCOLONY
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_ADCOLONY)) {
                            if (jsonObjDel != null) {

                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");

                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            // This check comes before the type checks but is
                                            // independent of them, so an ID containing both APPID
                                            // and a type word stores the same UnitID under both
                                            // keys.
                                            if (jsonObjDel.getString("ID").contains(KEY_APPID)) {
                                                PrefAds.saveStringPref(context, ADCOLONY_AppID, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(ADCOLONY_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, ADCOLONY_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(ADCOLONY_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, ADCOLONY_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(ADCOLONY_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, ADCOLONY_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            }
                        }

                        //*****************************************************************************
                        //MOPUB
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_MOPUB)) {
                            if (jsonObjDel != null) {

                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");
                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(MOPUB_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, MOPUB_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(MOPUB_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, MOPUB_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(MOPUB_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, MOPUB_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }

                            }
                        }

                        //*****************************************************************************
                        //FAN
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_FAN)) {
                            if (jsonObjDel != null) {

                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");
                                    if (unitid != null && !unitid.isEmpty()) {
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(FAN_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, FAN_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(FAN_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, FAN_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(FAN_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, FAN_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }

                            }
                        }

                        //*****************************************************************************
                        //UNITY
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_UNITY)) {
                            if (jsonObjDel != null) {

                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    String unitid = jsonObjDel.getString("UnitID");
                                    if (unitid != null && !unitid.isEmpty()) {

                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(UNITY_REWARD, sort);
                                                    id3_reward.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, UNITY_REWARD, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(UNITY_INTER, sort);
                                                    id2_inter.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, UNITY_INTER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }
                                        try {
                                            if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                                if (sort > -1) {
                                                    PosAds posAds = new PosAds(UNITY_BANNER, sort);
                                                    id1_banner.add(posAds);
                                                }
                                                PrefAds.saveStringPref(context, UNITY_BANNER, unitid);
                                            }
                                        } catch (JSONException e) {
                                            Timber.e(e);
                                        }

                                    }
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }

                            }
                        }

                        //*****************************************************************************
                        //HOUSEADS
                        //*****************************************************************************
                        if (jsonObjDel != null && jsonObjDel.getString("ID").contains(KEY_HOUSEADS)) {
                            if (jsonObjDel != null) {

                                int sort = -1;
                                try {
                                    sort = jsonObjDel.getInt("Sort");
                                } catch (Exception e) {

                                }
                                try {

                                    // Exceptions in these house-ad checks are swallowed without
                                    // logging, unlike the other branches.
                                    if (jsonObjDel.getString("ID").contains(KEY_BANNER)) {
                                        if (sort > -1) {
                                            PosAds posAds = new PosAds(HOUSEADS_BANNER, sort);
                                            id1_banner.add(posAds);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {

                                    if (jsonObjDel.getString("ID").contains(KEY_INTER)) {
                                        if (sort > -1) {
                                            PosAds posAds = new PosAds(HOUSEADS_INTER, sort);
                                            id2_inter.add(posAds);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {

                                    if (jsonObjDel.getString("ID").contains(KEY_REWARD)) {
                                        if (sort > -1) {
                                            PosAds posAds = new PosAds(HOUSEADS_REWARD, sort);
                                            id3_reward.add(posAds);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                try {

                                    // Splash entries go to a fourth list that only house-ad
                                    // entries can fill.
                                    if (jsonObjDel.getString("ID").contains(KEY_SPLASH)) {
                                        if (sort > -1) {
                                            PosAds posAds = new PosAds(HOUSEADS_SPLASH, sort);
                                            id4_splash.add(posAds);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                            }
                        }

                    }
                }

                // Lists are written only when non-empty. If no sortable banner entry arrives, the
                // previously saved banner order stays in place. For example, two banner entries
                // with Sort 1 and 0 and no reward entries write SORT_BANNER with both PosAds in
                // array order and leave SORT_REWARD untouched.
                if (!id1_banner.isEmpty()) {

                    // Gson writes the list as a JSON array of PosAds objects, and PrefAds stores
                    // it as one string.
                    PrefAds.saveStringPref(context, SORT_BANNER, new Gson().toJson(id1_banner));
                    // Any written list sets this static flag. This method only ever sets it to
                    // true; nothing in this class clears it.
                    StaticConstant.loadDataServerSaved = true;

                }

                if (!id2_inter.isEmpty()) {

                    // Interstitial order list, saved under the same non-empty rule.
                    PrefAds.saveStringPref(context, SORT_INTER, new Gson().toJson(id2_inter));
                    StaticConstant.loadDataServerSaved = true;

                }

                if (!id3_reward.isEmpty()) {

                    // Reward order list, saved under the same non-empty rule.
                    PrefAds.saveStringPref(context, SORT_REWARD, new Gson().toJson(id3_reward));
                    StaticConstant.loadDataServerSaved = true;

                }

            } catch (JSONException e) {
                // Reached for unparsable saved text, a missing data array or an entry without ID.
                // In each of these cases, none of the order lists from this call are saved.
                Timber.e(e);
            }
        }
    }
}

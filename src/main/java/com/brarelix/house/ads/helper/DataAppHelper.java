package com.brarelix.house.ads.helper;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.InitBuild;
import com.brarelix.house.ads.model.PosAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Loads what JsonUtils stored into StaticConstant and Constant_Pref, and keeps the loaded config
 * text and unit ids for CStr.
 */
public class DataAppHelper {

    /**
     * Keys of the stored config (the "data" object JsonUtils keeps under Constant_Pref.JSONADS_DATA)
     * that hold the privacy URL and the developer's store name.
     */
    private static final String KEY_PRIVACY_URL = "privacy_url";
    private static final String KEY_GODEV_NAME = "godev_name";

    /**
     * The weight-sorted lists JsonUtils saves as Gson arrays of PosAds.
     */
    private static final String SORT_BANNER = "ixx432x";
    private static final String SORT_INTER = "ixx433x";
    private static final String SORT_REWARD = "ixx434x";

    /**
     * Unit id keys JsonUtils saves, one per network and ad type.
     */
    private static final String[] UNIT_KEYS = {
            Constant_Pref.APP_OPEN_ADMOB, Constant_Pref.BANNER_ADMOB, Constant_Pref.INTER_ADMOB, Constant_Pref.REWARD_ADMOB,
            Constant_Pref.BANNER_APPLOVIN, Constant_Pref.INTER_APPLOVIN, Constant_Pref.REWARD_APPLOVIN,
            Constant_Pref.BANNER_STARTAPP, Constant_Pref.INTER_STARTAPP, Constant_Pref.REWARD_STARTAPP,
            Constant_Pref.BANNER_UNITY, Constant_Pref.INTER_UNITY, Constant_Pref.REWARD_UNITY
    };

    /**
     * The config text and the unit ids (by key) the last InitData loaded; replaced whole, never
     * changed in place.
     */
    private static volatile String loadedConfig = null;
    private static volatile Map<String, String> loadedUnitIds = new HashMap<>();

    /**
     * Reads the stored config into the ad ids, delay, test flag, sorted lists, privacy URL and
     * developer name. Run it after the config was stored (server success or InitDataLocalUnity).
     * StartApp and Unity take one app or game id each: the first unit id stored for that network.
     */
    public static void InitData(Activity activity) {

        Map<String, String> unitIds = new HashMap<>();
        for (String key : UNIT_KEYS) {
            String unitId = PrefAds.getStringPref(activity, key);
            if (unitId != null && !unitId.isEmpty()) unitIds.put(key, unitId);
        }
        loadedUnitIds = unitIds;

        // An unset delay reads as 0 and keeps the default interval.
        int delay = PrefAds.getIntPref(activity, Constant_Pref.DELAY_ADS);
        if (delay > 0) StaticConstant.DELAY_ADS = delay;

        StaticConstant.testAds = PrefAds.getBooleanPref(activity, Constant_Pref.TEST_ADS_PREF);

        StaticConstant.AdmobAppOpen_ID = unitIds.get(Constant_Pref.APP_OPEN_ADMOB);
        StaticConstant.AdmobBanner_ID = unitIds.get(Constant_Pref.BANNER_ADMOB);
        StaticConstant.AdmobInterstitial_ID = unitIds.get(Constant_Pref.INTER_ADMOB);
        StaticConstant.AdmobReward_ID = unitIds.get(Constant_Pref.REWARD_ADMOB);

        StaticConstant.ApplovinBanner_ID = unitIds.get(Constant_Pref.BANNER_APPLOVIN);
        StaticConstant.ApplovinInterstitial_ID = unitIds.get(Constant_Pref.INTER_APPLOVIN);
        StaticConstant.ApplovinReward_ID = unitIds.get(Constant_Pref.REWARD_APPLOVIN);

        StaticConstant.StartApp_ID = getFirst(unitIds, Constant_Pref.BANNER_STARTAPP, Constant_Pref.INTER_STARTAPP, Constant_Pref.REWARD_STARTAPP);
        StaticConstant.unity_ID = getFirst(unitIds, Constant_Pref.BANNER_UNITY, Constant_Pref.INTER_UNITY, Constant_Pref.REWARD_UNITY);

        List<PosAds> posAdsBanner = getPosAds(activity, SORT_BANNER);
        if (posAdsBanner != null) Constant_Pref.PosAdsBanner = posAdsBanner;
        List<PosAds> posAdsInter = getPosAds(activity, SORT_INTER);
        if (posAdsInter != null) Constant_Pref.PosAdsInter = posAdsInter;
        List<PosAds> posAdsRewards = getPosAds(activity, SORT_REWARD);
        if (posAdsRewards != null) Constant_Pref.PosAdsRewards = posAdsRewards;

        String config = PrefAds.getStringPref(activity, Constant_Pref.JSONADS_DATA);
        loadedConfig = config;
        if (config != null) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.has(KEY_PRIVACY_URL)) {
                    StaticConstant.Privacy_Url = jsonObject.getString(KEY_PRIVACY_URL);
                }
                if (jsonObject.has(KEY_GODEV_NAME)) {
                    StaticConstant.Godev_Name = jsonObject.getString(KEY_GODEV_NAME);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        Timber.d("InitData delay %s test %s banner %s inter %s reward %s", StaticConstant.DELAY_ADS, StaticConstant.testAds,
                Constant_Pref.PosAdsBanner.size(), Constant_Pref.PosAdsInter.size(), Constant_Pref.PosAdsRewards.size());
    }

    /**
     * Stores a config the game hands in, as the server success callback stores the decrypted
     * DataApp reply, so that the next InitData reads it. json is that plaintext: {"id_apk", ...,
     * "data": {...}}.
     */
    public static void InitDataLocalUnity(Activity activity, String json) {

        InitBuild.savePrefJson(activity, json);
    }

    /**
     * True when an ad may show: the first show (lastShow 0) always may, later ones only once
     * StaticConstant.DELAY_ADS seconds have passed since lastShow. Times are in milliseconds.
     */
    public static boolean CheckAdsInterval(long now, long lastShow) {
        if (lastShow <= 0) return true;
        return now - lastShow >= StaticConstant.DELAY_ADS * 1000L;
    }

    /**
     * The config text the last InitData loaded, or null.
     */
    static String getLoadedConfig() {
        return loadedConfig;
    }

    /**
     * The unit id the last InitData loaded under that key (for example "ii2"), or null.
     */
    static String getLoadedUnitId(String key) {
        return loadedUnitIds.get(key);
    }

    private static String getFirst(Map<String, String> unitIds, String... keys) {
        for (String key : keys) {
            String unitId = unitIds.get(key);
            if (unitId != null) return unitId;
        }
        return null;
    }

    private static List<PosAds> getPosAds(Activity activity, String key) {
        String json = PrefAds.getStringPref(activity, key);
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, new TypeToken<List<PosAds>>() {
            }.getType());
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
}

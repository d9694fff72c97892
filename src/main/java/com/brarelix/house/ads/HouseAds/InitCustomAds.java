/*
 * Holds four static lists of house ads (banner, interstitial, video and native) built from a JSON
 * string stored in PrefAds, and hands out random entries from them. setModelList fills the lists
 * and must run before the getters return anything. It clears every list, skips apps already
 * installed, turns relative image names into server URLs, and adds each valid record to each list
 * it qualifies for. The getters pick a random element or return null on an empty list.
 * getJsonBannerCustomChaced also downloads the chosen banner's image and returns a JSON copy that
 * points at the local file.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.server.ServerRequest;
import com.brarelix.house.ads.helper.HouseAdsHelper;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.PrefAds;
import com.brarelix.house.ads.model.BannerCustom;
import com.brarelix.house.ads.model.InterstitialCustom;
import com.brarelix.house.ads.model.NativeCustom;
import com.brarelix.house.ads.model.VideoCustom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InitCustomAds {
    /**
     * These list objects last for the life of the process. Only their contents are replaced, by
     * setModelList.
     */
    private static final List<BannerCustom> bannerCustomList = new ArrayList<>();
    private static final List<InterstitialCustom> interstitialCustomList = new ArrayList<>();
    private static final List<VideoCustom> videoCustomList = new ArrayList<>();
    private static final List<NativeCustom> nativeCustomList = new ArrayList<>();


    /**
     * Picks uniformly with a new Random. Returns null until setModelList has added at least one
     * banner.
     */
    public static BannerCustom getBannerCustom() {
        if (!bannerCustomList.isEmpty()) {
            Random rand = new Random();
            int random = rand.nextInt(bannerCustomList.size());
            if (random >= bannerCustomList.size()) {
                random = 0;
            }

            return bannerCustomList.get(random);
        } else {
            return null;
        }
    }

    /**
     * Only records with at least one interstitial image reach this list, so each entry has
     * orientation 1, 2 or 3.
     */
    public static InterstitialCustom getInterCustom() {
        if (!interstitialCustomList.isEmpty()) {
            Random rand = new Random();
            int random = rand.nextInt(interstitialCustomList.size());
            if (random >= interstitialCustomList.size()) {
                random = 0;
            }


            return interstitialCustomList.get(random);
        } else {
            return null;
        }
    }

    /**
     * Caches a random banner's image and passes the listener a JSON copy whose imgUrl is the local
     * file path. With an empty list, or a null path from the downloader, onError fires.
     */
    public static void getJsonBannerCustomChaced(Context context, ChacheDownloaderCustom.Listener listener) {
        if (!bannerCustomList.isEmpty()) {
            Random rand = new Random();
            int random = rand.nextInt(bannerCustomList.size());
            if (random >= bannerCustomList.size()) {
                random = 0;
            }

            BannerCustom banner = bannerCustomList.get(random);

            if (banner != null && banner.getImgUrl() != null && !banner.getImgUrl().isEmpty()) {
                new ChacheDownloaderCustom(context, banner.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                    @Override
                    public void onError() {
                        listener.onError();
                    }

                    @Override
                    public void onPrepared(String mFilePath) {
                        if (mFilePath != null) {

                            // A copy is built so the shared list entry keeps its remote URL. Only
                            // id, com, desc, title and the local path are carried over.
                            BannerCustom mBannerCustom = new BannerCustom();

                            mBannerCustom.setId(banner.getId());
                            mBannerCustom.setCom(banner.getCom());
                            mBannerCustom.setDesc(banner.getDesc());
                            mBannerCustom.setTitle(banner.getTitle());
                            mBannerCustom.setImgUrl(mFilePath);


                            // The listener receives the serialised banner through the parameter
                            // that normally carries a file path.
                            listener.onPrepared(new Gson().toJson(mBannerCustom));
                        } else {
                            listener.onError();
                        }
                    }
                });
            } else {
                listener.onError();
            }
        } else {
            listener.onError();
        }
    }


    /**
     * Sizes reflect the most recent setModelList run.
     */
    public static int getListHoustSizeBanner() {

        return bannerCustomList.size();

    }

    public static int getListHoustSizeInter() {
        return interstitialCustomList.size();
    }

    public static int getListHoustSizeVideo() {
        return videoCustomList.size();
    }


    public static NativeCustom getNativeCustom() {
        if (!nativeCustomList.isEmpty()) {

            Random rand = new Random();
            int random = rand.nextInt(nativeCustomList.size());
            if (random >= nativeCustomList.size()) {
                random = 0;

            }

            return nativeCustomList.get(random);
        } else {
            return null;
        }
    }

    /**
     * Returns a new list, so callers can reorder or change it without touching the shared list. It
     * is empty when there are no native ads.
     */
    public static List<NativeCustom> getNativeCustomList() {
        List<NativeCustom> mList = new ArrayList<>();
        if (nativeCustomList != null && !nativeCustomList.isEmpty()) {
            mList.addAll(nativeCustomList);
            Collections.shuffle(mList);
            Collections.shuffle(mList);
        }
        return mList;
    }

    /**
     * Each entry has at least one video URL and an orientation of 1, 2 or 3.
     */
    public static VideoCustom getVideoCustom() {
        if (!videoCustomList.isEmpty()) {
            Random rand = new Random();
            int random = rand.nextInt(videoCustomList.size());
            if (random >= videoCustomList.size()) {
                random = 0;
            }


            return videoCustomList.get(random);
        } else {
            return null;
        }
    }

    public static void setModelList(Context context) {
        // The lists are cleared first. A JSONException partway through then leaves only the
        // records parsed before the failing one.
        bannerCustomList.clear();
        interstitialCustomList.clear();
        nativeCustomList.clear();
        videoCustomList.clear();


        // The server base is built from a Base64 string passed through ServerRequest.backend.
        // Relative image names are appended to this domain plus the API image path.
        byte[] data = Base64.decode("aHR0cHM6Ly9wbWFyYW5nLnh5eg==", Base64.DEFAULT);
        String DOMAIN = ServerRequest.backend(new String(data, StandardCharsets.UTF_8)) + "/V4_MonitorApp/api/img/";

        String DATAJSONLISTADSCROSSPROMO = PrefAds.getStringPref(context, Constant_Pref.DATAJSON_LISTADS);
        // The raw string is copied into the static Constant_Pref field even when it is null.
        Constant_Pref.DATAJSON_LISTADSCROSSPROMO = DATAJSONLISTADSCROSSPROMO;
        if (DATAJSONLISTADSCROSSPROMO != null) {

            // JsonUtils extracts the result array text. A null result skips parsing and leaves
            // every list empty.
            String isResultData = JsonUtils.get_isResultData(DATAJSONLISTADSCROSSPROMO);

            if (isResultData != null) {


                try {
                    JSONArray mJsonArray_ResultData = new JSONArray(isResultData);


                    for (int i = 0; i < mJsonArray_ResultData.length(); i++) {
                        JSONObject json_result = (JSONObject) mJsonArray_ResultData.get(i);

                        // getString throws JSONException when a key is missing, which ends the
                        // whole loop in the catch below.
                        String com = json_result.getString("paket");

                        //Skip apps that are already installed

                        if (!HouseAdsHelper.isAppInstalled(context, com)) {

                            String title = json_result.getString("title");

                            String desc = json_result.getString("deskripsi");

                            String url = json_result.getString("icon");

                            boolean setData = false;

                            // A record needs a non-blank package, title and icon; desc may be
                            // blank. A record failing this goes into none of the lists.
                            if (!com.trim().isEmpty() && !title.trim().isEmpty() && !url.trim().isEmpty()) {
                                setData = true;
                            }

                            // Any value containing "http" anywhere counts as absolute. For
                            // example, "icon.png" becomes DOMAIN + "icon.png". The test trims the
                            // value, but the untrimmed value is what gets appended.
                            if (!url.trim().isEmpty() && !url.trim().contains("http")) {
                                url = DOMAIN + url;
                            }

                            // Parsed before the setData check, so every record of an app that is
                            // not installed needs a numeric id.
                            int id = Integer.parseInt(json_result.getString("id"));

                            //banner
                            if (setData) {
                                BannerCustom mBannerList = new BannerCustom();

                                mBannerList.setCom(com);

                                mBannerList.setTitle(title);

                                mBannerList.setId(id);

                                mBannerList.setDesc(desc);

                                mBannerList.setImgUrl(url);

                                //add to list
                                bannerCustomList.add(mBannerList);
                            }

                            //interstisial
                            String ImgurlLandscapeInter = json_result.getString("img_lands");

                            String ImgurlPotraitInter = json_result.getString("img_potr");

                            if (!ImgurlLandscapeInter.trim().isEmpty()
                                    && !ImgurlLandscapeInter.trim().contains("http")) {
                                ImgurlLandscapeInter = DOMAIN + ImgurlLandscapeInter;
                            }

                            if (!ImgurlPotraitInter.trim().isEmpty()
                                    && !ImgurlPotraitInter.trim().contains("http")) {
                                ImgurlPotraitInter = DOMAIN + ImgurlPotraitInter;
                            }

                            if (setData) {
                                InterstitialCustom mInterstitialList = new InterstitialCustom();

                                mInterstitialList.setCom(com);

                                mInterstitialList.setTitle(title);

                                mInterstitialList.setId(id);

                                mInterstitialList.setDesc(desc);

                                // Encoding: 0 means no image, 1 portrait only, 2 landscape only, 3
                                // both. For example, a landscape image gives 2, and a portrait
                                // image added after it turns that into 3.
                                int orientation = 0;


                                if (!ImgurlLandscapeInter.trim().isEmpty()) {
                                    mInterstitialList.setImgUrlL(ImgurlLandscapeInter);

                                    mInterstitialList.setImgUrl(url);

                                    orientation = 2;
                                }

                                if (!ImgurlPotraitInter.trim().isEmpty()) {

                                    mInterstitialList.setImgUrlP(ImgurlPotraitInter);

                                    mInterstitialList.setImgUrl(url);

                                    if (orientation == 2) {
                                        orientation = 3;
                                    } else {
                                        orientation = 1;
                                    }
                                }

                                mInterstitialList.setOrientation(orientation);

                                // Records with neither image are left out of the interstitial
                                // list.
                                if (orientation > 0) {
                                    //add to list
                                    interstitialCustomList.add(mInterstitialList);
                                }

                            }

                            //video

                            if (setData) {
                                VideoCustom mVideoList = new VideoCustom();

                                mVideoList.setCom(com);

                                mVideoList.setTitle(title);

                                mVideoList.setId(id);

                                mVideoList.setDesc(desc);

                                // Same 0 to 3 encoding, driven here by the two video URLs instead
                                // of the images.
                                int orientation = 0;


                                String videoUrlLandscape = json_result.getString("url_v_l");
                                if (!videoUrlLandscape.trim().isEmpty()) {
                                    mVideoList.setVideoL(videoUrlLandscape);

                                    mVideoList.setImgUrl(url);

                                    // Both image URLs are stored even when one is empty, since
                                    // HouseAdsVideo picks the banner by its own orientation.
                                    mVideoList.setImgUrlL(ImgurlLandscapeInter);

                                    mVideoList.setImgUrlP(ImgurlPotraitInter);


                                    orientation = 2;

                                }

                                String videoUrlPortrait = json_result.getString("url_v_p");
                                if (!videoUrlPortrait.trim().isEmpty()) {

                                    mVideoList.setVideoP(videoUrlPortrait);

                                    mVideoList.setImgUrl(url);

                                    mVideoList.setImgUrlL(ImgurlLandscapeInter);

                                    mVideoList.setImgUrlP(ImgurlPotraitInter);


                                    if (orientation == 2) {
                                        orientation = 3;
                                    } else {
                                        orientation = 1;
                                    }
                                }

                                mVideoList.setOrientation(orientation);

                                if (orientation > 0) {


                                    //add to list
                                    videoCustomList.add(mVideoList);
                                }

                            }

                            //native
                            if (setData) {
                                // Native entries use only the icon URL.
                                NativeCustom mNativeList = new NativeCustom();

                                mNativeList.setCom(com);

                                mNativeList.setTitle(title);

                                mNativeList.setId(id);

                                mNativeList.setDesc(desc);

                                mNativeList.setImgUrl(url);

                                //add to list
                                nativeCustomList.add(mNativeList);

                            }


                        }
                    }


                } catch (JSONException ex) {
                    // Logs the failure and reports it through AnalisticController. The remaining
                    // records are not processed.
                    Timber.e(ex);
                    AnalisticController.SendError("InitCustomAds", ex);
                }

            }
        }
    }
}

package com.brarelix.house.ads.HouseAds;

/**
 * Process-wide single slot that passes one HouseAdsVideo to the video activity of this package;
 * the sdk tree keeps its own slot (sdk.Network.HouseAds.Ads.SharedMethodVideo). setContext
 * ignores new values until freeContext empties it.
 */
public class SharedMethodVideo {

    private static final SharedMethodVideo sharedMethode = new SharedMethodVideo();

    private HouseAdsVideo houseAdsVideo;

    private SharedMethodVideo() {
    }

    public static SharedMethodVideo getInstance() {
        return sharedMethode;
    }

    public boolean contextAssigned() {
        return (houseAdsVideo != null);
    }

    public void freeContext() {
        houseAdsVideo = null;
    }

    public HouseAdsVideo getContext() {
        return houseAdsVideo;
    }

    public void setContext(HouseAdsVideo houseAdsVideo) {
        if (this.houseAdsVideo != null) return;
        this.houseAdsVideo = houseAdsVideo;
    }
}

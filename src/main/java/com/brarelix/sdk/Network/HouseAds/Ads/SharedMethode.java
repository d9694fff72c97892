package com.brarelix.sdk.Network.HouseAds.Ads;

/**
 * Process-wide single slot that passes one HouseInterstitial to the interstitial activity of this
 * package; the house tree keeps its own slot (house.ads.HouseAds.SharedMethode). setContext
 * ignores new values until freeContext empties it.
 */
public class SharedMethode {

    private static final SharedMethode sharedMethode = new SharedMethode();

    private HouseInterstitial houseInterstitial;

    private SharedMethode() {
    }

    public static SharedMethode getInstance() {
        return sharedMethode;
    }

    public boolean contextAssigned() {
        return (houseInterstitial != null);
    }

    public void freeContext() {
        houseInterstitial = null;
    }

    public HouseInterstitial getContext() {
        return houseInterstitial;
    }

    public void setContext(HouseInterstitial houseInterstitial) {
        if (this.houseInterstitial != null) return;
        this.houseInterstitial = houseInterstitial;
    }
}

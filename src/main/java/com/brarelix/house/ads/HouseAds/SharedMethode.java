/*
 * Process-wide singleton that holds at most one HouseAdsInterstitial for an ad activity to pick up
 * in onCreate. setContext ignores new values until freeContext clears the slot, so the first
 * registration wins.
 */
package com.brarelix.house.ads.HouseAds;

public class SharedMethode {

    private static final SharedMethode sharedMethode = new SharedMethode();

    private HouseAdsInterstitial houseAdsInterstitial;

    private SharedMethode() {
    }

    public static SharedMethode getInstance() {
        return sharedMethode;
    }

    public boolean contextAssigned() {
        return (houseAdsInterstitial != null);
    }

    public void freeContext() {
        houseAdsInterstitial = null;
    }

    public HouseAdsInterstitial getContext() {
        return houseAdsInterstitial;
    }

    public void setContext(HouseAdsInterstitial houseAdsInterstitial) {
        if (this.houseAdsInterstitial != null) return;
        this.houseAdsInterstitial = houseAdsInterstitial;
    }
}

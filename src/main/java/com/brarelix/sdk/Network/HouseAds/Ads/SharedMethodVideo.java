/*
 * Holds at most one HouseVideo in a static slot so that the video activity can reach the ad that
 * started it. setContext keeps the first registrant until freeContext empties the slot.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

public class SharedMethodVideo {


    private static final SharedMethodVideo sharedMethode = new SharedMethodVideo();
    private static HouseVideo mContext;

    private SharedMethodVideo(){}

    public static SharedMethodVideo getInstance(){
        return sharedMethode;
    }

    public boolean contextAssigned() {
        return (mContext != null);
    }

    public void freeContext(){
        mContext = null;
    }

    public HouseVideo getContext() {
        return mContext;
    }

    public void setContext(HouseVideo context) {

        // A second registration is ignored, so the slot must be freed before another ad can take
        // it.
        if(mContext != null) return;

        mContext = context;
    }
}

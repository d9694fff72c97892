package com.brarelix.sdk.adapter.interstitial;

import android.app.Activity;
import android.content.Context;

import com.brarelix.sdk.H_BaseAdapter;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;

/**
 * Parent of the interstitial adapters. One adapter per network: two adapters are equal when they
 * are of the same class, so a list holds one per network.
 */
public abstract class H_InterstitialAdapter extends H_BaseAdapter {

    protected H_InterstitialEventListener mInterstitialListener;

    /**
     * Lower weights are tried and shown first.
     */
    private int weight;

    /**
     * Arms the load timeout, keeps the listeners and starts the network's load.
     */
    public void load(Context context, H_AdLoadListener loadListener, H_InterstitialEventListener interstitialListener) {
        super.load(context, loadListener);
        this.mInterstitialListener = interstitialListener;
        loadAd(context);
    }

    public abstract String Provider();

    public abstract String Placement();

    public abstract void loadAd(Context context);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}

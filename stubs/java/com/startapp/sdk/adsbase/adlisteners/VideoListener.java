// Stand-in for the StartApp SDK, not the SDK.
package com.startapp.sdk.adsbase.adlisteners;

public interface VideoListener {
    void onVideoCompleted();
}

// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private AppLovinSdk() {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    /**
     * Completes when the SDK key is non-empty; with an empty key the listener is not called.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration.sdkKey != null && !configuration.sdkKey.isEmpty()) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}

// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent) {
    }
}

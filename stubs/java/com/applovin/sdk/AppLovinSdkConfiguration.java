// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}

// Stand-in for the AppLovin SDK, not the SDK.
package com.applovin.mediation;

public class MaxReward {
}

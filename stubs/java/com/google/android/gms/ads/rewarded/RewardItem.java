// Stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}

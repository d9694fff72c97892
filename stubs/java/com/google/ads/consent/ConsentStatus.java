// Stand-in for the Google Consent SDK (com.google.ads.consent), not the SDK.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}

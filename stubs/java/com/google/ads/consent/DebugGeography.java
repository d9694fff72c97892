// Stand-in for the Google Consent SDK (com.google.ads.consent), not the SDK.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}

// Stand-in for the Google Consent SDK (com.google.ads.consent), not the SDK.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One instance per process. The request location counts as in the EEA only when the debug
 * geography says so.
 */
public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean inEea;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        inEea = debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    /**
     * Answers with the stored status when the first publisher id is non-empty, fails otherwise.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds.length > 0 && publisherIds[0] != null && !publisherIds[0].isEmpty()) {
                listener.onConsentInfoUpdated(consentStatus);
            } else {
                listener.onFailedToUpdateConsentInfo("Publisher id is empty");
            }
        });
    }
}

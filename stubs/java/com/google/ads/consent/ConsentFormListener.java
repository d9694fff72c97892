// Stand-in for the Google Consent SDK (com.google.ads.consent), not the SDK.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}

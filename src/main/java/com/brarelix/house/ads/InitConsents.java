/*
 * Runs the Google consent flow for one publisher ID. checkForConsent asks the consent SDK for the
 * stored status and writes a known status back. An UNKNOWN status inside the EEA or at an unknown
 * location makes requestConsent build and load a form, whose load callback calls showForm, and the
 * user's choice is saved when the form closes. Outside that region an UNKNOWN status becomes
 * PERSONALIZED with no form. The setters must run before checkForConsent to take effect, and
 * release cuts the instance off from later callbacks.
 */
package com.brarelix.house.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public class InitConsents {

    /**
     * Not final because release sets it to null; the consent update callback checks it to ignore
     * late answers.
     */
    private Context context;
    private final String pubID;
    private final String privacyUrl;
    /**
     * Only a true value is ever passed to the SDK; see checkForConsent.
     */
    private boolean for13Age = false;
    /**
     * Null means the form offers no ad-free option.
     */
    private String urlPaidAPK = null;
    /**
     * Kept in a field so the load callback can reach the form through showForm; requestConsent
     * sets it before calling load.
     */
    private ConsentForm form;

    /**
     * Nothing is requested here; checkForConsent starts the flow.
     */
    public InitConsents(Context context, String pubID, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.pubID = pubID;
    }

    private void requestConsent() {
        // A malformed privacyUrl string is only logged, and the builder then receives a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.privacyUrl);
        } catch (MalformedURLException e) {
            Timber.e(e);
        }

        // Chooses between two forms that differ in whether they offer ad-free and in what closing
        // with that choice does.
        if (urlPaidAPK != null) {
            form = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            // Choosing ad-free opens the paid URL with ACTION_VIEW and stores no
                            // consent status. The context should be an Activity, since starting an
                            // activity from other contexts without FLAG_ACTIVITY_NEW_TASK throws.
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPaidAPK)));
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    // UNKNOWN is stored as NON_PERSONALIZED, so a form closed
                                    // without an ad-free choice does not leave the status UNKNOWN.
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - %s", errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
        } else {
            form = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            // This form has no ad-free option added, so this branch only logs.
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - %s", errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }

        // Showing happens in onConsentFormLoaded, not here, so the form is displayed only once it
        // has loaded.
        form.load();
    }

    private void showForm() {
        // form is null after release, so a load callback that arrives later logs and shows
        // nothing.
        if (form == null) {
            Timber.d("Consent form is null");
        }

        if (form != null) {
            Timber.d("Showing consent form");
            form.show();
        } else {
            Timber.d("Not Showing consent form");
        }
    }

    public void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The SDK takes an array, so the single publisher ID is wrapped in one.
        String[] publisherId = new String[]{pubID};

        // false is never passed, so it leaves whatever the shared ConsentInformation instance
        // already holds.
        if (for13Age) {
            consentInformation.setTagForUnderAgeOfConsent(for13Age);
        }

        // Everything after this call happens in the listener; onFailedToUpdateConsentInfo does
        // nothing, so a failed update leaves the status unchanged and shows no form.
        consentInformation.requestConsentInfoUpdate(
                publisherId, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // After release() the answer is no longer wanted.
                        if (context == null) return;

                        // Known statuses are written back as they are; only UNKNOWN can lead to a
                        // form.
                        switch (consentStatus) {
                            case PERSONALIZED:
                                Timber.d("Showing Personalized ads");
                                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                break;
                            case NON_PERSONALIZED:
                                Timber.d("Showing Non-Personalized ads");
                                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                break;
                            case UNKNOWN:
                                Timber.d("Requesting Consent");
                                // Example: a user in the EEA with an UNKNOWN status gets the form,
                                // while a user elsewhere is set to PERSONALIZED without being
                                // asked.
                                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                                    requestConsent();
                                } else {
                                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                    }
                });
    }

    /**
     * The context is null afterwards, so checkForConsent and setTestForDebug need a new instance,
     * and an update still in flight is dropped.
     */
    public void release() {
        form = null;
        context = null;
    }

    // ----------------------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------
    // ------------------------------------- Setting UP Consent -------------------------------------------
    // ----------------------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------

    // URL opened when the user picks the ad-free option; enables that option in the form
    public void setForAddFreePaidAPK(String urlPaidAPK) {
        this.urlPaidAPK = urlPaidAPK;
    }

    // Default Value = false (i.e, User is not under age of 13)
    public void setForUnderAdge13(boolean b) {
        for13Age = b;
    }

    // Use only while Debugging
    public void setTestForDebug() {
        // Forcing EEA geography makes an UNKNOWN status lead to the form wherever the device is;
        // call it before checkForConsent and before release, since it uses context.
        ConsentInformation.getInstance(context).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
    }
}

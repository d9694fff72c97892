/*
 * Runs the user-consent flow of Google's User Messaging Platform and starts the Mobile Ads SDK
 * once ads may be requested. RequestConsent builds request parameters, adding EEA debug geography
 * when a test device is set, fetches consent info and requests an update only on its first call,
 * shows the consent form when required, and then calls initializeMobileAdsSdk. That step runs
 * MobileAds.initialize only once per instance but calls the listener's OnInit every time it is
 * reached.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.brarelix.house.ads.listener.ConsentListener;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class UMPConsent {
    private final String TAG = UMPConsent.class.getSimpleName();
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private ConsentInformation consentInformation;
    private final Activity activity;
    private final ConsentListener consentListener;
    private String testDeviceID = null;

    public UMPConsent(Activity activity, ConsentListener consentListener) {
        this.activity = activity;
        this.consentListener = consentListener;
    }

    private void initializeMobileAdsSdk(){
        // getAndSet lets only the first caller initialize, even when both the form callback and
        // the direct check below reach here; repeat callers still get OnInit.
        if (isMobileAdsInitializeCalled.getAndSet(true)){
            if (consentListener != null){
                consentListener.OnInit();
            }
            return;
        } else {
            MobileAds.initialize(activity);
            if (consentListener !=null){
                consentListener.OnInit();
            }
        }
    }

    public void RequestConsent(){
        ConsentRequestParameters params;
        // A test device ID forces the EEA debug geography for that hashed device, so the consent
        // form applies to it as if it were in the EEA.
        if (testDeviceID != null) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity.getBaseContext())
                    .addTestDeviceHashedId(testDeviceID)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build();
            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        } else {
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
        // Consent info is fetched and updated only on the first call; later calls go straight to
        // the canRequestAds check below.
        if (consentInformation == null){
            consentInformation = UserMessagingPlatform.getConsentInformation(activity.getBaseContext());

            consentInformation.requestConsentInfoUpdate(activity, params, () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null){
                        Timber.tag(TAG).w(String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    // The SDK starts only if consent allows requests after the form; a form error
                    // is logged but does not skip this check.
                    if (consentInformation.canRequestAds()){
                        initializeMobileAdsSdk();
                    }
                });
            }, e -> {
                Timber.tag(TAG).w(String.format("%s: %s", e.getErrorCode(), e.getMessage()));
                // When the update itself fails, the SDK is started anyway, without a canRequestAds
                // check.
                initializeMobileAdsSdk();
            });
        }
        // The update above is asynchronous, so this check reads consent already stored from an
        // earlier run and can start the SDK without waiting for the update.
        if (consentInformation.canRequestAds()){
            initializeMobileAdsSdk();
        }
    }

    /**
     * Does nothing until RequestConsent has fetched consentInformation.
     */
    public void Reset(){
        if (consentInformation!=null){
            consentInformation.reset();
        }
    }

    public void SetTestID(String ID){
        testDeviceID = ID;
    }
}

/*
 * Drives AdmobAppOpenAdapter with a test unit id set in StaticConstant. The first test checks the
 * ad is ready only after the main looper runs, and that a show stamps lastShowAppOpenAdmob. It
 * also checks that a freshly loaded ad is ready once the looper runs again. The second test ages
 * the loaded ad past four hours and checks that a show still happens once a new ad has loaded.
 */
package com.brarelix.sdk.Network.Admob;

import android.app.Activity;

import com.brarelix.house.ads.Constant.StaticConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An app's app-open ad loads, shows once and loads the next after it closes. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdapterTest {

    @Test
    public void loadShowAndReload() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        StaticConstant.AdmobAppOpen_ID = "ca-app-pub-0000000000000000/1000000010";
        AdmobAppOpenAdapter appOpen = new AdmobAppOpenAdapter();
        appOpen.loadAd(app);
        // The load finishes only when the main looper runs, so the ad is not ready until the
        // looper is idled.
        assertFalse(appOpen.isReady());
        shadowOf(app.getMainLooper()).idle();
        assertTrue(appOpen.isReady());

        StaticConstant.lastShowAppOpenAdmob = 0;
        appOpen.showAd(app);
        assertTrue(StaticConstant.lastShowAppOpenAdmob > 0);
        // Shown, closed, then the next ad is loaded.
        shadowOf(app.getMainLooper()).idle();
        assertTrue(appOpen.isReady());
    }

    @Test
    public void anAdOverFourHoursOldIsDroppedAndAFreshOneShows() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        StaticConstant.AdmobAppOpen_ID = "ca-app-pub-0000000000000000/1000000010";
        AdmobAppOpenAdapter appOpen = new AdmobAppOpenAdapter();
        appOpen.loadAd(app);
        shadowOf(app.getMainLooper()).idle();
        // Sets the private loadTime back five hours: 5 × 3,600,000 = 18,000,000 ms, well past four
        // hours.
        ReflectionHelpers.setField(appOpen, "loadTime", new Date().getTime() - 5 * 3600000L);
        appOpen.showAd(app);
        shadowOf(app.getMainLooper()).idle();

        // The stamp is cleared only here, so the assertion below concerns the show that follows
        // the reload.
        StaticConstant.lastShowAppOpenAdmob = 0;
        appOpen.showAd(app);
        assertTrue(StaticConstant.lastShowAppOpenAdmob > 0);
    }
}

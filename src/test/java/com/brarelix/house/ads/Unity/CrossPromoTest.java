/*
 * Shows the cross-promo dialog through UnityBridge, taps its call-to-action, and checks that the
 * store page opens and the dialog closes. After the looper runs, showing again gives a newly built
 * dialog, which shows that closing triggered a reload.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.app.Dialog;

import com.brarelix.BackendStandIn;
import com.brarelix.house.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cross-promo dialog; a tap opens the app's store page; closing reloads for the next show. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void tapOpensTheStoreAndCloseReloads() throws Exception {
        Activity game = Game.start();
        UnityBridge.CreateInterstitialsCP();
        UnityBridge.ShowInterstitialsCP();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());

        // The tap both starts the store intent and dismisses the dialog.
        promo.findViewById(R.id.houseAds_cta).performClick();
        String store = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(store, store.startsWith("market://details?id=com.example.house."));
        assertFalse(promo.isShowing());

        // The reload after closing is posted to the main looper, so it runs only when the looper
        // is drained.
        shadowOf(game.getMainLooper()).idle();
        UnityBridge.ShowInterstitialsCP();
        Dialog next = ShadowDialog.getLatestDialog();
        // assertNotSame proves a new dialog was built rather than the old one shown again.
        assertNotSame(promo, next);
        assertTrue(next.isShowing());
    }
}

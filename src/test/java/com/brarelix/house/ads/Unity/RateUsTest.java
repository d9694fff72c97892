/*
 * Starts the game, asks for the Play review and polls until a dialog appears. Play refuses the
 * review here, so that dialog is the library's own rate dialog. Setting its rating bar to five
 * stars closes the dialog and opens the game's store page. Afterwards none of the three rate calls
 * brings up a new dialog: the latest dialog is still the same one.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.brarelix.BackendStandIn;
import com.brarelix.house.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play review is refused here, so the rate dialog shows; 5 stars open the store and end the prompts. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void fiveStarsOpenTheStoreAndStopFurtherPrompts() throws Exception {
        Activity game = Game.start();
        UnityBridge.ShowRateGooglePlayCore();
        BackendStandIn.await(() -> {
            // The condition idles the looper itself, which moves the main looper's clock forward a
            // second on each poll. Without this a delayed dialog would never appear.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        RatingBar stars = rate.findViewById(R.id.ratingBar);
        assertNotNull(stars);
        stars.setRating(5);
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());

        UnityBridge.ShowRateUsDialogGame();
        UnityBridge.ShowRateUsDialog();
        UnityBridge.ShowRateGooglePlayCore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}

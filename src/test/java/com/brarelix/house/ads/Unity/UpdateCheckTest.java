/*
 * Starts the game and asks the bridge to check the version. After a second of looper time the
 * update dialog must be showing and its text must end with the backend's version. Its update
 * button must open the game's store page.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend's version_code 22 is above the game's 21, so the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void newerBackendVersionShowsTheUpdateDialog() throws Exception {
        Activity game = Game.start();
        UnityBridge.CheckAppUpdateVersion();
        // The dialog only appears once the looper runs, so the looper is idled before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Only the end of the text is checked, so the wording before the version number may
        // change.
        assertTrue(((TextView) update.findViewById(R.id.tvContent)).getText().toString().endsWith("version 22"));
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }
}

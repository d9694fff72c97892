/*
 * Checks UnityBridge's device helpers on a live activity: a vibration length parsed from a string,
 * a toast, and the orientation stored in StaticConstant.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.StaticConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Vibration, toast and the game's orientation. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void vibrateToastAndOrientation() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityBridge.Init(game);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        UnityBridge.Vibrate("120");
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        // Text that is not a number falls back to 40 ms.
        UnityBridge.Vibrate("not a number");
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        UnityBridge.ShowToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        UnityBridge.SetOrientationGame(2);
        // 7 is not accepted, so the orientation stays at 2.
        UnityBridge.SetOrientationGame(7);
        assertEquals(2, StaticConstant.orientation);
        // The test ends at 1, leaving the shared static at the value HouseAdsTest also restores.
        UnityBridge.SetOrientationGame(1);
        assertEquals(1, StaticConstant.orientation);
    }
}

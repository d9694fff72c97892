/*
 * Captures System.out to read the messages the bridge prints for the game. Loads and shows a
 * reward video, then expects the close message with argument 1 and one rewarded event. A second
 * show inside the delay must still send the close message, now with 0, so the game still gets an
 * answer.
 */
package com.brarelix.house.ads.Unity;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeRewardTest {

    /**
     * The text the captured output must end with, followed by the reward flag in parentheses.
     */
    private static final String CLOSED = "UnitySendMessage AdsPlatformController.Android_OnRewardClosed";

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void gameHearsOneWhenRewardedAndZeroWhenNot() throws Exception {
        Game.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush puts each println into the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            UnityBridge.CreateRewardVideo();
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertTrue(UnityBridge.IsRewardReady());

            UnityBridge.ShowRewardVideo();
            shadowOf(getMainLooper()).idle();
            assertTrue(out.toString().trim().endsWith(CLOSED + "(1)"));
            assertEquals(1, Logs.count("Ads Event REWARD userRewarded ADMOB"));

            // closing reloaded it
            assertTrue(UnityBridge.IsRewardReady());
            // inside the backend's 20 s delay nothing shows: closed without a reward
            UnityBridge.ShowRewardVideo();
            assertTrue(out.toString().trim().endsWith(CLOSED + "(0)"));
        } finally {
            // Restores the console even when an assertion fails, so later tests print normally.
            System.setOut(console);
        }
    }
}

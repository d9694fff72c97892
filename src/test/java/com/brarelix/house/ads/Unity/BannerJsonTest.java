/*
 * Checks that LoadBannerJson sends the game a house banner as JSON, read back from what the Unity
 * message call prints to standard output. It also checks that an early call, made before the house
 * data exists, does not stop a later one from being delivered.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;

import com.brarelix.BackendStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** LoadBannerJson gives the game a house banner whose imgUrl is a cached file. */
@RunWith(RobolectricTestRunner.class)
public class BannerJsonTest {

    /**
     * Prefix of the printed message; the JSON is the text after it, up to the closing ')' at the
     * end of that line.
     */
    private static final String SENT = "UnitySendMessage AdsPlatformController.Android_BannerJson(";

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void bannerJsonReachesTheGameEvenAfterAnEarlyCall() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is swapped for an autoflushing buffer and restored in the finally block,
        // so later tests print to the console again.
        System.setOut(new PrintStream(out, true));
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            UnityBridge.Init(game);
            // Before the house data exists: must not block the calls that follow.
            UnityBridge.LoadBannerJson();
            Game.awaitData(game);
            UnityBridge.LoadBannerJson();
            BackendStandIn.await(() -> out.toString().contains(SENT));
        } finally {
            System.setOut(console);
        }
        String text = out.toString();
        // Cuts from the end of the prefix to the first ")\n" after it, so only the first banner
        // message is parsed.
        String json = text.substring(text.indexOf(SENT) + SENT.length(), text.indexOf(")\n", text.indexOf(SENT)));
        JSONObject banner = new JSONObject(json);
        // imgUrl is a local file path, not a web address; a non-empty file shows the image was
        // cached.
        assertTrue(new File(banner.getString("imgUrl")).length() > 0);
        assertTrue(banner.toString(), banner.getString("com").startsWith("com.example.house."));
    }
}

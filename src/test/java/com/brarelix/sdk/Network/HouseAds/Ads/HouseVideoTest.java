/*
 * Drives HouseVideo under Robolectric against the backend started once for the class, and checks
 * which player activity show starts and what the load reports. The first test fetches the ad list
 * through InitBuild, loads, and retries show until an activity start is recorded. The second loads
 * twice against one house app, so the images come from the cache while the video does not. The
 * third serves the video from a local socket only after the missing image has failed the load,
 * then checks that the listener heard a single failure.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.InitBuild;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewarded house video of a portrait game opens the portrait activity. */
@RunWith(RobolectricTestRunner.class)
public class HouseVideoTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void portraitGameGetsThePortraitVideo() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new InitBuild(game).loadRequestDataServer();
        // The load waits for a non-empty house video size list, so loadAd works on the fetched
        // data rather than on an empty list.
        BackendStandIn.await(() -> InitCustomAds.getListHoustSizeVideo() > 0);
        HouseVideo video = new HouseVideo(game);
        video.loadAd();
        // show runs inside the condition, so it is tried again on every check until a started
        // activity is recorded; a show made before the ad is ready does not fail the test.
        BackendStandIn.await(() -> {
            video.show(true);
            return shadowOf(game).peekNextStartedActivity() != null;
        });
        // The wait above only peeks, which leaves the intent queued; this call takes it out for
        // the checks.
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoActivityPotrait.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("Extra8", false));
    }

    /** The images are cached and the video is not: a show from onAdLoaded has all three files. */
    @Test
    public void showFromOnAdLoadedOpensTheVideo() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BackendStandIn.oneHouseApp(game, "icon1.png", "inter1_p.png", BackendStandIn.img("clip_l.mp4"));
        new HouseVideo(game).loadAd();
        // This first load only fills the cache: exactly two .png files, the icon and the portrait
        // image, must be there before the second app is set.
        BackendStandIn.await(() -> game.getCacheDir().list((d, n) -> n.endsWith(".png")).length == 2);
        // Same images but a new video URL, so the next load finds both images cached and the video
        // not.
        BackendStandIn.oneHouseApp(game, "icon1.png", "inter1_p.png", BackendStandIn.img("clip_p.mp4"));
        HouseVideo video = new HouseVideo(game);
        video.setAdLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                video.show(false);
            }

            @Override
            public void onAdFail(String message) {
            }
        });
        video.loadAd();
        BackendStandIn.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Extra2 ends in .mp4, so a show made as soon as onAdLoaded fires already carries a video
        // file path.
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("Extra2").endsWith(".mp4"));
    }

    /** The ad has no portrait image: the load fails, and the video arriving later does not undo it. */
    @Test
    public void missingImageFailsTheLoad() throws Exception {
        Logs.plant();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        HouseVideo video = new HouseVideo(game);
        video.setAdLoadListener(new H_AdLoadListener() {
            @Override
            public void onAdLoaded() {
                got.add("loaded");
            }

            @Override
            public void onAdFail(String message) {
                got.add("fail");
            }
        });
        // The video's host answers only once the image has failed.
        try (ServerSocket host = new ServerSocket(0)) {
            // The empty portrait image makes the load fail, and the video URL points at the local
            // socket.
            BackendStandIn.oneHouseApp(game, "icon1.png", "", "http://127.0.0.1:" + host.getLocalPort() + "/clip.mp4");
            video.loadAd();
            // Idling runs the posted image failure before the video request is answered.
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket call = host.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(call.getInputStream()));
                while (!request.readLine().isEmpty()) ;
                // A minimal HTTP/1.0 reply whose Content-Length of 4 matches the four-byte body.
                call.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\nclip".getBytes());
            }
            // The prepared log line shows that the late download has finished, so the checks below
            // also see whatever it triggered.
            BackendStandIn.await(() -> Logs.count("Video Loader Prepared") > 0);
        }
        assertEquals(Collections.singletonList("fail"), got);
        assertFalse(video.isAdLoaded());
    }
}

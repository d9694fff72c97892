package com.brarelix.house.ads.HouseAds;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarelix.BackendStandIn;
import com.brarelix.house.R;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.InitBuild;
import com.brarelix.house.ads.Unity.UnityBridge;
import com.brarelix.house.ads.listener.BannerAdListener;
import com.brarelix.house.ads.model.InterstitialCustom;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House ads built from the backend's ListAds2 list: the list rules, the caller's banner, the video's orientation. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    /** The house list arrives as the library asks for it (DataApp, then ListAds2). */
    private static Activity withHouseApps() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InitCustomAds.setModelList(game); // nothing stored yet: empties what an earlier test left
        new InitBuild(game).loadRequestDataServer();
        BackendStandIn.await(() -> InitCustomAds.getNativeCustomList().size() == 3);
        return game;
    }

    @Test
    public void listEntriesBecomeHouseAds() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Entry 1 has a title, an icon and only a landscape image. Entry 2's title is a single
        // space. Entry 3 uses this app's own package name, so it counts as installed.
        String list = "[{\"id\":\"1\",\"paket\":\"com.example.a\",\"title\":\"A\",\"deskripsi\":\"\",\"icon\":\"a.png\","
                + "\"img_lands\":\"http://cdn.example.com/a_l.png\",\"img_potr\":\"\",\"url_v_l\":\"\",\"url_v_p\":\"\"},"
                + "{\"id\":\"2\",\"paket\":\"com.example.b\",\"title\":\" \",\"deskripsi\":\"d\",\"icon\":\"b.png\","
                + "\"img_lands\":\"b_l.png\",\"img_potr\":\"b_p.png\",\"url_v_l\":\"http://x/v.mp4\",\"url_v_p\":\"\"},"
                + "{\"id\":\"3\",\"paket\":\"" + game.getPackageName() + "\",\"title\":\"Installed\",\"deskripsi\":\"d\",\"icon\":\"c.png\","
                + "\"img_lands\":\"c_l.png\",\"img_potr\":\"c_p.png\",\"url_v_l\":\"http://x/v.mp4\",\"url_v_p\":\"\"}]";
        BackendStandIn.houseList(game, list);
        // Only the complete entry of an app that is not installed becomes ads; no video without a video url.
        assertEquals(1, InitCustomAds.getListHoustSizeBanner());
        assertEquals(1, InitCustomAds.getListHoustSizeInter());
        // Entry 1 has empty url_v_l and url_v_p, so it yields no video ad.
        assertEquals(0, InitCustomAds.getListHoustSizeVideo());
        assertEquals(BackendStandIn.img("a.png"), InitCustomAds.getBannerCustom().getImgUrl());
        InterstitialCustom inter = InitCustomAds.getInterCustom();
        assertEquals("http://cdn.example.com/a_l.png", inter.getImgUrlL());
        // With img_potr empty, the interstitial keeps only the landscape image, and its
        // orientation comes out as 2.
        assertEquals(2, inter.getOrientation());
    }

    @Test
    public void houseBannerFillsTheCallersView() throws Exception {
        Activity app = withHouseApps();
        // The caller owns the slot: setBannerView hands the banner an existing layout, and the
        // title and call-to-action are later looked up in it.
        FrameLayout slot = new FrameLayout(app);
        app.setContentView(slot);
        HouseAdsBanner banner = new HouseAdsBanner(app);
        banner.setBannerView(slot);
        // A one-element array lets the anonymous listener flag the load; only onAdLoaded matters
        // here.
        boolean[] loaded = {false};
        banner.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onAdLoadFailed(Exception exception) {
            }
        });
        banner.loadAds();
        System.gc(); // Picasso holds the header Target weakly: the banner must keep it
        // Picasso batches its results with a delayed message: let the (paused) clock run.
        BackendStandIn.await(() -> {
            // Each poll advances the clock 250 ms, and await repeats the poll until the listener
            // fires.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return loaded[0];
        });
        assertTrue(((TextView) slot.findViewById(R.id.houseAds_title)).getText().length() > 0);
        slot.findViewById(R.id.houseAds_cta).performClick();
        String store = shadowOf(app).getNextStartedActivity().getDataString();
        // The store link carries a campaign referrer whose '=' is percent-encoded as %3D; the
        // message argument prints the link if the check fails.
        assertTrue(store, store.startsWith("market://details?id=com.example.house.") && store.contains("utm_medium%3DBanner"));
    }

    /** The video ad follows the orientation the game set. */
    @Test
    public void houseVideoFollowsTheGamesOrientation() throws Exception {
        Activity game = withHouseApps();
        // Orientation is a shared static, so the finally block puts it back to 1 and later tests
        // see the usual value.
        UnityBridge.SetOrientationGame(2);
        try {
            HouseAdsVideo video = new HouseAdsVideo(game);
            video.loadAd();
            // show() is retried inside the wait because it starts nothing until the load has
            // finished. peek leaves the started intent in place for the read after the block.
            BackendStandIn.await(() -> {
                video.show(false);
                return shadowOf(game).peekNextStartedActivity() != null;
            });
        } finally {
            StaticConstant.orientation = 1;
        }
        Intent shown = shadowOf(game).getNextStartedActivity();
        // Orientation 2 sends the video to the landscape activity, and Extra2 holds the clip's
        // location.
        assertEquals(VideoActivityLandscape.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("Extra2").endsWith(".mp4"));
    }

    @Test
    public void aNewLoadNeverShowsTheIconOfTheAdBefore() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // First round: one house app whose assets all load, so each ad shows once.
        // getNextStartedActivity consumes each intent, so the final null check sees only what the
        // second round starts.
        BackendStandIn.oneHouseApp(game, "icon1.png", "inter1_p.png", BackendStandIn.img("clip_p.mp4"));
        HouseAdsInterstitial inter = new HouseAdsInterstitial(game);
        HouseAdsVideo video = new HouseAdsVideo(game);
        inter.loadAd();
        video.loadAd();
        BackendStandIn.await(() -> {
            inter.show();
            return shadowOf(game).getNextStartedActivity() != null;
        });
        BackendStandIn.await(() -> {
            video.show(false);
            return shadowOf(game).getNextStartedActivity() != null;
        });
        // The next ad's image and video are cached already; its icon is still on its way.
        try (ServerSocket silent = new ServerSocket(0)) {
            BackendStandIn.oneHouseApp(game, "http://127.0.0.1:" + silent.getLocalPort() + "/icon.png", "inter1_p.png", BackendStandIn.img("clip_p.mp4"));
            inter.loadAd();
            video.loadAd();
            BackendStandIn.await(() -> inter.isAdLoaded() && video.isAdLoaded());
            inter.show();
            video.show(false);
            // Both ads report loaded, yet neither show starts an activity: without this ad's own
            // icon nothing is shown, and the previous ad's icon is not reused.
            assertNull(shadowOf(game).getNextStartedActivity());
        }
    }

    @Test
    public void aVideoAdThatCannotPlayCloses() {
        for (Class<? extends Activity> type : List.of(VideoActivityPotrait.class, VideoActivityLandscape.class)) {
            // Extra1 is the app package and Extra2 a path that does not exist. Each activity must
            // finish during setup instead of staying open with nothing to play.
            Intent missing = new Intent().putExtra("Extra1", "com.example.a").putExtra("Extra2", "/nowhere/clip.mp4");
            assertTrue(Robolectric.buildActivity(type, missing).setup().get().isFinishing());
        }
    }
}

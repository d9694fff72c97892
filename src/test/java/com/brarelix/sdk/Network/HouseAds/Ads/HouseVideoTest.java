package com.brarelix.sdk.Network.HouseAds.Ads;

import android.app.Activity;
import android.content.Intent;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.InitBuild;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GAPS 3.2: the rewarded house video of a portrait game opens the portrait activity. */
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
        BackendStandIn.await(() -> InitCustomAds.getListHoustSizeVideo() > 0);
        HouseVideo video = new HouseVideo(game);
        video.loadAd();
        BackendStandIn.await(() -> {
            video.show(true);
            return shadowOf(game).peekNextStartedActivity() != null;
        });
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoActivityPotrait.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("Extra8", false));
    }
}

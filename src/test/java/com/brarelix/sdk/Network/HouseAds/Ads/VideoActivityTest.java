/*
 * Starts the landscape and portrait house video activities straight from an intent built the way
 * HouseVideo.show builds it, with Robolectric's media player either told about a 10 s clip or not.
 * An unplayable clip must finish the activity. An interstitial that plays to the end must show the
 * thumbnail and log no reward.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brarelix.Logs;
import com.brarelix.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house video activities, as HouseVideo.show starts them, with a 10 s video the player can play or not. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Extra1 carries a package name, Extra2 the cached clip path and Extra8 the reward flag; media
     * info is registered only for a playable clip, 10000 ms long with no preparation delay.
     */
    private static Intent ad(Class<? extends Activity> activity, boolean reward, boolean playable) {
        Context app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "clip.mp4");
        if (playable) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        return new Intent(app, activity).putExtra("Extra1", "com.example.house.one")
                .putExtra("Extra2", video.getPath()).putExtra("Extra8", reward);
    }

    @Test
    public void unplayableVideoClosesTheAd() {
        Activity shown = Robolectric.buildActivity(VideoActivityLandscape.class, ad(VideoActivityLandscape.class, true, false)).setup().get();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void interstitialVideoPlayedToTheEndGrantsNoReward() {
        Logs.plant();
        SharedMethodVideo.getInstance().setContext(new HouseVideo(RuntimeEnvironment.getApplication()));
        Activity shown = Robolectric.buildActivity(VideoActivityPotrait.class, ad(VideoActivityPotrait.class, false, true)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) shown.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is fired by hand on every
        // registered callback to let playback start.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Eleven seconds of looper time run past the clip's 10000 ms length, so the end-of-video
        // path has run.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.videoView_thumbnail).getVisibility());
        // Extra8 was false, so reaching the end must log no ON_REWARD.
        assertEquals(0, Logs.count("ON_REWARD"));
    }
}

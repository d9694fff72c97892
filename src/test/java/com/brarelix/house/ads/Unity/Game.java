package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.PrefAds;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game as it starts the library: a plain activity, Init, and the config from the backend stand-in.
 */
final class Game {

    private Game() {
    }

    static Activity start() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityBridge.Init(game);
        BackendStandIn.await(() -> PrefAds.getBooleanPref(game, Constant_Pref.PREF_DATA_SUCCES));
        // the success callback's posts run, and analytics starts 3 s after Init
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return game;
    }

    /** How many library log lines contain text. */
    static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains(text)).count();
    }

    /** The frame H_Banner lays over the activity's content. */
    static FrameLayout bannerFrame(Activity game) {
        ViewGroup root = game.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(root.getChildCount() - 1);
    }
}

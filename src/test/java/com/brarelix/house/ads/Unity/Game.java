package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.BackendStandIn;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.PrefAds;

import org.robolectric.Robolectric;

/** The game as it starts the library: Init on its activity, then the app config and the house apps arrive. */
final class Game {

    private Game() {
    }

    static Activity start() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityBridge.Init(game);
        awaitData(game);
        return game;
    }

    static void awaitData(Activity game) throws InterruptedException {
        // The success flag is stored once the data callback has run; the three house apps come with ListAds2
        // (both callbacks run on the main looper, as on a device: see BackendStandIn.start).
        BackendStandIn.await(() -> PrefAds.getBooleanPref(game, Constant_Pref.PREF_DATA_SUCCES)
                && InitCustomAds.getNativeCustomList().size() >= 3);
    }

    /** The frame H_Banner lays over the activity's content. */
    static FrameLayout bannerFrame(Activity game) {
        ViewGroup root = game.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(root.getChildCount() - 1);
    }
}

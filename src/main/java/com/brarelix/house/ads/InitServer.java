/*
 * Runs launch-time setup in its constructor: it counts the launch, plants a Timber debug tree,
 * resets two preference flags, sends app data through MonitorApp and starts analytics three
 * seconds later.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.PrefAds;
import com.brarelix.house.ads.server.MonitorApp;

import timber.log.Timber;

public class InitServer {

    public InitServer(Context ctx) {

        PrefAds.saveIntPref(ctx, Constant_Pref.APP_LAUNCH, PrefAds.getIntPref(ctx, Constant_Pref.APP_LAUNCH) + 1);

        Timber.plant(new Timber.DebugTree());

        PrefAds.saveBooleanPref(ctx, Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);      // make sure only one dialog is show
        PrefAds.saveBooleanPref(ctx, Constant_Pref.PREF_DATA_SUCCES, false);      // this launch loads its ads again

        new MonitorApp(ctx).kirimDataApp();
        // ctx must be an Activity because of the cast, and the no-argument Handler needs a Looper
        // on the calling thread.
        new Handler().postDelayed(() -> {
            AnalisticController.Init((Activity) ctx);
        }, 3000);
    }
}

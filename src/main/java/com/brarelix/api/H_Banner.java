/*
 * Adds a full-size FrameLayout on top of the activity's content view and fills it with a banner
 * taken from a weight-ordered list of ad-network adapters. InitList builds that list from
 * Constant_Pref.PosAdsBanner, keeping only networks whose ID is set plus house ads, and schedules
 * load() after a 15-second wait through AdExecutor. load() posts index 0 to the main-thread
 * handler, which tries the adapters in order and steps to the next one on each failure; a
 * successful load calls show() while showing is wanted. show(), hide() and onDestroy() share
 * currentBanner, isBannerShow and isLoaded, and they change views on the UI thread. The lifecycle
 * methods expect calls from the activity's matching callbacks.
 */
package com.brarelix.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.model.PosAds;
import com.brarelix.sdk.AdExecutor;
import com.brarelix.sdk.Network.Admob.AdmobBannerAdapter;
import com.brarelix.sdk.Network.AppLovinMAX.MAXBannerAdapter;
import com.brarelix.sdk.Network.HouseAds.HouseBannerAdapter;
import com.brarelix.sdk.Network.StartApp.StartAppBannerAdapter;
import com.brarelix.sdk.Network.Unity.UnityBannerAdapter;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.banner.H_BannerAdapter;
import com.brarelix.sdk.adapter.banner.H_BannerEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import timber.log.Timber;

public class H_Banner {

    private final Context mContext;
    private final Activity mActivity;
    /**
     * Created and attached to android.R.id.content in the constructor; show() swaps the banner
     * view into it, and hide() and onDestroy() set it to GONE.
     */
    private final FrameLayout frameLayout;
    /**
     * Kept in ascending weight order; the handler walks it by index, so index 0 is tried first.
     */
    private final ArrayList<H_BannerAdapter> list;
    /**
     * The adapter whose view is in frameLayout or is about to be added; show() sets it, and hide()
     * and onDestroy() destroy it and set it to null.
     */
    private H_BannerAdapter currentBanner;
    /**
     * Starts true, so the first successful load shows at once; hide() and onDestroy() clear it so
     * later loads only prepare an ad, and show() sets it again.
     */
    private boolean isBannerShow = true;

    /**
     * Loads the adapters one after another, starting at the index in msg.what;
     * a failed load moves on to the next adapter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Set before the bounds check so that load() ignores new requests while a chain runs;
            // each return below clears it, while the load path leaves it set until an adapter
            // callback answers.
            isLoading = true;

            final int index = msg.what;
            // Reaching the end means every adapter failed; e.g. with three adapters, a failure at
            // index 2 asks for index 3 and the chain stops here with isLoaded unchanged.
            if (index >= list.size()) {
                isLoading = false;
                return;
            }

            H_BannerAdapter hBannerAdapter = list.get(index);
            // If Ads is ready then ignore
            if (hBannerAdapter.isReady()) {
                Timber.d(hBannerAdapter.Provider() + hBannerAdapter.Placement() + " onAdLoaded");
                // An adapter that is already ready counts as loaded, but unlike onAdLoaded this
                // path does not call show().
                isLoaded = true;
                isLoading = false;
                return;
            }
            // Check network available or not; a later load() starts again from adapter 0.
            if (!Utils.isNetworkAvailable(mContext)) {
                isLoading = false;
                return;
            }

            // The callbacks capture index and hBannerAdapter, so each one refers to the adapter
            // tried at this step and not to currentBanner.
            hBannerAdapter.load(mContext, new H_AdLoadListener() {
                @Override
                public void onAdFail(String message) {
                    Timber.d(hBannerAdapter.Provider() + hBannerAdapter.Placement() + " onAdFail ," + message);

                    Message m = new Message();
                    m.what = index + 1;
                    // The next index is handled at once inside this callback rather than queued,
                    // so the fallback chain runs inside the adapters' failure callbacks.
                    handler.handleMessage(m);

                    // Send analytic event
                    AnalisticController.SendAdsEvent(hBannerAdapter.Placement(), "fail", hBannerAdapter.Provider());
                }

                @Override
                public void onAdLoaded() {
                    Timber.d(hBannerAdapter.Provider() + hBannerAdapter.Placement() + " onAdLoaded");
                    isLoaded = true;
                    isLoading = false;
                    // show() takes the first ready adapter in list order, which may differ from
                    // the one that just loaded.
                    if (isBannerShow) {
                        show();
                    }
                    // Send analytic event
                    AnalisticController.SendAdsEvent(hBannerAdapter.Placement(), "load", hBannerAdapter.Provider());
                }
            }, new H_BannerEventListener() {
                @Override
                public void onBannerAdClose() {
                    Timber.d("%s onBannerAdClose", hBannerAdapter.Provider());
                    // Closing a banner starts a new chain from index 0; load() returns at once if
                    // a chain is already running.
                    load();
                }

                @Override
                public void onBannerAdClicked() {
                    Timber.d("%s onBannerAdClicked", hBannerAdapter.Provider());
                    // Send analytic event
                    AnalisticController.SendAdsEvent(hBannerAdapter.Placement(), "click", hBannerAdapter.Provider());

                    // StaticConstant.lastShowAppOpenAdmob is shared static state; a click or a
                    // show here sets it to the current time.
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }

                @Override
                public void onBannerAdShow() {
                    Timber.d("%s onBannerAdShow", hBannerAdapter.Provider());
                    StaticConstant.lastShowAppOpenAdmob = System.currentTimeMillis();
                }
            });
        }
    };

    /**
     * Set by the handler when an adapter is ready or loaded, cleared by show() once it takes a
     * banner, and returned by isReady().
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    /**
     * Written only by showCustom().
     */
    private long lastShowTime = 0;

    public H_Banner(Context mContext) {
        Timber.d("Created");

        this.mContext = mContext;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) mContext;

        ViewGroup rootView = mActivity.findViewById(android.R.id.content);
        frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the existing content, so the full-size overlay is drawn above it; it exists
        // before InitList runs, so show() always has a container.
        rootView.addView(frameLayout);

        //Initialization List
        list = new ArrayList<>();

        InitList();
    }

    /**
     * Just Check ID have value or not
     *
     * @param type The Ads Provider
     *             <p>
     *             - Unity
     *             - StartApp
     *             - MAX
     *             - Admob
     */
    private boolean CekIDValidation(String type) {
        // Only these four codes are checked. HOUSEADS_BANNER is accepted in InitList without going
        // through this check.
        switch (type) {
            case Constant_Pref.BANNER_STARTAPP:
                // An ID counts as set when it is non-null and non-empty.
                return StaticConstant.StartApp_ID != null && !StaticConstant.StartApp_ID.isEmpty();
            case Constant_Pref.BANNER_UNITY:
                return StaticConstant.unity_ID != null && !StaticConstant.unity_ID.isEmpty();
            case Constant_Pref.BANNER_APPLOVIN:
                return StaticConstant.ApplovinBanner_ID != null && !StaticConstant.ApplovinBanner_ID.isEmpty();
            case Constant_Pref.BANNER_ADMOB:
                return StaticConstant.AdmobBanner_ID != null && !StaticConstant.AdmobBanner_ID.isEmpty();
            default:
                return false;
        }
    }

    private void load() {
        // Stops a second chain from starting while one is walking the list.
        if (isLoading) return;

        if (list.isEmpty()) {
            return;
        }
        Timber.d("Load Banner");
        Message msg = new Message();
        msg.what = 0;
        // Posted rather than called, so the chain starts on the main looper even when load() runs
        // on another thread.
        handler.sendMessage(msg);
    }

    /**
     * Build the adapter list from the configured ad positions, sorted by weight.
     */
    public void InitList() {
        // With no configured positions the method returns early and leaves the current list
        // untouched.
        if (Constant_Pref.PosAdsBanner == null || Constant_Pref.PosAdsBanner.isEmpty()) return;

        // Adapters from an earlier call are destroyed before the list is cleared, so they release
        // any banner they hold.
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                H_BannerAdapter hBannerAdapter = list.get(i);
                if (hBannerAdapter != null) {
                    hBannerAdapter.destroy();
                    list.set(i, null);
                }
            }
        }
        list.clear();
        try {
            for (int i = 0; i < Constant_Pref.PosAdsBanner.size(); i++) {
                PosAds managePosAds = Constant_Pref.PosAdsBanner.get(i);

                // A position whose ID matches no branch, or whose network ID is unset, adds
                // nothing.
                if (managePosAds.ID.equals(Constant_Pref.BANNER_ADMOB) && CekIDValidation(Constant_Pref.BANNER_ADMOB)) {
                    AdmobBannerAdapter admobBannerAdapter = new AdmobBannerAdapter();
                    admobBannerAdapter.setWeight(managePosAds.Sort);
                    // If an equal adapter is already in the list, it is replaced in place instead
                    // of added a second time.
                    if (!list.contains(admobBannerAdapter))
                        list.add(admobBannerAdapter);
                    else
                        list.set(list.indexOf(admobBannerAdapter), admobBannerAdapter);
                } else if (managePosAds.ID.equals(Constant_Pref.BANNER_APPLOVIN) && CekIDValidation(Constant_Pref.BANNER_APPLOVIN)) {
                    MAXBannerAdapter maxBannerAdapter = new MAXBannerAdapter();
                    maxBannerAdapter.setWeight(managePosAds.Sort);
                    if (!list.contains(maxBannerAdapter))
                        list.add(maxBannerAdapter);
                    else
                        list.set(list.indexOf(maxBannerAdapter), maxBannerAdapter);
                } else if (managePosAds.ID.equals(Constant_Pref.BANNER_STARTAPP) && CekIDValidation(Constant_Pref.BANNER_STARTAPP)) {
                    StartAppBannerAdapter startAppBannerAdapter = new StartAppBannerAdapter();
                    startAppBannerAdapter.setWeight(managePosAds.Sort);
                    if (!list.contains(startAppBannerAdapter))
                        list.add(startAppBannerAdapter);
                    else
                        list.set(list.indexOf(startAppBannerAdapter), startAppBannerAdapter);
                } else if (managePosAds.ID.equals(Constant_Pref.HOUSEADS_BANNER)) {
                    HouseBannerAdapter houseBannerAdapter = new HouseBannerAdapter();
                    houseBannerAdapter.setWeight(managePosAds.Sort);
                    if (!list.contains(houseBannerAdapter))
                        list.add(houseBannerAdapter);
                    else
                        list.set(list.indexOf(houseBannerAdapter), houseBannerAdapter);
                } else if (managePosAds.ID.equals(Constant_Pref.BANNER_UNITY) && CekIDValidation(Constant_Pref.BANNER_UNITY)) {
                    UnityBannerAdapter unityBannerAdapter = new UnityBannerAdapter();
                    unityBannerAdapter.setWeight(managePosAds.Sort);
                    if (!list.contains(unityBannerAdapter))
                        list.add(unityBannerAdapter);
                    else
                        list.set(list.indexOf(unityBannerAdapter), unityBannerAdapter);
                }
            }

        } catch (Exception e) {
            // An exception ends the loop, but the adapters added before it stay and are still
            // sorted and loaded.
            Timber.e(e);
        }

        // Sort by weight
        Collections.sort(list, new Comparator<H_BannerAdapter>() {
            @Override
            public int compare(H_BannerAdapter pos1, H_BannerAdapter pos2) {
                // Lower weight comes first; e.g. Sort values 3, 1 and 2 give the order 1, 2, 3, so
                // the adapter with weight 1 is tried first.
                return Integer.compare(pos1.getWeight(), pos2.getWeight());
            }
        });

        // Scheduled through AdExecutor rather than on this handler, so the handler clearing in
        // onPause() and onDestroy() does not remove this delayed load.
        AdExecutor.waitSecond(15, new AdExecutor.WaitListener() {
            @Override
            public void onWaitEnd() {
                load();
            }
        });

        Timber.d("Count Banner Adapter %s", list.size());
    }

    /**
     * Hide Current Banner
     */
    public void hide() {
        Timber.d("Hide Banner");
        // Without an activity nothing happens; the flag and view changes run on the UI thread.
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that the load() below prepares the next banner without showing
                // it.
                isBannerShow = false;
                frameLayout.setVisibility(View.GONE);
                if (currentBanner != null) {
                    currentBanner.destroy();
                    currentBanner = null;
                }
                // Loading right after hiding keeps an ad prepared for the next show() call.
                load();
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Check Banner ready or Not
     *
     * @return true if ready or false
     */
    public boolean isReady() {
        return isLoaded;
    }

    /**
     * Banner onDestroy, make sure call this in activity lifecycle onDestroy
     */
    public void onDestroy() {
        if (mActivity == null) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isBannerShow = false;
                frameLayout.setVisibility(View.GONE);

                if (currentBanner != null) {
                    // Any throwable from destroy is swallowed, so the loop below still releases
                    // the other adapters.
                    try {
                        currentBanner.destroy();
                        currentBanner = null;
                    } catch (Throwable ignored) {
                    }
                }
                // The other adapters may hold loaded banners too; they are released as well.
                for (H_BannerAdapter hBannerAdapter : list) {
                    if (hBannerAdapter != null) hBannerAdapter.destroy();
                }
            }
        });
        // Runs on the calling thread, so queued handler steps are removed at once while the view
        // cleanup above may run later on the UI thread.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Banner onPause, make sure call this in activity lifecycle onPause
     */
    public void onPause() {
        // Removes queued chain steps; a load already requested from an adapter still reports back
        // through its listener.
        handler.removeCallbacksAndMessages(null);

        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentBanner != null) {
                    currentBanner.onPause();
                }
            }
        });
    }

    /**
     * Banner onResume, make sure call this in activity lifecycle onResume
     */
    public void onResume() {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentBanner != null) {
                    currentBanner.onResume();
                }
            }
        });
    }

    /**
     * Show the first ready banner; if none is ready, start loading
     */
    public void show() {
        // Set even when no banner is ready, so the next successful load shows its banner.
        isBannerShow = true;

        // i counts adapters passed over; it reaches list.size() only when none was ready. E.g.
        // with three adapters and index 1 ready, i stops at 1 and no load starts.
        int i = 0;
        for (H_BannerAdapter bannerAdapter : list) {
            if (bannerAdapter != null && bannerAdapter.isReady()) {
                // The runnable reads the field when it runs, not the loop variable, so a later
                // show() or hide() can change which banner it sees; after hide() or onDestroy()
                // there is none, and nothing is shown.
                currentBanner = bannerAdapter;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentBanner == null) return;
                        View view = currentBanner.getBannerView();
                        // A ready adapter with no view is handled by hide(), which destroys that
                        // adapter as currentBanner and starts a new load.
                        if (view == null) {
                            hide();
                            return;
                        }

                        Timber.d("Show Banner %s", currentBanner.Provider());
                        view.setVisibility(View.VISIBLE);
                        // Old views are removed before the new one is added, so the frame holds
                        // one banner at a time.
                        frameLayout.removeAllViews();
                        frameLayout.setVisibility(View.VISIBLE);

                        frameLayout.addView(view);
                    }
                });
                // Cleared at once because the banner has been taken, even though its view is
                // attached later on the UI thread.
                isLoaded = false;
                break;
            }
            i++;
        }

        if (i >= list.size()) {
            // Load a new banner
            load();
        }
    }

    /**
     * Show the banner on the UI thread; the arguments are currently unused
     */
    public void showCustom(final int adsInterval, final int adsTimeout, final int delay) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // Both branches call show(); lastShowTime moves only after more than 15000 ms.
                // E.g. the first call sets it, a call 10 s later leaves it, and a call 20 s after
                // the first sets it again.
                if (time - lastShowTime > 15000L) {
                    show();
                    lastShowTime = time;
                } else {
                    show();
                }
            }
        });
    }
}

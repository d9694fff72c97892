package com.brarelix.house.ads.HouseAds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarelix.house.R;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.model.NativeCustom;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

/**
 * Cross-promo dialog: one house app from InitCustomAds with its icon, title and description. A
 * tap on the icon or the call-to-action opens the app's store page. Every dismissal reports
 * onAdClosed, from where the callers load the next app.
 */
public class HouseAdsDialog {
    private final Activity mActivity;
    private AdListener mAdListener;
    private NativeCustom nativeCustom = null;
    private boolean isAdLoaded = false;

    public HouseAdsDialog(Activity activity) {
        mActivity = activity;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Picks a house app. Before the house list has arrived there is none: the load fails and
     * isAdLoaded tries again.
     */
    public void loadAds() {
        isAdLoaded = false;
        nativeCustom = InitCustomAds.getNativeCustom();
        if (nativeCustom == null) {
            Timber.d("House Ads Dialog: no house app");
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed("No house app");
            }
            return;
        }
        isAdLoaded = true;
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    public boolean isAdLoaded() {
        // The callers load once, possibly before the house list has arrived, and reload only
        // after a close; so a failed load is retried here.
        if (nativeCustom == null) {
            loadAds();
        }
        return isAdLoaded;
    }

    public void showAd() {
        if (!isAdLoaded || nativeCustom == null || mActivity.isFinishing()) return;

        final NativeCustom app = nativeCustom;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, R.style.InvitationDialog);
        mBuilder.setTitle(null);

        View mView = LayoutInflater.from(mActivity).inflate(R.layout.house_dialog_layout, null, false);
        ImageView icon = mView.findViewById(R.id.houseAds_app_icon);
        TextView title = mView.findViewById(R.id.houseAds_title);
        TextView description = mView.findViewById(R.id.houseAds_description);
        View cta = mView.findViewById(R.id.houseAds_cta);
        View close = mView.findViewById(R.id.button_close);

        title.setText(app.getTitle());
        description.setText(app.getDesc());
        // The layout's placeholder stays until the icon arrives, and when it fails.
        Picasso.get().load(app.getImgUrl()).noPlaceholder().into(icon);

        mBuilder.setCancelable(true);
        mBuilder.setView(mView);
        mBuilder.setOnDismissListener(dialog -> {
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        });

        final AlertDialog mAlertDialog = mBuilder.create();

        View.OnClickListener openApp = v -> {
            String packageRilis = app.getCom();

            if (packageRilis.trim().startsWith("http")) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageRilis)));
            } else {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageRilis, "Interstitial")));
                } catch (ActivityNotFoundException anfe) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageRilis, "Interstitial")));
                }
            }
            if (mAdListener != null) {
                mAdListener.onApplicationLeft();
            }
            mAlertDialog.dismiss();
        };
        icon.setOnClickListener(openApp);
        cta.setOnClickListener(openApp);
        close.setOnClickListener(v -> mAlertDialog.dismiss());

        try {
            mAlertDialog.show();
            // Shown once: the next show waits for the reload that onAdClosed starts.
            isAdLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdShown();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}

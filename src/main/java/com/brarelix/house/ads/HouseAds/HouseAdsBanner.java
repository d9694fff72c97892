/*
 * Renders a house-promotion banner into a view that the caller supplies. loadAds takes the banner
 * config from InitCustomAds, and only when one exists does setUp inflate the layout into the view
 * given to setBannerView, so that call must come first. setUp then sizes the view from dp, fills
 * the title and description, and loads the same image URL into both the icon and the header
 * through Picasso. Only the header load sets isAdLoaded and calls onAdLoaded or onAdLoadFailed.
 * Clicks on the CTA or the icon go to the CTA listener when one is set, and otherwise open a URL
 * or a store page. Visibility reads and writes are forwarded to the custom view.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.BannerAdListener;
import com.brarelix.house.ads.model.BannerCustom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class HouseAdsBanner extends FrameLayout {
    private Context mContext;
    private BannerAdListener mBannerAdListener;
    private BannerCustom bannerCustom;
    private View customNativeView;
    private BannerAdListener.CallToActionListener ctaListener;
    private final boolean usePalette = false;
    private boolean isAdLoaded = false;
    /**
     * Picasso keeps only a weak reference to a Target: held here until the header image arrives.
     */
    private Target headerTarget;

    /**
     * Width and height are in dp, and 320x50 is used until setSize changes them. If either is zero
     * or negative, setUp leaves the view's layout size alone.
     */
    private int width = 320;
    private int height = 50;

    public HouseAdsBanner(Context context) {
        super(context);
        this.mContext = context;
    }

    private void setUp() {
        // The cast requires setBannerView to have supplied a ViewGroup. View.inflate with a root
        // attaches the layout to it and returns that root, so the findViewById calls below search
        // the parent.
        ViewGroup bannerParent = (ViewGroup) customNativeView;
        View bannerView = View.inflate(mContext, R.layout.house_banner, bannerParent);
        if (width > 0 && height > 0) {
            try {
                // getLayoutParams is null if the view has no parent yet. Writing to it then
                // throws, the exception is logged, and the view keeps its current size.
                ViewGroup.LayoutParams layoutParams = bannerParent.getLayoutParams();
                //Convert the dp to pixels
                float dpToPx = bannerParent.getResources().getDisplayMetrics().density;
                // Adding 0.5 before truncating rounds to the nearest pixel. For example, at
                // density 2.0 a height of 50 gives 100.5, which becomes 100, and a width of 320
                // gives 640.
                layoutParams.height = (int) (height * dpToPx + 0.5f);
                layoutParams.width = (int) (width * dpToPx + 0.5f);
            } catch (Exception exception) {
                Timber.e(exception);
            }
        }
        AnalisticController.SendAdsEvent("Banner","create","House");

        TextView tv_title = bannerView.findViewById(R.id.houseAds_title);
        TextView tv_description = bannerView.findViewById(R.id.houseAds_description);
        View cta_banner = bannerView.findViewById(R.id.houseAds_cta);
        ImageView img_icon = bannerView.findViewById(R.id.houseAds_app_icon);
        ImageView header_image = bannerView.findViewById(R.id.houseAds_header_image);

        // Every later step runs only when the image URL, title and description are all non-blank
        // and the URL contains "http". Otherwise nothing is shown and no listener is called. The
        // getters must not return null at this point.
        if (!bannerCustom.getImgUrl().trim().isEmpty() && bannerCustom.getImgUrl().trim().contains("http") && !bannerCustom.getTitle().trim().isEmpty() && !bannerCustom.getDesc().trim().isEmpty()) {

            // A successful icon load does nothing. The header load below decides whether the ad
            // counts as loaded.
            Picasso.get().load(bannerCustom.getImgUrl()).into(img_icon, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    isAdLoaded = false;
                    // The icon failure reaches the listener only when there is no header view or
                    // the URL is empty. In other cases, onBitmapFailed on the header target
                    // reports the outcome.
                    if ((header_image == null || bannerCustom.getImgUrl().isEmpty()) && mBannerAdListener != null) {
                        mBannerAdListener.onAdLoadFailed(e);
                        return;
                    }
                }
            });

            if (!bannerCustom.getImgUrl().trim().isEmpty()) {
                Picasso.get().load(bannerCustom.getImgUrl()).into(headerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (header_image != null) {
                            header_image.setVisibility(View.VISIBLE);
                            header_image.setImageBitmap(bitmap);
                        }
                        // This is the only place that marks the banner as loaded, so isAdLoaded
                        // stays false until the header bitmap arrives.
                        isAdLoaded = true;
                        if (mBannerAdListener != null) {
                            mBannerAdListener.onAdLoaded();
                            return;
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        if (mBannerAdListener != null) {
                            mBannerAdListener.onAdLoadFailed(e);
                        }
                        isAdLoaded = false;
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {
                if (header_image != null) {
                    header_image.setVisibility(View.GONE);
                }
            }

            if (bannerCustom.getTitle() != null) {
                tv_title.setText(bannerCustom.getTitle());
            }

            if (bannerCustom.getDesc() != null) {
                tv_description.setText(bannerCustom.getDesc());
            }

            // A registered CTA listener replaces the default navigation completely. The click is
            // still counted as an analytics event first.
            cta_banner.setOnClickListener(v -> {
                AnalisticController.SendAdsEvent("Banner","click","House");
                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(v);
                    return;
                }
                String packageRilis = bannerCustom.getCom();

                // A value starting with "http" opens as a web link. Any other value is treated as
                // a package name: the first Utils URI is tried, and the second is used if no
                // activity can handle the first.
                if (packageRilis.trim().startsWith("http")) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageRilis)));
                } else {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageRilis,"Banner")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageRilis,"Banner")));
                    }
                }
            });

            // Clicking the icon behaves exactly like clicking the CTA.
            img_icon.setOnClickListener(v -> {
                AnalisticController.SendAdsEvent("Banner","click","House");
                if (ctaListener != null) {
                    ctaListener.onCallToActionClicked(v);
                    return;
                }
                String packageRilis = bannerCustom.getCom();

                if (packageRilis.trim().startsWith("http")) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageRilis)));
                } else {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageRilis,"Banner")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageRilis,"Banner")));
                    }
                }
            });
        }
    }

    @Override
    public int getVisibility() {
        // Reports the custom view's visibility, or VISIBLE when no view is set. The FrameLayout's
        // own visibility is never consulted.
        return customNativeView != null ? customNativeView.getVisibility() : VISIBLE;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void loadAds() {
        // Cleared before fetching, so a reload that finds no config leaves the banner unloaded and
        // calls no listener.
        isAdLoaded = false;
        bannerCustom = InitCustomAds.getBannerCustom();
        if (bannerCustom != null) {
            setUp();
        }
    }

    /**
     * A released instance cannot load again, because mContext is only set in the constructor.
     */
    public void release() {
        mBannerAdListener = null;
        bannerCustom = null;
        ctaListener = null;
        mContext = null;
        customNativeView = null;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.mBannerAdListener = bannerAdListener;
    }

    public void setBannerView(View view) {
        this.customNativeView = view;
    }

    public void setCallToActionListener(BannerAdListener.CallToActionListener ctaListener) {
        this.ctaListener = ctaListener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setVisibility(int visibility) {
        // Without a custom view this does nothing. The FrameLayout's own visibility is never
        // changed here.
        if (customNativeView != null) {
            customNativeView.setVisibility(visibility);
        }
    }
}

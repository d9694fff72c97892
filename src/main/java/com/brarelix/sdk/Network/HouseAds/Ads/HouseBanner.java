/*
 * Shows one house banner ad inside a FrameLayout. loadAds takes the current BannerCustom from
 * InitCustomAds, and setUp inflates the house_banner layout, fills in the title, description and a
 * random review line, then downloads the image through ChacheDownloaderCustom. The download
 * callback decodes the file into the header and icon views and tints the call-to-action from the
 * image's dominant colour. Only then does it set isAdLoaded and call onAdLoaded; a download error
 * calls onAdFail and hides the view. The context must be an Activity, because setUp and release
 * cast it to post view removal on the UI thread.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.brarelix.Helper.ChacheDownloaderCustom;
import com.brarelix.house.R;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.model.BannerCustom;
import com.brarelix.sdk.adapter.banner.H_AdLoadListener;
import com.brarelix.sdk.adapter.banner.H_BannerEventListener;

import java.util.Random;

public class HouseBanner extends FrameLayout {

    /**
     * Ad data for the current load, replaced on each loadAds and cleared by release. The click
     * handlers read getCom from it when tapped, not when set up, so they use whatever it holds at
     * that moment.
     */
    private BannerCustom bannerCustom;
    private Context mContext;
    private H_AdLoadListener loadListener;
    private H_BannerEventListener eventListener;

    /**
     * Set true only after a successful decode in the download callback. loadAds and setUp reset
     * it, and a download error sets it back to false.
     */
    private boolean isAdLoaded = false;
    /**
     * Constant true, so the dominant-colour tint runs whenever the icon view exists.
     */
    private final boolean usePalette = true;

    public HouseBanner(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Rebuilds the banner from bannerCustom. isAdLoaded becomes true only after the image is
     * fetched and decoded. An exit before the download leaves it false and calls no listener.
     */
    private void setUp() {
        // Reset before any early return, so a true value left over from an earlier load is never
        // reported for this one.
        isAdLoaded = false;
        ((Activity) mContext).runOnUiThread(() -> {
            // runOnUiThread runs this at once when already on the UI thread and queues it
            // otherwise. Either way the banner leaves its parent, so the caller has to add it back
            // to a layout to display it.
            ViewParent parent = this.getParent();
            if (parent != null && parent instanceof ViewManager) {
                ((ViewManager) parent).removeView(this);
            }
        });
        // Clearing first keeps repeated loads from stacking layouts. inflate with this as root
        // attaches the layout and returns this, so the lookups below search the banner itself.
        this.removeAllViews();
        View view = inflate(mContext, R.layout.house_banner, this);

        TextView txtTitle = view.findViewById(R.id.houseAds_title);
        TextView txtDesc = view.findViewById(R.id.houseAds_description);
        View btnInstall = view.findViewById(R.id.houseAds_cta);
        ImageView imgIcon = view.findViewById(R.id.houseAds_app_icon);
        TextView txtReview = view.findViewById(R.id.txt_review);
        ImageView header_image = view.findViewById(R.id.houseAds_header_image);

        // A URL that lacks the substring "http" fails here, as does a title, description or getCom
        // link that is empty or blank.
        if (bannerCustom == null || bannerCustom.getTitle() == null || bannerCustom.getTitle().isEmpty() || bannerCustom.getCom() == null || bannerCustom.getCom().isEmpty() || bannerCustom.getImgUrl().trim().isEmpty() || !bannerCustom.getImgUrl().trim().contains("http") || bannerCustom.getTitle().trim().isEmpty() || bannerCustom.getDesc().trim().isEmpty()) {
            return;
        }

        // Random review count with a rating picked from it
        if (txtReview != null) {
            Random random = new Random();
            // nextInt(10337) gives 0 to 10336, so number lies in 5036 to 15372.
            int number = random.nextInt(10337) + 5036;

            // The remainder picks the rating. For example, 5037 % 3 == 0 gives "4.1- 5,037
            // Review", with the grouping separator taken from the default locale.
            if (number % 3 == 0) {
                txtReview.setText(String.format("4.1- %,d Review", number));
            } else if (number % 3 == 1) {
                txtReview.setText(String.format("4.2- %,d Review", number));
            } else {
                txtReview.setText(String.format("4.3- %,d Review", number));
            }
        }

        if (bannerCustom.getTitle() != null) {
            txtTitle.setText(bannerCustom.getTitle());
        }

        if (bannerCustom.getDesc() != null) {
            txtDesc.setText(bannerCustom.getDesc());
        }

        if (bannerCustom.getImgUrl().trim().isEmpty()) {
            if (header_image != null)
                header_image.setVisibility(GONE);
        } else {
            // When onPrepared gets a null or blank path, nothing happens: no flag change, no
            // listener call and no hiding.
            new ChacheDownloaderCustom(mContext, bannerCustom.getImgUrl(), new ChacheDownloaderCustom.Listener() {
                @Override
                public void onPrepared(String imagePathIcon) {
                    if (imagePathIcon != null && !imagePathIcon.trim().isEmpty()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePathIcon);


                            if (header_image != null) {
                                header_image.setVisibility(VISIBLE);
                                header_image.setImageBitmap(bitmap);
                            }


                            if (imgIcon != null) {
                                imgIcon.setImageBitmap(bitmap);
                                if (usePalette) {

                                    // Reads back the bitmap just set on the icon. Palette falls
                                    // back to colorAccent when it finds no dominant swatch.
                                    Bitmap bmp = ((BitmapDrawable) imgIcon.getDrawable()).getBitmap();
                                    int dominantColor = Palette.from(bmp).generate()
                                            .getDominantColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                                    // The cast below needs a GradientDrawable, so a plain
                                    // ColorDrawable background is swapped for a new one first. Any
                                    // other background type throws ClassCastException, which the
                                    // catch reports as onAdFail.
                                    if (btnInstall.getBackground() instanceof ColorDrawable) {
                                        btnInstall.setBackground(new GradientDrawable());
                                    }
                                    ((GradientDrawable) btnInstall.getBackground()).setColor(dominantColor);
                                }
                            }

                            // Loaded is signalled only after the views are filled. An exception in
                            // this block skips the flag and reports a failure.
                            isAdLoaded = true;
                            if (loadListener != null) {
                                loadListener.onAdLoaded();
                            }
                        } catch (Exception e) {
                            if (loadListener != null)
                                loadListener.onAdFail("Load fail");
                        }
                    }
                }

                @Override
                public void onError() {
                    if (loadListener != null)
                        loadListener.onAdFail("Load fail");
                    // Hides the whole banner, so Show must be called again after a later
                    // successful load.
                    HouseBanner.this.setVisibility(GONE);
                    isAdLoaded = false;
                }
            });
        }

        // An http link opens directly. Any other value is passed to Utils to build a store URI
        // tagged "Banner"; if no activity handles that URI, it falls back to the second Utils URI.
        // The click is reported only after an activity has started without throwing.
        btnInstall.setOnClickListener(v -> {
            String link = bannerCustom.getCom();
            if (link.trim().startsWith("http")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(link, "Banner")));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(link, "Banner")));
                }
            }
            if (eventListener != null)
                eventListener.onBannerAdClicked();
        });
        // Same routing as the install button, so the icon and the button count as the same click
        // target.
        imgIcon.setOnClickListener(v -> {
            String link = bannerCustom.getCom();
            if (link.trim().startsWith("http")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(link, "Banner")));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(link, "Banner")));
                }
            }
            if (eventListener != null)
                eventListener.onBannerAdClicked();
        });
    }

    public void Hide() {
        this.setVisibility(GONE);
    }

    public void Show() {
        this.setVisibility(VISIBLE);
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Fetches fresh ad data on every call. A null result reports onAdFail at once, while a
     * non-null one defers the outcome to setUp and its download callback.
     */
    public void loadAds() {
        isAdLoaded = false;

        bannerCustom = InitCustomAds.getBannerCustom();

        if (bannerCustom != null) {
            setUp();
        } else {
            if (loadListener != null)
                loadListener.onAdFail("Load fail");
        }
    }

    /**
     * Detaching is posted to the UI thread, but the fields below are cleared immediately, so setUp
     * and loadAds cannot run after this because they need mContext.
     */
    public void release() {

        ((Activity) mContext).runOnUiThread(() -> {
            this.removeAllViews();
            ViewParent parent = this.getParent();
            if (parent != null && parent instanceof ViewManager) {
                ((ViewManager) parent).removeView(this);
            }
        });

        eventListener = null;
        bannerCustom = null;
        loadListener = null;

        mContext = null;
    }

    public void setBannerEventListener(H_BannerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setBannerLoadListener(H_AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}

/*
 * Shows a portrait interstitial ad built from intent extras. Extra2 is the background image path,
 * Extra4 the icon path, Extra5 the title, Extra3 the description, and Extra1 an app id or link.
 * Like the landscape version, onCreate takes the callback from the SharedMethode slot, frees the
 * slot and reports ON_SHOW. Both the background image and the call-to-action view report ON_CLICK
 * and then send the user to the store or link. Every way out reports ON_CLOSE. A random review
 * count is also drawn and written into a rating label.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

import java.util.Random;

import timber.log.Timber;

public class InterstitialActivityPotrait extends AppCompatActivity {

    private SharedHouseInterCallback sharedCallback;
    private String packageName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_interstitial_potrait_plus);

        // The callback is taken once and the slot freed, so a later ad can register while this one
        // is showing.
        if (SharedMethode.getInstance().contextAssigned()) {
            if (SharedMethode.getInstance().getContext() != null)
                sharedCallback = SharedMethode.getInstance().getContext();
            SharedMethode.getInstance().freeContext();
        }
       if(sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");
        final ImageView ad_img_back = findViewById(R.id.videoView_thumbnail);
        final ImageView button_close = findViewById(R.id.button_close);
        final View button_front = findViewById(R.id.houseAds_cta);
        final ImageView ad_app_icon = findViewById(R.id.houseAds_app_icon);
        final TextView ad_title = findViewById(R.id.houseAds_title);
        final TextView ad_des = findViewById(R.id.houseAds_description);
        final TextView textReview = findViewById(R.id.txt_review);
        final int minReviews = 5036;
        final int maxReviews = 15373;

        // A new Random is made on every onCreate, so the label changes each time the activity is
        // created.
        Random r = new Random();

        // nextInt(15373 - 5036) returns 0 to 10336, so the count lies between 5036 and 15372. The
        // upper bound itself is never reached.
        final int reviewCount = r.nextInt(maxReviews - minReviews) + minReviews;

        // findViewById returns null when the layout has no txt_review, and the label is then
        // skipped.
        if (textReview != null) {
            // The remainder modulo 3 chooses the prefix. For example, 5037 % 3 is 0, giving "4.1-
            // 5,037 Review". %,d inserts grouping separators for the default locale.
            if (reviewCount % 3 == 0) {
                textReview.setText(String.format("4.1- %,d Review", reviewCount));
            } else if (reviewCount % 3 == 1) {
                textReview.setText(String.format("4.2- %,d Review", reviewCount));
            } else {
                textReview.setText(String.format("4.3- %,d Review", reviewCount));
            }
        }

        ad_des.setText(this.getIntent().getStringExtra("Extra3"));
        ad_title.setText(this.getIntent().getStringExtra("Extra5"));
        final String backgroundPath = this.getIntent().getStringExtra("Extra2");
        final String iconPath = this.getIntent().getStringExtra("Extra4");
        packageName = this.getIntent().getStringExtra("Extra1");

        // A missing or undecodable file gives a null bitmap, and the icon then keeps its layout
        // default.
        Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);


        if (iconBitmap != null) ad_app_icon.setImageBitmap(iconBitmap);

        Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);


        if (bitmap != null) ad_img_back.setImageBitmap(bitmap);


        ad_img_back.setOnClickListener(view -> {
            // ON_CLICK is sent before navigation, so the callback sees ON_CLICK and then ON_CLOSE
            // in that order.
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLICK");
            // A link starting with "http" opens in Chrome, or in any other app that handles it
            // when Chrome is absent. Any other value is passed as an app id to the Utils store
            // URLs.
            if (!packageName.startsWith("http")) {
                try {
                    final Intent intentMarket = new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "Interstitial"));
                    startActivity(intentMarket);
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    final Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "Interstitial"));
                    startActivity(intentBrowser);
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }
            } else {
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                customTabsIntent.setPackage("com.android.chrome");
                if (customTabsIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(customTabsIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });

        // The call-to-action repeats the background tap, sending ON_CLICK and then navigating the
        // same way.
        button_front.setOnClickListener(v -> {
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLICK");
            if (!packageName.startsWith("http")) {
                try {
                    final Intent intentMarket = new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "Interstitial"));
                    startActivity(intentMarket);
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    final Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "Interstitial"));
                    startActivity(intentBrowser);
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }
            } else {
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                customTabsIntent.setPackage("com.android.chrome");
                if (customTabsIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(customTabsIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });

        // Closing reports only ON_CLOSE, with no ON_CLICK first.
        button_close.setOnClickListener(view -> {
            finish();
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
        });
        Timber.v("OnCreate");
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback keeps events from reaching the ad after the activity is destroyed.
        sharedCallback = null;
        super.onDestroy();
    }

}

/*
 * Shows a full-screen portrait house ad for one promoted app or link and reports what happens to
 * it through a shared callback. onCreate takes the callback once from the SharedMethode singleton
 * and clears that slot. It then fills the views from string intent extras: a target in Extra1,
 * thumbnail and icon file paths in Extra2 and Extra4, the description in Extra3 and the title in
 * Extra5. Tapping the thumbnail or the call-to-action reports ON_CLICK, opens the target and
 * finishes with ON_CLOSE. The close button and back press only finish and report ON_CLOSE.
 */
package com.brarelix.house.ads.HouseAds;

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

import timber.log.Timber;

public class InterstitialActivityPotrait extends AppCompatActivity {
    /**
     * Receives ON_SHOW, ON_CLICK and ON_CLOSE events; it stays null when no callback was handed
     * over, which is why every report is guarded.
     */
    private SharedHouseInterCallback sharedCallback;

    /**
     * Either a store package name or, when it starts with "http", a web address; it is read once
     * in onCreate and used by both tap handlers.
     */
    private String packageName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (sharedCallback != null){
            sharedCallback.setSharedData("ON_CLOSE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.house_interstitial_potrait_plus);

        // The callback is taken and the singleton slot freed in one step. SharedMethode.setContext
        // ignores new values while a callback is held, so freeing it here is what lets the next ad
        // register its own.
        if (SharedMethode.getInstance().contextAssigned()){
            if (SharedMethode.getInstance().getContext() != null){
                sharedCallback = SharedMethode.getInstance().getContext();
            }
            SharedMethode.getInstance().freeContext();
        }

        if (sharedCallback != null){
            sharedCallback.setSharedData("ON_SHOW");
        }

        final ImageView thumbnail = findViewById(R.id.videoView_thumbnail);
        final ImageView close = findViewById(R.id.button_close);
        final View cta = findViewById(R.id.houseAds_cta);
        final ImageView icon = findViewById(R.id.houseAds_app_icon);
        final TextView title = findViewById(R.id.houseAds_title);
        final TextView description = findViewById(R.id.houseAds_description);
        description.setText(getIntent().getStringExtra("Extra3"));
        title.setText(getIntent().getStringExtra("Extra5"));
        String thumbnailPath = getIntent().getStringExtra("Extra2");
        String pathIcon = getIntent().getStringExtra("Extra4");
        packageName = getIntent().getStringExtra("Extra1");
        // decodeFile yields null for a missing or unreadable file, and in that case the layout's
        // own image stays in place.
        Bitmap imgIcon = BitmapFactory.decodeFile(pathIcon);
        if (imgIcon != null){
            icon.setImageBitmap(imgIcon);
        }
        Bitmap bitmapThumbnail = BitmapFactory.decodeFile(thumbnailPath);
        if (bitmapThumbnail != null){
            thumbnail.setImageBitmap(bitmapThumbnail);
        }
        thumbnail.setOnClickListener(v -> {
            if (sharedCallback != null){
                sharedCallback.setSharedData("ON_CLICK");
            }
            // Targets not starting with "http" are treated as store packages. The
            // GetUrlPromoForGooglePlayMarket URI is tried first. If no app handles it,
            // startActivity throws ActivityNotFoundException and the GetUrlPromoForGooglePlayAsli
            // URI is opened instead. Both builders get the placement tag "Interstitial".
            if (!packageName.startsWith("http")){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName,
                            "Interstitial")));
                    if (sharedCallback != null){
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName
                            ,"Interstitial")));
                    finish();
                    if (sharedCallback != null){
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            } else {
                // Web targets open in the browser package set below when that package resolves;
                // otherwise any app that handles the view intent is used.
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                chromeIntent.setPackage("com.android.chrome");
                if (chromeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chromeIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null){
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });

        // This routing matches the thumbnail tap, so a change to one handler needs the same change
        // here.
        cta.setOnClickListener(v -> {
            if (sharedCallback != null){
                sharedCallback.setSharedData("ON_CLICK");
            }
            if (!packageName.startsWith("http")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "Interstitial")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "Interstitial")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            }else {
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                chromeIntent.setPackage("com.android.chrome");
                if (chromeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chromeIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null){
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });

        // Closing needs no navigation, so only ON_CLOSE is reported.
        close.setOnClickListener(v -> {
            finish();
            if (sharedCallback != null){
                sharedCallback.setSharedData("ON_CLOSE");
            }
        });

        Timber.v("OnCreate");
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference on destroy stops the finished activity from holding on to the
        // callback object.
        sharedCallback = null;
        super.onDestroy();
    }
}

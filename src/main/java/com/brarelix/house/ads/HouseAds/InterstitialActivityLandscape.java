/*
 * Shows a cached image as a full-screen landscape interstitial. Extra1 carries a package name or
 * web URL and Extra2 the image file path. On create it takes the callback registered in
 * SharedMethode, frees the holder and sends ON_SHOW. Tapping the image opens the store page or the
 * web link. Tapping it, the close button or back finishes the activity and sends ON_CLOSE.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.AnalisticController;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

public class InterstitialActivityLandscape extends AppCompatActivity {

    /**
     * Decides the click target: a value starting with "http" is opened as a web link, anything
     * else is treated as a package.
     */
    private String packageName;
    private SharedHouseInterCallback sharedCallback;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_landscape_interstitial);

        // The callback is taken and the holder freed, so this instance keeps the only reference.
        if (SharedMethode.getInstance().contextAssigned()) {
            if (SharedMethode.getInstance().getContext() != null)
                sharedCallback = SharedMethode.getInstance().getContext();
            SharedMethode.getInstance().freeContext();
        }
        if (sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");

        ImageView image = findViewById(R.id.image);
        ImageView close = findViewById(R.id.button_close);


        String imagePath = getIntent().getStringExtra("Extra2");
        packageName = getIntent().getStringExtra("Extra1");

        // decodeFile returns null for a missing or unreadable file, and the image is then left
        // empty.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);

        if (bmp != null)
            image.setImageBitmap(bmp);

        image.setOnClickListener(v -> {
            AnalisticController.SendAdsEvent("Inter", "Click", "House");
            if (!packageName.startsWith("http")) {
                try {
                    // Tries the store app's URI first. If no activity handles it, the catch falls
                    // back to the web store URL from Utils.
                    Intent i = new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "Interstitial"));
                    startActivity(i);
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");

                    finish();
                } catch (ActivityNotFoundException e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "Interstitial"));
                    startActivity(i);
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }
            } else {
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                // Prefers one specific browser package when it is installed, and otherwise falls
                // back to any handler for the link.
                chromeIntent.setPackage("com.android.chrome");
                if (chromeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chromeIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            }
        });


        //close the ad
        close.setOnClickListener(v -> {
            finish();
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
        });

    }

    @Override
    protected void onDestroy() {
        // Drops the callback reference when the activity is destroyed.
        sharedCallback = null;
        super.onDestroy();
    }


}

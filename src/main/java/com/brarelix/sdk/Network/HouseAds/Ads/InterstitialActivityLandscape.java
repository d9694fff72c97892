/*
 * Shows one full-screen image ad in landscape and sends the user to a store page or web link on
 * tap. In onCreate it takes the callback waiting in the SharedMethode slot, frees the slot and
 * reports ON_SHOW. Each exit path then reports ON_CLOSE: back, the close button, or a tap on the
 * image. Extra2 holds the image file path, and Extra1 holds an app id or a link.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

public class InterstitialActivityLandscape extends AppCompatActivity {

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
        setContentView(R.layout.house_landscape_interstitial);

        // The callback is copied into this activity and the slot is freed at once, so another ad
        // can register while this one is on screen.
        if (SharedMethode.getInstance().contextAssigned()) {
            if (SharedMethode.getInstance().getContext() != null)
                sharedCallback = SharedMethode.getInstance().getContext();
            SharedMethode.getInstance().freeContext();
        }
        if (sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");
        final ImageView ad_img_back = findViewById(R.id.image);
        final ImageView button_close = findViewById(R.id.button_close);


        final String imagePath = this.getIntent().getStringExtra("Extra2");
        packageName = this.getIntent().getStringExtra("Extra1");

        // decodeFile returns null for a missing or unreadable file, and the view then keeps its
        // layout default.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);


        if (bitmap != null) ad_img_back.setImageBitmap(bitmap);

        ad_img_back.setOnClickListener(view -> {
            // A value starting with "http" is opened as a web link. Anything else is treated as an
            // app id for the Utils store URLs.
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
                // Restricting the intent to Chrome and then checking resolveActivity tests whether
                // Chrome is installed. When it is not, any app that handles the link is used.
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

        button_close.setOnClickListener(view -> {
            finish();
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the callback means that nothing reaches the ad object after the activity is
        // gone.
        sharedCallback = null;
        super.onDestroy();
    }

}

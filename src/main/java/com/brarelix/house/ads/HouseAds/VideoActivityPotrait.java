/*
 * Plays a house video ad in portrait from a local file and reports its lifecycle to a shared
 * callback as the strings ON_SHOW, ON_CLICK, ON_REWARD and ON_CLOSE. onCreate takes the callback
 * from the SharedMethodVideo singleton, reads the ad data from intent extras, binds the views and
 * then calls InitMediaPlayer, which wires the player, surface, countdown and click handlers.
 * Playback starts once the surface exists, and the countdown reveals the close button when it
 * ends. Tapping the video, the thumbnail or the install button opens the advertised target and
 * closes the ad.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.helper.Utils;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

import java.io.File;

import timber.log.Timber;

@SuppressWarnings("ALL")
public class VideoActivityPotrait extends AppCompatActivity {
    private SurfaceView surfaceView;
    private TextView textCount;
    private ImageView buttonClose;
    /**
     * packageName is either a store package name or, when it starts with "http", a web address;
     * the click handlers branch on that prefix. videoPath is a local file path.
     */
    private String packageName, videoPath;
    private MediaPlayer mediaPlayer;
    private Button btnInstall;
    /**
     * Read from Extra8 and false when absent; it picks the countdown length and the tag string
     * passed to the Utils promo URIs.
     */
    private boolean isReward;
    /**
     * Countdown length in milliseconds, set in the prepared listener.
     */
    private long timeout;
    private ImageView thumnails;
    /**
     * Taken once from the singleton in onCreate; every report below checks it for null, because
     * the singleton may not have held one.
     */
    private SharedHouseInterCallback sharedCallback;

    /**
     * Must run after onCreate has found surfaceView, thumnails, textCount and btnInstall, since
     * every listener set here uses them.
     */
    private void InitMediaPlayer() {

        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
        if (mediaPlayer == null) {
            // A video that cannot be played closes the ad, as the close button does.
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            finish();
            return;
        }
        // Runs at the end of the video in both reward and non-reward mode. It swaps the surface
        // for the thumbnail so the ad still shows something tappable, and it sends ON_REWARD.
        mediaPlayer.setOnCompletionListener(player -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            surfaceView.setVisibility(View.GONE);
            thumnails.setVisibility(View.VISIBLE);
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_REWARD");
            }
        });
        mediaPlayer.setOnPreparedListener(player -> {

            // In reward mode the close button stays hidden for the whole video; otherwise it
            // appears after a fixed 6000 ms.
            if (isReward) {
                timeout = mediaPlayer.getDuration();
            } else {
                timeout = 6 * 1000;
            }

            // Cancels any earlier timer so that two countdowns never drive textCount at once.
            if (timer != null) {
                timer.cancel();
            }

            timer = new CountDownTimer(timeout, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left, e.g. 5999 ms shows "5".
                    textCount.setText(String.valueOf(millisUntilFinished / 1000));
                }

                public void onFinish() {
                    SetFinish();
                }
            }.start();
        });
        // The player can only render once the surface exists, so sizing and start happen here
        // rather than in onCreate.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                mediaPlayer.setDisplay(surfaceHolder);
                setVideoSize();
                // Guards against restarting a player that is already playing if the surface is
                // created again.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Timber.e("Surface destroyed");
                // onDestroy nulls mediaPlayer after release, so this check skips a player that is
                // already gone. Exceptions from a player in a bad state are swallowed so that
                // surface teardown goes on.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDisplay(null);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        thumnails.setOnClickListener(view -> {
            // A value not starting with "http" is treated as a package name. The handler first
            // tries the URI from GetUrlPromoForGooglePlayMarket, and if no activity can handle it,
            // it falls back to the URI from GetUrlPromoForGooglePlayAsli, tagged "VideoReward" or
            // "VideoInterstitial".
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
                // Web addresses go to a fixed browser package when that package resolves the
                // intent, otherwise to any app that handles the address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                intent.setPackage("com.android.chrome");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }

        });
        // Same routing as the thumbnail handler, so tapping the playing video also opens the
        // advertised target and closes the ad.
        surfaceView.setOnClickListener(view -> {
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                intent.setPackage("com.android.chrome");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }

        });

        // Only the install button sends ON_CLICK, before the same routing that then sends
        // ON_CLOSE.
        btnInstall.setOnClickListener(view -> {
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_CLICK");
            }
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                intent.setPackage("com.android.chrome");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }

        });
    }

    /**
     * Held as a field so that a later prepared callback can cancel the running countdown.
     */
    private CountDownTimer timer;

    /**
     * Called when the countdown ends. It swaps the counter for the close button, which is the only
     * point where the close button becomes visible.
     */
    private void SetFinish() {
        textCount.setText("0");
        textCount.setVisibility(View.GONE);
        buttonClose.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the video inside the display while keeping its aspect ratio. For example, a 1920x1080
     * video has a ratio of about 1.78, which is greater than the 0.45 of a 1080x2400 screen, so it
     * gets full width 1080 and height 1080/1.78, about 607. A 480x1280 video has a ratio of 0.375,
     * which is below 0.45, so it gets full height 2400 and width 0.375*2400 = 900.
     */
    private void setVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float videoProportion = (float) videoWidth / (float) videoHeight;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) width / (float) height;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = width;
            lp.height = (int) ((float) width / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) height);
            lp.height = height;
        }
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Back press closes the ad and reports ON_CLOSE, just as the close button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_CLOSE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_video_potrait);

        // Reads the callback once and then frees it, so the singleton no longer holds it and a
        // later ad must assign its own.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if (SharedMethodVideo.getInstance().getContext() != null)
                sharedCallback = SharedMethodVideo.getInstance().getContext();
            SharedMethodVideo.getInstance().freeContext();
        }
        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_SHOW");
        }

        // Extras are read by key: Extra1 target, Extra2 video path, Extra3 description, Extra4
        // icon path, Extra5 title, Extra7 thumbnail path, Extra8 reward flag.
        packageName = getIntent().getStringExtra("Extra1");
        videoPath = getIntent().getStringExtra("Extra2");
        isReward = getIntent().getBooleanExtra("Extra8", false);

        ImageView icon = findViewById(R.id.houseAds_app_icon);
        TextView title = findViewById(R.id.houseAds_title);
        TextView description = findViewById(R.id.houseAds_description);
        thumnails = findViewById(R.id.videoView_thumbnail);

        description.setText(getIntent().getStringExtra("Extra3"));
        String pathIcon = getIntent().getStringExtra("Extra4");
        title.setText(getIntent().getStringExtra("Extra5"));

        String pathThumnail = getIntent().getStringExtra("Extra7");

        Timber.tag("tesss").d(pathIcon + " " + pathThumnail);

        // Image files are decoded from disk. A missing or unreadable file yields null and leaves
        // the layout's default image in place.
        Bitmap imgIcon = BitmapFactory.decodeFile(pathIcon);
        if (imgIcon != null) {
            icon.setImageBitmap(imgIcon);
        }

        Bitmap bitmapThumbnail = BitmapFactory.decodeFile(pathThumnail);
        if (bitmapThumbnail != null) {
            thumnails.setImageBitmap(bitmapThumbnail);
        }

        surfaceView = findViewById(R.id.surfaceView);
        textCount = findViewById(R.id.textCount);
        btnInstall = findViewById(R.id.houseAds_cta);
        // The thumbnail stays hidden until the video completes.
        thumnails.setVisibility(View.GONE);

        buttonClose = findViewById(R.id.button_close);
        buttonClose.setOnClickListener(view -> {
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_CLOSE");
            }
            finish();
        });
        // InitMediaPlayer may finish the activity at once if the video cannot be opened. The lines
        // after it only change view visibility, so they still run harmlessly.
        InitMediaPlayer();
        // Until the countdown ends, the close button is hidden and the counter is shown.
        buttonClose.setVisibility(View.GONE);
        textCount.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Releases the player and nulls the field so that a late surfaceDestroyed does not touch a
        // released player, then drops the callback reference.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sharedCallback = null;
        super.onDestroy();
    }

}

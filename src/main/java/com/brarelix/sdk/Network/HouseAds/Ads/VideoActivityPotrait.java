/*
 * Plays a local promotional video full screen in portrait beside an app icon, title, description
 * and install button, and reports what happens as string events to a SharedHouseInterCallback.
 * onCreate reads the ad from intent extras, takes the callback from the SharedMethodVideo holder,
 * sends ON_SHOW, binds the views and then calls InitMediaPlayer, which wires the player, the
 * surface and every tap handler. A CountDownTimer started once the player is prepared shows the
 * seconds left and, when it finishes, replaces the counter with the close button. A reward ad also
 * sends ON_REWARD when its video completes. Taps on the video, thumbnail or install button, the
 * close button, back and an unplayable file each send ON_CLOSE and finish the activity.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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
import java.util.Random;

import timber.log.Timber;

public class VideoActivityPotrait extends AppCompatActivity {
    private SurfaceView surfaceView;
    private TextView textCount;

    private Button btnInstall;
    private MediaPlayer mediaPlayer;
    private SharedHouseInterCallback sharedCallback;

    /**
     * packageName is either a store package name or, when it starts with "http", a web URL, and
     * every tap handler branches on that prefix; videoPath is the local file the player opens.
     */
    private String packageName, videoPath;

    private ImageView thumnails, buttonClose;

    /**
     * isReward comes from Extra8 and decides both how long the countdown runs and whether
     * completion sends ON_REWARD.
     */
    private boolean isFinishTime = false, isReward;

    /**
     * Countdown length in milliseconds, set when the player reports it is prepared.
     */
    private long timeout;

    /**
     * Kept in a field so a second prepare callback or onDestroy can cancel the running countdown.
     */
    private CountDownTimer timer;

    /**
     * Must run only after onCreate has bound surfaceView, thumnails, textCount, btnInstall and
     * buttonClose, because the listeners set up here use all of them.
     */
    private void InitMediaPlayer() {
        mediaPlayer = MediaPlayer.create(VideoActivityPotrait.this, Uri.fromFile(new File(videoPath)));
        // A video that cannot be played closes the ad.
        if (mediaPlayer == null) {
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            finish();
            return;
        }
        // Runs on every completion, reward or not, and rewards only a reward ad. The thumbnail
        // replaces the finished video as a tap target.
        mediaPlayer.setOnCompletionListener(mp -> {
            // Completion runs whether or not the countdown has ended, so the thumbnail can appear
            // while the counter is still showing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            surfaceView.setVisibility(View.GONE);
            thumnails.setVisibility(View.VISIBLE);

            if (isReward && sharedCallback != null) sharedCallback.setSharedData("ON_REWARD");
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            if (isReward) {
                // For a reward ad the countdown matches the video length, so the close button
                // appears at about the moment ON_REWARD is sent.
                timeout = mediaPlayer.getDuration();
            } else {
                timeout = 6000L;
            }

            // Cancelling any earlier timer keeps a single countdown writing to textCount.
            if (timer != null) {
                timer.cancel();
            }

            // Ticks arrive about once a second and integer division truncates, so with the 6000 ms
            // interstitial timeout a value of 5999 ms shows 5, and onFinish then shows the close
            // button.
            timer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    textCount.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    SetFinish();
                }

            }.start();
        });

        // Playback starts only once a surface exists to draw on; surfaceDestroyed pauses the
        // player, and a later surfaceCreated reattaches the new holder and resumes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
                // Sizing reads the video's dimensions from the player, so it runs before start and
                // on every new surface.
                setVideoSize();

                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Timber.e("Surface destroyed");
                if (mediaPlayer != null) {
                    // Any exception while detaching is ignored, so this callback always returns
                    // normally.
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

        // Routes a thumbnail tap to the promoted target and then closes. A non-http value opens
        // the Uri from Utils.GetUrlPromoForGooglePlayMarket, and if no activity can handle it
        // (ActivityNotFoundException) opens the Uri from Utils.GetUrlPromoForGooglePlayAsli. Both
        // are tagged "VideoReward" or "VideoInterstitial" according to isReward.
        thumnails.setOnClickListener(v -> {
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                        finish();
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    }

                    // Returning here keeps a reward tap from also running the interstitial launch
                    // below.
                    return;
                }

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    finish();
                } catch (android.content.ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }

            } else {
                // Pins the URL to Chrome. resolveActivity returns null when no Chrome activity can
                // handle it, and a plain ACTION_VIEW intent then lets any browser open it.
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                browserIntent.setPackage("com.android.chrome");
                final PackageManager pm = getPackageManager();
                if (browserIntent.resolveActivity(pm) != null) {
                    startActivity(browserIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            }
        });

        // Tapping the playing video follows the same routing as the thumbnail and, like it, sends
        // only ON_CLOSE.
        surfaceView.setOnClickListener(view -> {
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                        finish();
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    }

                    return;
                }

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    finish();
                } catch (android.content.ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }

            } else {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                browserIntent.setPackage("com.android.chrome");
                final PackageManager pm = getPackageManager();
                if (browserIntent.resolveActivity(pm) != null) {
                    startActivity(browserIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            }
        });

        // The install button sends ON_CLICK before the shared routing, so the host sees ON_CLICK
        // and then ON_CLOSE.
        btnInstall.setOnClickListener(view -> {
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLICK");

            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                        finish();
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    }

                    return;
                }

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    finish();
                } catch (android.content.ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                }

            } else {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                browserIntent.setPackage("com.android.chrome");
                final PackageManager pm = getPackageManager();
                if (browserIntent.resolveActivity(pm) != null) {
                    startActivity(browserIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            }
        });
    }

    /**
     * Only the countdown calls this. Resetting the text to "0" before hiding it keeps a late value
     * from showing if the counter becomes visible again.
     */
    private void SetFinish() {
        isFinishTime = true;
        textCount.setText("0");
        textCount.setVisibility(View.GONE);
        buttonClose.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the surface inside the window while keeping the video's proportions. On API 30 and
     * later it uses the current window bounds, and on older versions the default display size.
     */
    private void setVideoSize() {
        // Aspect ratios
        float videoRatio = mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        float screenRatio;
        int width = 0;
        int height = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            height = bounds.height();
            width = bounds.width();
        } else {

            width = this.getWindowManager().getDefaultDisplay().getWidth();
            height = this.getWindowManager().getDefaultDisplay().getHeight();
        }

        screenRatio = width / (float) height;

        // Fit the video inside the screen, keeping its aspect ratio
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // A wider video fills the width: a 1920x1080 video (ratio 1.778) on a 1080x2340 window
        // (ratio 0.462) gets 1080 wide by 607 high. A narrower one fills the height: ratio 0.5 on
        // a 1080x1920 window gets 960 wide by 1920 high.
        if (videoRatio > screenRatio) {
            layoutParams.width = width;
            layoutParams.height = (int) ((float) width / videoRatio);
        } else {
            layoutParams.width = (int) (videoRatio * (float) height);
            layoutParams.height = height;
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Back works at any point, even while the countdown still hides the close button, and it
     * reports ON_CLOSE the same way the close button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_video_potrait);

        // The callback is taken from the holder once and the holder is then freed, so a later ad
        // must register its own callback first.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if (SharedMethodVideo.getInstance().getContext() != null)
                sharedCallback = SharedMethodVideo.getInstance().getContext();

            SharedMethodVideo.getInstance().freeContext();
        }

        if (sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");

        // Extra1 is the package name or URL, Extra2 the video path and Extra8 the reward flag.
        // Extra3, Extra4, Extra5 and Extra7 below give the description, icon path, title and
        // thumbnail path.
        packageName = getIntent().getStringExtra("Extra1");
        videoPath = getIntent().getStringExtra("Extra2");
        isReward = getIntent().getBooleanExtra("Extra8", false);

        ImageView appIcon = findViewById(R.id.houseAds_app_icon);
        TextView title = findViewById(R.id.houseAds_title);
        TextView description = findViewById(R.id.houseAds_description);
        thumnails = findViewById(R.id.videoView_thumbnail);
        TextView reviews = findViewById(R.id.txt_review);

        if (null != reviews) {
            // Randomly generate a review count and rating
            Random random = new Random();
            int r = random.nextInt(10337) + 5036;
            int s = r % 3;
            if (s == 0) {
                reviews.setText(String.format("4.1- %,d Review", r));
            } else if (s == 1) {
                reviews.setText(String.format("4.2- %,d Review", r));
            } else {
                reviews.setText(String.format("4.3- %,d Review", r));
            }
        }

        description.setText(getIntent().getStringExtra("Extra3"));
        String appIconPath = getIntent().getStringExtra("Extra4");
        title.setText(getIntent().getStringExtra("Extra5"));
        String landscapeThumbnailPath = getIntent().getStringExtra("Extra7");

        // decodeFile returns null for a missing or unreadable file, and the layout's default image
        // then stays.
        Bitmap myBitmapIcon = BitmapFactory.decodeFile(appIconPath);
        if (null != myBitmapIcon)
            appIcon.setImageBitmap(myBitmapIcon);

        Bitmap myBitmap = BitmapFactory.decodeFile(landscapeThumbnailPath);
        if (null != myBitmap)
            thumnails.setImageBitmap(myBitmap);

        surfaceView = findViewById(R.id.surfaceView);
        textCount = findViewById(R.id.textCount);

        btnInstall = findViewById(R.id.houseAds_cta);

        // The thumbnail stays hidden until the completion listener swaps it in for the finished
        // video.
        thumnails.setVisibility(View.GONE);
        buttonClose = findViewById(R.id.button_close);
        buttonClose.setOnClickListener(view -> {
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            finish();
        });

        isFinishTime = false;
        // InitMediaPlayer may already have called finish() for an unplayable file, but finish()
        // does not stop this method, so the visibility lines below still run.
        InitMediaPlayer();

        buttonClose.setVisibility(View.GONE);
        textCount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and setting the field to null lets the surfaceDestroyed callback,
        // which checks for null, skip a player that is already gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancelling the countdown stops a later onFinish from touching views after the activity
        // is destroyed.
        if (timer != null) timer.cancel();
        sharedCallback = null;
        super.onDestroy();
    }
}

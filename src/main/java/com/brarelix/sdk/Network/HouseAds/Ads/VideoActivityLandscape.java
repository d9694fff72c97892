/*
 * Plays a locally stored promotional video full screen in a landscape layout, with the app's icon,
 * title and description, a countdown and a close button that appears only after the countdown
 * ends. The listener is taken once from the SharedMethodVideo singleton in onCreate, which then
 * frees it, and it receives ON_SHOW, ON_CLICK, ON_REWARD and ON_CLOSE strings as the ad moves
 * through its states. onCreate reads the intent extras and builds the views, then InitMediaPlayer
 * wires the player, the countdown timer, the surface and the three click targets. Playback starts
 * only once the SurfaceView's surface exists. onDestroy releases the player and timer.
 */
package com.brarelix.sdk.Network.HouseAds.Ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.view.WindowMetrics;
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

public class VideoActivityLandscape extends AppCompatActivity{
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private TextView textCount;
    /**
     * thumnails shows the still image that replaces the video surface after playback completes; it
     * starts hidden.
     */
    private ImageView buttonClose, thumnails;
    private CountDownTimer timer;
    private String videoPath;
    private String packageName;
    private Button btnInstall;
    /**
     * Countdown length in milliseconds, set when the player is prepared: the video's duration for
     * a reward ad, 6000 otherwise.
     */
    private long timeout;
    /**
     * Chooses between the reward and interstitial behaviour: the countdown length, whether
     * ON_REWARD is sent, and the tag passed to the store link helpers.
     */
    private boolean isReward;
    /**
     * Null when the singleton held no callback, so every event send is guarded by a null check.
     */
    private SharedHouseInterCallback sharedCallback;

    /**
     * Back closes the ad at any time, even before the countdown ends, and reports ON_CLOSE after
     * finish.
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
        setContentView(R.layout.house_video_landscape);
        // The callback is handed over once and then freed, so a later ad activity does not reuse
        // the same listener unless a new one is assigned.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if(SharedMethodVideo.getInstance().getContext() != null) {
                sharedCallback = SharedMethodVideo.getInstance().getContext();
            }
            SharedMethodVideo.getInstance().freeContext();
        }

        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_SHOW");
        }

        // The first extra is used both as a web URL (when it starts with "http") and as the
        // argument to the store link helpers in the click handlers.
        packageName = getIntent().getStringExtra("Extra1");
        videoPath = getIntent().getStringExtra("Extra2");
        String desc = getIntent().getStringExtra("Extra3");
        String thumbIcon = getIntent().getStringExtra("Extra4");
        String title = getIntent().getStringExtra("Extra5");
        String thumbnailPath = getIntent().getStringExtra("Extra7");
        isReward = getIntent().getBooleanExtra("Extra8", false);

        TextView textTitle;
        ImageView appIcon;
        appIcon = findViewById(R.id.houseAds_app_icon);
        textTitle = findViewById(R.id.houseAds_title);
        TextView textDescription = findViewById(R.id.houseAds_description);
        thumnails = findViewById(R.id.videoView_thumbnail);
        TextView textReview = findViewById(R.id.txt_review);
        if (textReview != null) {
            // nextInt(10337) gives 0 to 10336, so rnd falls in 5036 to 15372; its remainder mod 3
            // picks the rating prefix, e.g. rnd = 6000 gives remainder 0 and the text "4.1- 6,000
            // Review", with the grouping separator taken from the default locale.
            int rnd = new Random().nextInt(10337) + 5036;
            if (rnd % 3 == 0) {
                textReview.setText("4.1- "+String.format("%,d Review",rnd));
            } else if (rnd % 3 == 1) {
                textReview.setText("4.2- "+String.format("%,d Review",rnd));
            } else {
                textReview.setText("4.3- "+String.format("%,d Review",rnd));
            }
        }
        textDescription.setText(desc);
        textTitle.setText(title);
        // decodeFile returns null for a missing or unreadable file, in which case the layout's
        // default icon stays.
        Bitmap bitmapIcon = BitmapFactory.decodeFile(thumbIcon);
        if (bitmapIcon != null) {
            appIcon.setImageBitmap(bitmapIcon);
        }
        Bitmap bitmapTH = BitmapFactory.decodeFile(thumbnailPath);
        if (bitmapTH != null) {
            thumnails.setImageBitmap(bitmapTH);
        }
        surfaceView = findViewById(R.id.surfaceView);
        textCount = findViewById(R.id.textCount);
        btnInstall = findViewById(R.id.houseAds_cta);
        // Hidden until the completion listener swaps it in for the surface.
        thumnails.setVisibility(View.GONE);
        buttonClose = findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                finish();
            }
        });
        // Runs before the visibility changes below; if the player cannot be created it has already
        // called finish, and the remaining lines still run harmlessly on the finishing activity.
        InitMediaPlayer();
        // The close button is held back until SetFinish runs at the end of the countdown, leaving
        // back as the only early exit.
        buttonClose.setVisibility(View.GONE);
        textCount.setVisibility(View.VISIBLE);
    }
    private void InitMediaPlayer() {
        // create loads the file at videoPath; it returns null for a missing or unsupported file,
        // which the check below handles.
        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
        // A video that cannot be played closes the ad.
        if (mediaPlayer == null) {
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_CLOSE");
            }
            finish();
            return;
        }
        // Completion swaps the video surface for the thumbnail. ON_REWARD is sent only for a
        // reward ad.
        mediaPlayer.setOnCompletionListener(mp -> {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            surfaceView.setVisibility(View.GONE);
            thumnails.setVisibility(View.VISIBLE);
            if (isReward && sharedCallback != null) {
                sharedCallback.setSharedData("ON_REWARD");
            }
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            // Now check if reward or not, if yes then change timeout according to it.
            if (isReward) {
                // Matching the countdown to the video length, e.g. 30000 ms, means the close
                // button appears only when the video has played through.
                timeout = mediaPlayer.getDuration();
            } else {
                timeout = 6000;
            }
            // Cancels any earlier timer so that two countdowns never update textCount at once.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so with a 6000 ms timeout the first tick near
                    // 5999 ms shows 5 and the label counts down to 1 before onFinish.
                    textCount.setText(String.valueOf((millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    SetFinish(); }}.start();});

        // Playback is driven by the surface lifecycle: the player needs a display surface, so it
        // starts here rather than in onCreate.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
                // The view is sized before start so the first frame already has the video's aspect
                // ratio.
                setVideoSize();
                // When the surface is recreated after a pause, start resumes from the paused
                // position.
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
                    try {
                        // Detaching the display before the surface goes away keeps the player from
                        // drawing to a released surface; any exception from a player in a bad
                        // state is ignored.
                        mediaPlayer.setDisplay(null);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // The thumbnail, the video surface and the install button route the user the same way;
        // only the install button also sends ON_CLICK first.
        thumnails.setOnClickListener(v -> {
            // A value starting with "http" is opened as a web page, first in the browser package
            // named below if one resolves, otherwise through any handler for ACTION_VIEW.
            if (packageName.startsWith("http")) {
                Intent gotoChrome = new Intent(Intent.ACTION_VIEW,Uri.parse(packageName));
                gotoChrome.setPackage("com.android.chrome");
                if (gotoChrome.resolveActivity(getPackageManager()) != null) {
                    startActivity(gotoChrome);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                return;
            }
            // The second helper argument tags the link as coming from a reward or an interstitial
            // video.
            if (isReward) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            }
        });

        surfaceView.setOnClickListener(v -> {
            if (packageName.startsWith("http")) {
                Intent gotoChrome = new Intent(Intent.ACTION_VIEW,Uri.parse(packageName));
                gotoChrome.setPackage("com.android.chrome");
                if (gotoChrome.resolveActivity(getPackageManager()) != null) {
                    startActivity(gotoChrome);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                return;
            }
            if (isReward) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            }
        });
        // ON_CLICK is sent before navigating, so the listener sees the click before the ON_CLOSE
        // that follows it.
        btnInstall.setOnClickListener(v -> {
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_CLICK");
            }
            if (packageName.startsWith("http")) {
                Intent gotoChrome = new Intent(Intent.ACTION_VIEW,Uri.parse(packageName));
                gotoChrome.setPackage("com.android.chrome");
                if (gotoChrome.resolveActivity(getPackageManager()) != null) {
                    startActivity(gotoChrome);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                return;
            }
            if (isReward) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                    finish();
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            }
        });
    }
    /**
     * Called from the timer's onFinish: sets the label to 0, then hides it and shows the close
     * button.
     */
    private void SetFinish() {
        textCount.setText("0");
        textCount.setVisibility(View.GONE);
        buttonClose.setVisibility(View.VISIBLE);
    }
    /**
     * Fits the surface inside the window while keeping the video's aspect ratio; whichever side is
     * relatively wider decides which dimension fills the window.
     */
    private void setVideoSize() {
        // The ratio is width over height, e.g. 1920 by 1080 gives about 1.78; a height of 0 would
        // make it infinite or NaN.
        float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        final int screenWidth;
        final int screenHeight;
        // From API level 30 the window bounds come from WindowMetrics; older versions read the
        // default display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            screenHeight = bounds.height();
            screenWidth = bounds.width();
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }
        float screenProportion = (float) screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // For a 1920 by 1080 video on a 2400 by 1080 window, 1.78 is less than 2.22, so the height
        // fills at 1080 and the width becomes 1.78 times 1080, about 1920, leaving bars at the
        // sides.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            // With a wider video the width fills the window and the height shrinks, e.g. a 1080
            // wide window gives 1080 / 1.78, about 607.
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and nulling the field frees its native resources, and the null
        // check in surfaceDestroyed then skips the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            // Cancelling stops onFinish from touching the views of a destroyed activity.
            timer.cancel();
        }
        // Dropping the reference frees the listener once the ad is gone.
        sharedCallback = null;
        super.onDestroy();
    }
}

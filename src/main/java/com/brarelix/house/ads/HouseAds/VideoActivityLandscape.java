/*
 * Plays a landscape video house ad from a local file, then shows the promoted app's thumbnail,
 * reporting events to a shared callback. onCreate takes the callback once from SharedMethodVideo,
 * reads the intent extras, binds the views and calls InitMediaPlayer. InitMediaPlayer wires the
 * player, the surface and the tap listeners together. Playback starts when the surface is created,
 * and a countdown started from the prepared callback swaps the counter for the close button when
 * it ends. Extra8 marks reward ads, whose countdown lasts the whole video; completion sends
 * ON_REWARD, and taps on the video, thumbnail or install button open the target and finish with
 * ON_CLOSE.
 */
package com.brarelix.house.ads.HouseAds;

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

public class VideoActivityLandscape extends AppCompatActivity{
    /**
     * Video display; setVideoSize resizes it to the video's aspect ratio, and it is hidden once
     * playback completes.
     */
    private SurfaceView surfaceView;
    private TextView textCount;
    /**
     * Hidden in onCreate and shown only after the video completes, when it takes over from the
     * surface as the tap target.
     */
    private ImageView thumnails;
    private Button btnInstall;

    /**
     * Store package name or, when it starts with "http", a web address, taken from Extra1.
     */
    private String packageName;
    private String videoPath;

    private SharedHouseInterCallback sharedCallback;

    /**
     * Set from Extra8 and false when that extra is absent. It chooses the countdown length and the
     * placement tag passed to the URI builders.
     */
    private boolean isReward;

    private MediaPlayer mediaPlayer;
    /**
     * Countdown length in milliseconds, set in the prepared callback.
     */
    private long timeout;
    /**
     * Kept so that a repeated prepared callback can cancel the running countdown before starting a
     * new one.
     */
    private CountDownTimer timer;

    private ImageView buttonClose;

    /**
     * Must run after onCreate has found surfaceView, thumnails and btnInstall, because it
     * registers listeners on them directly.
     */
    private void InitMediaPlayer(){
        // MediaPlayer.create returns null when the file cannot be opened or prepared, for example
        // when the path does not exist.
        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
        if (mediaPlayer == null) {
            // A video that cannot be played closes the ad, as the close button does.
            if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
            finish();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Removing the surface and showing the thumbnail moves later taps onto the
                // thumbnail listener.
                surfaceView.setVisibility(View.GONE);
                thumnails.setVisibility(View.VISIBLE);

                if (sharedCallback != null){
                    sharedCallback.setSharedData("ON_REWARD");
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //Start Timer
                if (isReward){
                    // In reward mode the close button stays hidden for the whole video.
                    // getDuration gives the length in milliseconds, so a 30-second clip yields a
                    // 30000 ms countdown.
                    timeout = mediaPlayer.getDuration();
                } else {
                    // Other videos can be closed after a fixed 6000 ms.
                    timeout = 6000;
                }
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeout, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time, so 5400 ms left shows 5.
                        textCount.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        SetFinish();
                    }
                };
                timer.start();
            }
        });
        // The player can only draw once the surface exists, so the display is attached and
        // playback started here rather than in onCreate. If the surface is recreated, for instance
        // on returning to the activity, the player paused in surfaceDestroyed resumes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
                setVideoSize();
                if(!mediaPlayer.isPlaying() ) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                Timber.e("Surface destroyed");
                // The null check covers a player that onDestroy has already released and cleared.
                if (mediaPlayer != null) {
                    try {
                        // Detaching the display before pausing keeps the player from drawing to a
                        // surface that is going away.
                        mediaPlayer.setDisplay(null);
                        if(mediaPlayer.isPlaying() ) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                        // Player errors while the surface goes away are ignored
                    }
                }
            }
        });
        // The thumbnail tap routes store targets through GetUrlPromoForGooglePlayMarket and falls
        // back to GetUrlPromoForGooglePlayAsli on ActivityNotFoundException. The placement tag is
        // "VideoReward" or "VideoInterstitial" depending on isReward.
        thumnails.setOnClickListener(v -> {
            if (!packageName.startsWith("http")) {
                if (isReward) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (android.content.ActivityNotFoundException anfe) {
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
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                        finish();
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
                // Web targets open in the browser package set below when it resolves; otherwise
                // any app that handles the view intent is used.
                Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                chromeIntent.setPackage("com.android.chrome");
                if (chromeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chromeIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                }
                finish();
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
            }
        });
        // Tapping the video while it plays uses the same routing as the thumbnail.
        surfaceView.setOnClickListener(v -> {
            if (!packageName.startsWith("http")){
                if (isReward){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName,
                                "VideoReward")));
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName
                                ,"VideoReward")));
                        finish();
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName,
                                "VideoInterstitial")));
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName
                                ,"VideoInterstitial")));
                        finish();
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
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
        // The install button reports ON_CLICK first and then routes the same way as the other
        // taps.
        btnInstall.setOnClickListener(v -> {
            if (sharedCallback != null) {
                sharedCallback.setSharedData("ON_CLICK");
            }
            if (!packageName.startsWith("http")) {
                if (isReward){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoReward")));
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoReward")));
                        finish();
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayMarket(packageName, "VideoInterstitial")));
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Utils.GetUrlPromoForGooglePlayAsli(packageName, "VideoInterstitial")));
                        finish();
                        if (sharedCallback != null){
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                    }
                }
            } else {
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
    }

    /**
     * Runs when the countdown ends and replaces the counter with the close button, which stays
     * hidden until then.
     */
    private void SetFinish(){
        textCount.setText("0");
        textCount.setVisibility(View.GONE);
        buttonClose.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the surface inside the screen while keeping the video's aspect ratio: whichever side is
     * relatively wider fills the screen, and the other side is scaled. For example, a 1280x720
     * video (ratio 1.78) on a 2400x1080 screen (ratio 2.22) gets width 1.78*1080 = 1920 and height
     * 1080. On a 1024x768 screen (ratio 1.33), the same video gets width 1024 and height 1024/1.78
     * = 576.
     */
    private void setVideoSize(){
        // Get the dimensions of the video
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float videoProportion = (float) videoWidth / (float) videoHeight;

        // Get the dimensions of the screen
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;

        // Get the SurfaceView layout parameters
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // Back press reports ON_CLOSE, just as the close button does.
        super.onBackPressed();
        finish();
        if (sharedCallback != null){
            sharedCallback.setSharedData("ON_CLOSE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_video_landscape);

        // The callback is taken once and the SharedMethodVideo slot freed, so from here on only
        // this activity holds it.
        if (SharedMethodVideo.getInstance().contextAssigned()){
            if (SharedMethodVideo.getInstance().getContext() != null){
                sharedCallback = SharedMethodVideo.getInstance().getContext();
            }
            SharedMethodVideo.getInstance().freeContext();
        }

        if (sharedCallback != null){
            sharedCallback.setSharedData("ON_SHOW");
        }

        packageName = getIntent().getStringExtra("Extra1");
        // In this activity Extra2 is the video file, and the thumbnail path comes from Extra7.
        videoPath = getIntent().getStringExtra("Extra2");

        isReward = getIntent().getBooleanExtra("Extra8", false);

        final ImageView icon = findViewById(R.id.houseAds_app_icon);
        final TextView title = findViewById(R.id.houseAds_title);
        final TextView description = findViewById(R.id.houseAds_description);
        thumnails = findViewById(R.id.videoView_thumbnail);
        description.setText(getIntent().getStringExtra("Extra3"));
        String pathIcon = getIntent().getStringExtra("Extra4");
        title.setText(getIntent().getStringExtra("Extra5"));
        String pathThumnail = getIntent().getStringExtra("Extra7");
        Bitmap imgIcon = BitmapFactory.decodeFile(pathIcon);
        if (imgIcon != null){
            icon.setImageBitmap(imgIcon);
        }
        Bitmap bitmapThumbnail = BitmapFactory.decodeFile(pathThumnail);
        if (bitmapThumbnail != null){
            thumnails.setImageBitmap(bitmapThumbnail);
        }

        surfaceView = findViewById(R.id.surfaceView);
        textCount = findViewById(R.id.textCount);
        btnInstall = findViewById(R.id.houseAds_cta);
        // The thumbnail starts hidden; the completion listener shows it.
        thumnails.setVisibility(View.GONE);

        buttonClose = findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCallback != null){
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                finish();
            }
        });

        // If the video cannot be opened, InitMediaPlayer reports ON_CLOSE and finishes before
        // registering any listener.
        InitMediaPlayer();

        // The close button stays hidden until the countdown's onFinish shows it through SetFinish.
        buttonClose.setVisibility(View.GONE);
        textCount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources, and clearing the field lets
        // surfaceDestroyed skip the released player.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Dropping the reference stops the destroyed activity from holding on to the callback
        // object.
        sharedCallback = null;
        super.onDestroy();
    }
}

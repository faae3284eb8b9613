/*
 * Lets the user pick a playback speed for a video whose path arrives in the "VideoPath" intent
 * extra, previews it at that rate, and hands the conversion to
 * FFmpegBroadCastReciever.runProcessing. The speed seek bar snaps to steps of 5 and turns progress
 * into playbackSpeed: a positive factor at progress 25 and above, or a negative code below it,
 * with fallbackSpeed as the preview rate for those codes. Each change reloads the video so that
 * the prepared listener applies the new rate. The prepared listener also records the clip length
 * in videoDurationMs, which the convert step divides or multiplies by the speed to store the
 * expected output duration. Pressing convert first tries either interstitial field; when one of
 * them is taken, the conversion runs from that object's listener instead of the click handler.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.facebook.ads.l;
import com.facebook.ads.o;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

import micromp.video.editor.pro.R;

import unnamed.AdConfig;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.StorageUtils;
import unnamed.bcm;
import unnamed.PrefsStore;

public class Micromp_VidSpeedActivity extends Activity {

    /**
     * Set to this in onCreate and cleared to null in onDestroy, so any reader must expect null
     * once the screen is gone.
     */
    public static Micromp_VidSpeedActivity instance;
    /**
     * Clip length in milliseconds, taken from the prepared MediaPlayer. It stays 0 until
     * onPrepared has run, and the convert step derives the expected output duration from it.
     */
    public int videoDurationMs;
    /**
     * Static copy of the same length, written alongside videoDurationMs in onPrepared.
     */
    static long lastVideoDuration;
    TextView previewMsg;
    Button playButton;
    SeekBar speedSeekBar;
    Button convertButton;
    Button backButton;
    int screenWidth, screenHeight;
    FrameLayout frameLayout;
    String videoPath;
    MvideoView videoView;
    Uri videoUri;
    int playerDuration;
    boolean isInitialized = false;
    int seekPosition;
    MediaController mediaController = null;
    /**
     * Signed speed code. At seek progress 25 and above it is 0.04 times the progress (50 gives
     * about 2). Below 25 it is a negative value from -1.5 to -4. A value of exactly 1 stops
     * conversion with a message.
     */
    float playbackSpeed = 1;
    /**
     * Preview rate between 0.5 and 0.9, read by onPrepared only while playbackSpeed is below 1;
     * the same seek branches that make playbackSpeed negative set it, so it is not read at its
     * default 0.
     */
    float fallbackSpeed;
    private bcm interstitialAd;
    private l fbInterstitialAd;
    private Banner startAppBanner;

    /**
     * Builds a bci through bci.a, passing a fixed string to b(), and hands it to interstitialAd.a.
     * This runs once during setup and again at the end of that object's b() callback.
     */
    private void loadInterstitial() {
        // Load a new ad.

        bci adRequest = new bci.a()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();

        interstitialAd.a(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.micromp_activity_vidspeed);
        instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Banner chain: the first banner is added to banner_container. If its listener receives
        // adError, an AdView with admobBannerId goes into the same container. If that AdView then
        // reports an error code, startAppBanner is shown, but only when startAppId is set.
        if (AdConfig.showAds) {


            final com.facebook.ads.h fbBanner = new com.facebook.ads.h(this, AdConfig.fbBannerId, com.facebook.ads.g.c);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(fbBanner);
            fbBanner.a();
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            fbBanner.setAdListener(new com.facebook.ads.d() {
                @Override
                public void b(com.facebook.ads.a ad) {
                }

                @Override
                public void c(com.facebook.ads.a ad) {
                }

                @Override
                public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {
                    final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adView;
                    adView = new AdView(Micromp_VidSpeedActivity.this);
                    adView.setAdSize(bcj.a);
                    adView.setAdUnitId(AdConfig.admobBannerId);

                    bci adRequest = new bci.a().a();

                    adView.a(adRequest);
                    adContainer.addView(adView);
                    // startAppBanner stays hidden while the AdView is tried; it is shown only from
                    // the AdView's error callback below.
                    startAppBanner.hideBanner();
                    adView.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void a(int error) {
                            super.a(error);
                            if (AdConfig.startAppId != "") {
                                startAppBanner.showBanner();
                            }
                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.a ad) {
                    startAppBanner.hideBanner();
                }
            });


        }

        // Create the interstitial instance.
        interstitialAd = new bcm(this);
        // Each ad setup is wrapped in a try that swallows any Exception, so a failure leaves that
        // ad unconfigured while onCreate goes on to the video setup.
        if (AdConfig.showAds) {
            try {
                interstitialAd.a(AdConfig.admobInterstitialId);
                interstitialAd
                        .a(new bcg() {

                            @Override
                            public void a() {

                            }

                            // Runs the conversion when ConvertClickListener took this interstitial
                            // instead of converting itself. It uses the same speed check, space
                            // check, duration bookkeeping and runProcessing call as that listener.
                            @Override
                            public void b() {

                                if (playbackSpeed == 1) {
                                    showSpeedMessage();
                                } else {
                                    if (new StorageUtils()
                                            .hasEnoughSpace(Micromp_VidSpeedActivity.this)) {

                                        if (playbackSpeed > 1) {
                                            FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs
                                                    / playbackSpeed);
                                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                                    PrefsStore.DURATION_KEY, (long) (videoDurationMs
                                                            / playbackSpeed));
                                        } else if (playbackSpeed < 1) {
                                            FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs * (playbackSpeed * -1));
                                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                                    PrefsStore.DURATION_KEY, (long) (videoDurationMs * (playbackSpeed * -1)));
                                        } else {
                                            FFmpegBroadCastReciever.mediaDuration = videoDurationMs;
                                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                                    PrefsStore.DURATION_KEY, (long) videoDurationMs);
                                        }
                                        String outPutFilePath = getOutputPath();
                                        try {
                                            // Same argument array as the direct path: source URI
                                            // text, signed speed text and output path, under the
                                            // job name "videospeed".
                                            String[] cmdArray = new String[]{
                                                    "" + videoUri, "" + playbackSpeed, outPutFilePath
                                            };
                                            FFmpegBroadCastReciever ffrobject = new FFmpegBroadCastReciever();
                                            ffrobject.runProcessing(cmdArray,
                                                    "videospeed", Micromp_VidSpeedActivity.this);
                                        } catch (Throwable throwable) {
                                            // A Throwable from building or starting the job is
                                            // only printed, so the user sees no message in that
                                            // case.
                                            throwable.printStackTrace();
                                        }
                                    } else {
                                        new StorageUtils().showLowSpaceMessage(Micromp_VidSpeedActivity.this);
                                    }
                                }
                                // Called after every outcome, including the no-speed and low-space
                                // branches.
                                loadInterstitial();
                            }
                        });

                loadInterstitial();
            } catch (Exception exception1) {
            }
        }


        // Created whatever showAds holds, so it is non-null when ConvertClickListener checks it.
        // a() and the listener are applied only when showAds is set.
        fbInterstitialAd = new l(this, AdConfig.fbInterstitialId);
        if (AdConfig.showAds) {
            fbInterstitialAd.a();
            try {
                fbInterstitialAd.a(new o() {
                    @Override
                    public void a(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void e(com.facebook.ads.a ad) {
                        // Same conversion sequence as the other interstitial's b() callback,
                        // followed by fbInterstitialAd.a() as done at setup.
                        if (playbackSpeed == 1) {
                            showSpeedMessage();
                        } else {
                            if (new StorageUtils()
                                    .hasEnoughSpace(Micromp_VidSpeedActivity.this)) {

                                if (playbackSpeed > 1) {
                                    FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs
                                            / playbackSpeed);
                                    PrefsStore.put(Micromp_VidSpeedActivity.this,
                                            PrefsStore.DURATION_KEY, (long) (videoDurationMs
                                                    / playbackSpeed));
                                } else if (playbackSpeed < 1) {
                                    FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs * (playbackSpeed * -1));
                                    PrefsStore.put(Micromp_VidSpeedActivity.this,
                                            PrefsStore.DURATION_KEY, (long) (videoDurationMs * (playbackSpeed * -1)));
                                } else {
                                    FFmpegBroadCastReciever.mediaDuration = videoDurationMs;
                                    PrefsStore.put(Micromp_VidSpeedActivity.this,
                                            PrefsStore.DURATION_KEY, (long) videoDurationMs);
                                }
                                String outPutFilePath = getOutputPath();
                                try {
                                    String[] cmdArray = new String[]{
                                            "" + videoUri, "" + playbackSpeed, outPutFilePath
                                    };
                                    FFmpegBroadCastReciever ffrobject = new FFmpegBroadCastReciever();
                                    ffrobject.runProcessing(cmdArray,
                                            "videospeed", Micromp_VidSpeedActivity.this);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            } else {
                                new StorageUtils().showLowSpaceMessage(Micromp_VidSpeedActivity.this);
                            }
                        }
                        fbInterstitialAd.a();
                    }

                    @Override
                    public void c(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {
                    }

                    @Override
                    public void d(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void b(com.facebook.ads.a ad) {

                    }
                });

            } catch (Exception exception1) {
            }
        }
        // Must run after setContentView, since it looks up R.id.txt.
        setupTitleFont();

        videoView = (MvideoView) this.findViewById(R.id.video_view);

        playButton = (Button) findViewById(R.id.videoplaybtn);
        previewMsg = (TextView) findViewById(R.id.previewMsg);

        // PlaybackParams needs API 23, so only there can the preview play at the chosen rate.
        // Older devices hide the play button and show previewMsg instead.
        if (Build.VERSION.SDK_INT >= 23) {
            playButton.setVisibility(View.VISIBLE);
            previewMsg.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.GONE);
            previewMsg.setVisibility(View.VISIBLE);
        }

        // Set before initVideoView so that onPrepared takes the branch that records the duration
        // and seeks to 600 ms.
        isInitialized = true;

        // Source path from the launching intent; Uri.parse below turns it into videoUri.
        videoPath = getIntent().getStringExtra("VideoPath");

        PowerManager powermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Display display = getWindowManager().getDefaultDisplay();

        // Only the width is used below, for a square preview area.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        LinearLayout ll = (LinearLayout) this.findViewById(R.id.vidViewll);

        LayoutParams params = (LayoutParams) ll.getLayoutParams();
        // Both sides take the screen width, so vidViewll becomes a square; on a 1080-pixel-wide
        // display it is 1080 by 1080.
        params.height = screenWidth;
        params.width = screenWidth;
        ll.setLayoutParams(params);
        videoUri = Uri.parse(videoPath);

        frameLayout = (FrameLayout) findViewById(R.id.frmLayout);

        // Must come after playButton is found, because initVideoView attaches the play click
        // listener to it.
        initVideoView();
        speedSeekBar = (SeekBar) findViewById(R.id.speed_seek);
        backButton = (Button) findViewById(R.id.backButton);
        convertButton = (Button) findViewById(R.id.vidspeed_btn);
        backButton.setOnClickListener(new BackButtonListener());
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekListener());
        convertButton.setOnClickListener(new ConvertClickListener());
    }

    /**
     * Static, so the ad listeners and the click handler can all call it. Each call creates the
     * folder if needed and returns a new name, VideoEditor followed by System.currentTimeMillis
     * and .mp4.
     */
    public static String getOutputPath() {
        File mediaStorage = null;
        // From API 19 the primary external storage folder is used. Below that, the
        // SECONDARY_STORAGE environment path is preferred when it is set.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mediaStorage = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoSpeed");
            if (!mediaStorage.exists()) {
                mediaStorage.mkdirs();
            }
        } else {

            if (System.getenv("SECONDARY_STORAGE") != null) {
                mediaStorage = new File(System.getenv("SECONDARY_STORAGE")
                        + "/VideoEditors/VideoSpeed");

                // With under 150000000 bytes free on the secondary volume, the primary folder is
                // used instead.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    mediaStorage = new File(Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoEditors/VideoSpeed");
                    if (!mediaStorage.exists()) {
                        mediaStorage.mkdirs();
                    }
                } else {
                    if (!mediaStorage.exists()) {
                        // If the secondary folder cannot be created, it falls back to the primary
                        // external storage folder.
                        if (!mediaStorage.mkdirs()) {
                            mediaStorage = new File(Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/VideoEditors/VideoSpeed");
                            if (!mediaStorage.exists()) {
                                mediaStorage.mkdirs();
                            }
                        }
                    }
                }
            } else {
                mediaStorage = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/VideoEditors/VideoSpeed");
                if (!mediaStorage.exists()) {
                    mediaStorage.mkdirs();
                }
            }

        }

        String imgFilePth = null;

        imgFilePth = mediaStorage.getAbsolutePath() + "/VideoEditor"
                + System.currentTimeMillis() + ".mp4";
        return imgFilePth;
    }

    /**
     * Flips between playing and paused and swaps the button drawable to match, so the icon shows
     * the action the next press will take.
     */
    private void togglePlayback() {

        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.playnew);
        } else {
            videoView.start();
            playButton.setBackgroundResource(R.drawable.pausebtn);
        }

    }

    /**
     * Setting the URI again makes the VideoView prepare anew, which fires VideoPreparedListener
     * and applies the current rate. The speed seek bar calls this after each change for that
     * reason.
     */
    public void initVideoView() {

        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new VideoErrorListener());
        playButton.setOnClickListener(new PlayButtonClickListener());

        videoView.setOnCompletionListener(new VideoCompletionListener());

    }


    /**
     * Attaches ButtonEffectTouchListener for a pressed tint. The view's OnClickListener still
     * fires, because that listener returns false.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new ButtonEffectTouchListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not hold a destroyed activity.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shown when convert is pressed with playbackSpeed exactly 1. The dialog is not cancelable, so
     * only the Ok button closes it, cancelling it through DismissDialogListener.
     */
    public void showSpeedMessage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                Micromp_VidSpeedActivity.this);
        alert.setTitle("Info");
        alert.setMessage("You have not select any Speed.");
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new DismissDialogListener());
        alert.create().show();
    }

    /**
     * Applies OpenSans_Bold from the assets folder to the R.id.txt title and replaces its text
     * with an upper-case copy.
     */
    public void setupTitleFont() {
        TextView tv = (TextView) findViewById(R.id.txt);
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans_Bold.ttf");
        tv.setTypeface(font);
        String capText2 = tv.getText().toString().toUpperCase();
        tv.setText(capText2);
    }

    class BackButtonListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            finish();
        }

    }

    /**
     * Only onStopTrackingTouch changes the speed; onProgressChanged just logs, so dragging has no
     * effect until release.
     */
    class SpeedSeekListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            Log.e("progrss valuee", "prog " + arg1);
            Log.e("progrss valuee running",
                    "prog " + arg1 + "   " + playbackSpeed + "    " + fallbackSpeed);


        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

            // On API 23 and up, a playing preview is paused when dragging starts, with the icon
            // switched by togglePlayback. Below 23 the play button is hidden and nothing happens
            // here.
            if (Build.VERSION.SDK_INT >= 23) {
                if (playbackSpeed >= 1) {
                    if (videoView.isPlaying()) {

                        togglePlayback();
                    }
                } else {
                    if (videoView.isPlaying()) {

                        togglePlayback();
                    }
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // Snap the progress to the nearest multiple of 5
            int mod = (arg0.getProgress() % 5);
            // A remainder of 3 or 4 rounds up and 0 to 2 rounds down, so 23 becomes 25 and 22
            // becomes 20. Later getProgress calls read the snapped value.
            if (mod >= 3) {
                speedSeekBar.setProgress(arg0.getProgress() - mod + 5);
            } else {
                speedSeekBar.setProgress(arg0.getProgress() - mod);
            }

            // From 25 upward the speed is linear in progress: 25 gives about 1 and 50 about 2.
            if (arg0.getProgress() >= 25) {
                playbackSpeed = (float) 0.04 * arg0.getProgress();
            }

            // Below 25, each band of 5 maps to a fixed negative code and a preview rate. The bands
            // run from 20-24, giving -1.5 and 0.9, down to 0-4, giving -4 and 0.5. The bands do
            // not overlap, so one of them applies to any progress from 0 to 24.
            if (arg0.getProgress() < 25 && arg0.getProgress() >= 20) {
                playbackSpeed = -1.5f;
                fallbackSpeed = 0.9f;
            }

            if (arg0.getProgress() < 20 && arg0.getProgress() >= 15) {
                playbackSpeed = -2f;
                fallbackSpeed = 0.8f;
            }

            if (arg0.getProgress() < 15 && arg0.getProgress() >= 10) {
                playbackSpeed = -2.5f;
                fallbackSpeed = 0.7f;
            }

            if (arg0.getProgress() < 10 && arg0.getProgress() >= 5) {
                playbackSpeed = -3f;
                fallbackSpeed = 0.6f;
            }

            if (arg0.getProgress() < 5 && arg0.getProgress() >= 0) {
                playbackSpeed = -4f;
                fallbackSpeed = 0.5f;
            }

            Log.e("progrss valuee stop", "prog " + arg0.getProgress() + "   " + playbackSpeed);
            // Pausing and reloading through initVideoView makes onPrepared apply the new rate and
            // seek back to 600 ms.
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            initVideoView();

        }

    }

    class DismissDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            arg0.cancel();
        }

    }

    class ConvertClickListener implements OnClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View arg0) {

            // Precedence: if fbInterstitialAd.b() is true, its c() is called and the conversion
            // waits for that listener's e() callback. Otherwise, if interstitialAd.a() is true,
            // interstitialAd.b() is called and the conversion waits for that listener's b(). Only
            // when neither holds does the conversion run here.
            if (fbInterstitialAd != null && fbInterstitialAd.b()) {
                fbInterstitialAd.c();
            } else if (interstitialAd.a()) {
                interstitialAd.b();
            } else {
                // A speed of exactly 1 leaves nothing to change, so the user is told instead of a
                // job being started.
                if (playbackSpeed == 1) {
                    showSpeedMessage();
                } else {
                    if (new StorageUtils().hasEnoughSpace(Micromp_VidSpeedActivity.this)) {

                        // The expected output duration goes both into the static
                        // FFmpegBroadCastReciever.mediaDuration and into PrefsStore under
                        // DURATION_KEY. A speed above 1 divides: 10000 ms at 2.0 gives 5000. A
                        // speed below 1 multiplies by its negation: 10000 ms at -1.5 gives 15000.
                        // Otherwise the source length is kept.
                        if (playbackSpeed > 1) {
                            FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs / playbackSpeed);
                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                    PrefsStore.DURATION_KEY, (long) (videoDurationMs
                                            / playbackSpeed));
                        } else if (playbackSpeed < 1) {
                            FFmpegBroadCastReciever.mediaDuration = (long) (videoDurationMs * (playbackSpeed * -1));
                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                    PrefsStore.DURATION_KEY, (long) (videoDurationMs * (playbackSpeed * -1)));
                        } else {
                            FFmpegBroadCastReciever.mediaDuration = videoDurationMs;
                            PrefsStore.put(Micromp_VidSpeedActivity.this,
                                    PrefsStore.DURATION_KEY, (long) videoDurationMs);
                        }
                        String outPutFilePath = getOutputPath();
                        try {
                            // The speed is passed with its sign as text, for example "-2.0" for
                            // progress 15 to 19.
                            String[] cmdArray = new String[]{
                                    "" + videoUri, "" + playbackSpeed, outPutFilePath
                            };
                            FFmpegBroadCastReciever ffrobject = new FFmpegBroadCastReciever();
                            ffrobject.runProcessing(cmdArray,
                                    "videospeed", Micromp_VidSpeedActivity.this);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        new StorageUtils().showLowSpaceMessage(Micromp_VidSpeedActivity.this);
                    }
                }
                // This StartAppAd call sits only in the direct branch, so it follows a conversion
                // started from the click, not one started from an interstitial callback.
                if (!AdConfig.startAppId.equals("")) {
                    StartAppAd.showAd(Micromp_VidSpeedActivity.this);
                }
            }
        }
    }

    class VideoPreparedListener implements OnPreparedListener {

        @SuppressLint("NewApi")
        @Override
        public void onPrepared(MediaPlayer myMediaPlayer) {

            // On API 23 and up, the rate comes from playbackSpeed when it is 1 or more. Otherwise
            // it comes from fallbackSpeed, because playbackSpeed below 1 is a negative code.
            if (Build.VERSION.SDK_INT >= 23) {
                if (playbackSpeed >= 1) {

                    PlaybackParams myPlayBackParams = myMediaPlayer.getPlaybackParams().setSpeed(playbackSpeed);
                    myMediaPlayer.setPlaybackParams(myPlayBackParams);
                } else {
                    PlaybackParams myPlayBackParams = myMediaPlayer.getPlaybackParams().setSpeed(fallbackSpeed);
                    myMediaPlayer.setPlaybackParams(myPlayBackParams);
                }
            }
            // Copies the player's duration into playerDuration, videoDurationMs and the static
            // lastVideoDuration. Start, pause and seekTo(600) then leave the preview paused on a
            // frame 600 ms in.
            if (isInitialized) {
                seekPosition = 0;
                playerDuration = myMediaPlayer.getDuration();
                videoDurationMs = myMediaPlayer.getDuration();
                lastVideoDuration = videoDurationMs;

                videoView.start();

                videoView.pause();
                videoView.seekTo(600);

            } else {
                videoView.start();
                videoView.pause();
                videoView.seekTo(seekPosition);

            }

        }

    }

    class VideoErrorListener implements OnErrorListener {

        /**
         * Returning false leaves the error to the VideoView's default handling instead of marking
         * it handled here.
         */
        @Override
        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
            return false;
        }

    }

    /**
     * Static because it reads no activity state; buttonEffect gives each button its own instance.
     */
    static class ButtonEffectTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Tints the pressed background with an ARGB colour in SRC_ATOP mode, which
                    // keeps the drawable's own shape.
                    v.getBackground().setColorFilter(0xe0f47521,
                            PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                }
            }
            // Returning false lets the view carry on with normal touch handling, so clicks still
            // fire.
            return false;
        }

    }

    class VideoCompletionListener implements OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

            // Resets the icon to play when the preview ends, so the next togglePlayback press
            // starts playback again.
            playButton.setBackgroundResource(R.drawable.playnew);

        }

    }

    class PlayButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Uses the same toggle as the seek bar's pause on drag, so the icon stays in step with
            // the player.
            togglePlayback();
        }

    }

}

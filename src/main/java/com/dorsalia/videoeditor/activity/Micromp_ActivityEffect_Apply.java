/*
 * Previews the video named by the "videouri" intent extra in a square VideoView and lets the user
 * pick one of nineteen effect tiles, then hands the choice to FFmpegBroadCastReciever for
 * processing. Tapping a tile other than None stores its key in selectedEffect, repaints every tile
 * through refreshEffectHighlight, and calls applyEffect, which builds a six-field argument array
 * for a short preview run and leaves a full-length array in CommandArgs.pendingArgs. Playback
 * state flows one way: PreparedListener reads the media duration, which sets trimEnd, the seek bar
 * range and the preview length, and ProgressHandler then polls the position every 50 ms while
 * playing. The static trimStart, trimEnd and instance fields are shared at class level, so they
 * outlive any one activity object.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.g;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.bcg;
import unnamed.CommandArgs;
import unnamed.PrefsStore;
import unnamed.bci;
import unnamed.bcj;

/**
 * Covers the deprecated Display.getWidth and getHeight calls that onCreate uses to size the
 * preview area.
 */
@SuppressWarnings("deprecation")
public class Micromp_ActivityEffect_Apply extends Activity {
    /**
     * Media length in milliseconds, copied from the prepared MediaPlayer; it stays 0 until
     * onPrepared runs and is then the seek bar maximum and the stop point for the polling loop.
     */
    public int duration;
    /**
     * Start of the range passed to processing; it is static, so every instance sees the same
     * value, and this class only ever assigns it 0.
     */
    static long trimStart = 0;
    /**
     * End of the full-length range, set to duration when the video is prepared; TrimClickListener
     * and applyEffect put it in the third field of the full-range command.
     */
    static long trimEnd = 0;
    /**
     * Effect key passed as the fifth command field; it starts as "none" so the None tile is
     * highlighted when bindEffectViews first repaints the strip.
     */
    String selectedEffect = "none";
    /**
     * One container per effect tile, with effectButtonsView being the strip that holds them;
     * refreshEffectHighlight swaps their background drawable between the plain and selected
     * states.
     */
    LinearLayout noneEffectLayout, grayScaleEffectLayout, hueEffectLayout, lighterEffectLayout, blackWhiteEffectLayout, sepiaEffectLayout, vignetteEffectLayout,
            blurEffectLayout, brightnessEffectLayout, darkerEffectLayout, embossEffectLayout, increaseContrastEffectLayout, linearContrastEffectLayout,
            mediumContrastEffectLayout, sharpenEffectLayout, strongContrastEffectLayout, vintageEffectLayout, crossProcessEffectLayout, negativeEffectLayout,
            effectButtonsView;
    /**
     * Caption of each tile, recolored together with its container so the selected tile reads as
     * highlighted text on a colored band.
     */
    TextView noneLabel, grayScaleLabel, hueLabel, lighterLabel, blackWhiteLabel, sepiaLabel, vignetteLabel, blurLabel, brightnessLabel, darkerLabel,
            embossLabel, increaseContrastLabel, linearContrastLabel, mediumContrastLabel, sharpenLabel, strongContrastLabel, vintageLabel, crossProcessLabel,
            negativeLabel;

    int pendingOffset = 0;
    /**
     * Set to true in onCreate before setupVideo, so PreparedListener takes its first branch and
     * reads the real size and duration; nothing in this class sets it back to false.
     */
    boolean created = false;
    RelativeLayout gifLayout, frameLayout;

    private int requestCode = 1111;
    String videoPath;
    private Banner startAppBanner;

    /**
     * Created during field initialization, so the Handler binds to the Looper of the thread
     * building the activity, the main thread, and its messages may touch views.
     */
    private ProgressHandler updateHandler = new ProgressHandler();

    ImageButton backButton, trimButton;
    Button playButton;
    TextView leftPointer, midPointer, rightPointer;

    /**
     * Views must be looked up after setContentView and before setupVideo and bindEffectViews,
     * because the listeners installed there dereference seekBar, videoView, the pointers and every
     * tile field.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_actvity_add_effect);
        // Marked before the video is opened so the prepared callback already sees it, and instance
        // is published here for other classes that reach this screen statically.
        created = true;
        instance = this;
        // Keeps the display awake while a preview plays or processing runs, and hides the status
        // bar for the full-screen layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (AdConfig.adsEnabled) {
            // A Facebook banner is built with the id from AdConfig and placed in banner_container;
            // the listener below reacts to its failure by adding a second banner to the same
            // container.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AdConfig.facebookBannerId, g.c);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.a();
            // The StartApp banner is looked up only in this branch, so when ads are off the field
            // stays null and none of the ad callbacks exist.
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad arg0, AdError arg1) {
                    // Facebook banner failed: fall back to a Google banner
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    // The replacement banner takes its unit id from AdConfig and is added next to
                    // the failed one in banner_container, while the StartApp banner is kept
                    // hidden.
                    final AdView adViewgoogle = new AdView(Micromp_ActivityEffect_Apply.this);
                    adViewgoogle.setAdSize(bcj.a);
                    adViewgoogle.setAdUnitId(AdConfig.admobBannerId);
                    adViewgoogle.a(new bci.a().a());
                    adContainer.addView(adViewgoogle);
                    startAppBanner.hideBanner();
                    adViewgoogle.setAdListener(new bcg() {

                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();
                        }

                        // Of the overrides on this listener, the one taking an int is the only
                        // place in this class that can show the StartApp banner, and only when
                        // AdConfig.startAppId passes the comparison below.
                        @Override
                        public void a(int arg0) {
                            super.a(arg0);
                            if (AdConfig.startAppId != "")
                                startAppBanner.showBanner();
                        }
                    });
                }

                @Override
                public void a(Ad arg0) {
                    startAppBanner.hideBanner();

                }

                @Override
                public void b(Ad arg0) {

                }

                @Override
                public void c(Ad arg0) {

                }
            });
        }
        // Styles the title before any video work; it only depends on the layout being inflated.
        setupTitleFont();
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        videoView = (VideoView) findViewById(R.id.video_view);
        gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
        effectButtonsView = (LinearLayout) findViewById(R.id.effect_buttons_view);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        backButton = (ImageButton) findViewById(R.id.backButton);
        trimButton = (ImageButton) findViewById(R.id.trim_button);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        // The extra is read as a string and later parsed as a Uri, so both content and file style
        // locations reach setVideoURI unchanged.
        videoPath = getIntent().getStringExtra("videouri");
        // Screen width in pixels is the single size used below, so the preview stays square
        // whatever the screen height.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        RelativeLayout vidAndSeekLayout = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
        LinearLayout.LayoutParams vidAndSeekParams = (LinearLayout.LayoutParams) vidAndSeekLayout.getLayoutParams();
        // The outer block gets the square plus 6 dp for the seek bar row; for example a 1080 px
        // wide screen at 480 dpi gives 6 × 480 / 160 = 18 px, so a 1080 × 1098 block.
        vidAndSeekParams.height = screenWidth + dpToPx(6, this);
        vidAndSeekParams.width = screenWidth;
        vidAndSeekLayout.setLayoutParams(vidAndSeekParams);
        RelativeLayout routLayout = (RelativeLayout) findViewById(R.id.rout);
        RelativeLayout.LayoutParams routLayoutParams = (RelativeLayout.LayoutParams) routLayout.getLayoutParams();
        // The inner video frame is exactly screenWidth by screenWidth, so on that same screen it
        // is 1080 × 1080 px.
        routLayoutParams.height = screenWidth;
        routLayoutParams.width = screenWidth;
        routLayout.setLayoutParams(routLayoutParams);
        videoUri = Uri.parse(videoPath);
        // Must follow the videoUri assignment above, since setupVideo passes that field to the
        // VideoView.
        setupVideo();
        // bindEffectViews paints the initial highlight, so the tile fields and selectedEffect must
        // be ready before this call.
        bindEffectViews();
        backButton.setOnClickListener(new BackClickListener());
        trimButton.setOnClickListener(new TrimClickListener());
        effectButtonsView.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new PlayButtonClickListener());
        // The frame and the play button both route to togglePlayback, so tapping the video behaves
        // like the button.
        frameLayout.setOnClickListener(new PlayLayoutClickListener());
    }

    Uri videoUri;
    int videoWidth;
    int videoHeight;
    VideoView videoView;
    SeekBar seekBar;
    int screenWidth;
    int screenHeight;
    MediaController mediaController = null;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Method uses to set up video for video editor.
     */
    public void setupVideo() {
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * Method uses to setup trim range according to original video time duration of video.
     */
    public void setTrimRange(int start, int end) {
        leftPointer.setText("" + formatTime(start));
        rightPointer.setText("" + formatTime(end));
        midPointer.setText("" + formatTime(end - start));
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        trimStart = 0;
        trimEnd = duration;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * After stopPlayback in onPause the player has been released, so resume() here reopens
     * videoUri; the new preparation runs PreparedListener again, which resets the seek bar and the
     * trim range.
     */
    protected void onResume() {
        super.onResume();
        if (videoView != null)
            videoView.resume();
    }

    /**
     * Pausing first keeps the position for the play button state, then stopPlayback releases the
     * player so the video does not keep decoding while the screen is hidden.
     */
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    /**
     * Length in milliseconds of the short preview run started by applyEffect; onPrepared lowers it
     * to duration for shorter videos, so a 3200 ms video gives 3200 while a 12000 ms one keeps
     * 5000.
     */
    long clipLengthMs = 5000;
    ProgressDialog progressDialog = null;
    Boolean isReady = false;

    /**
     * Playing seeks to the seek bar position first, so playback resumes where the user dropped the
     * thumb rather than where the player last stopped, then starts the polling loop.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.playnew);
            leftPointer.setText(formatTime(seekBar.getProgress()));
        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            updateHandler.requestUpdate();
            leftPointer.setText(formatTime(seekBar.getProgress()));
            playButton.setBackgroundResource(R.drawable.pausebtn);
        }
    }

    // Moves the seek bar along with the playing video
    public class ProgressHandler extends Handler {
        /**
         * Guards against queueing a second message while one is already waiting, so repeated
         * requestUpdate calls collapse into one tick.
         */
        private boolean updatePending = false;
        private Runnable updateRunnable = new UpdateRunnable();

        private void requestUpdate() {
            if (!updatePending) {
                updatePending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            updatePending = false;
            if (videoView.isPlaying() && videoView.getCurrentPosition() < duration) {
                seekBar.setProgress(videoView.getCurrentPosition());
                leftPointer.setText(formatTime(seekBar.getProgress()));
                postDelayed(updateRunnable, 50);
            } else {
                // Reached when the player is still running at or past duration; it is paused,
                // moved to 100 ms and the bar returned to 0 so the next play starts near the
                // beginning.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.playnew);
                    videoView.seekTo(100);
                    seekBar.setProgress(0);
                    leftPointer.setText(formatTime(seekBar.getProgress()));
                }
                // Whether the video stopped here or was already paused, the icon is set back to
                // play and the left label shows the bar position.
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playnew);
                    leftPointer.setText(formatTime(seekBar.getProgress()));
                }
            }
        }

        /**
         * Goes through requestUpdate rather than sending a message directly so the pending guard
         * still applies to the delayed tick.
         */
        class UpdateRunnable implements Runnable {
            public void run() {
                requestUpdate();
            }
        }
    }

    /**
     * Choosing None only changes the selection and the highlight; unlike the other tiles it starts
     * no processing.
     */
    class NoneEffectClickListener implements View.OnClickListener {
        public void onClick(View v) {
            selectedEffect = "none";
            refreshEffectHighlight();

        }
    }

    /**
     * All nineteen captions and containers are looked up before the first repaint, because
     * refreshEffectHighlight dereferences every one of them.
     */
    public void bindEffectViews() {
        noneLabel = (TextView) findViewById(R.id.txteffectNone);
        blackWhiteLabel = (TextView) findViewById(R.id.txteffectblackWhite);
        sepiaLabel = (TextView) findViewById(R.id.txteffectSepia);
        grayScaleLabel = (TextView) findViewById(R.id.txteffectGrayScale);
        lighterLabel = (TextView) findViewById(R.id.txteffectLighter);
        hueLabel = (TextView) findViewById(R.id.txteffectHue);
        sharpenLabel = (TextView) findViewById(R.id.txteffectSharpen);
        blurLabel = (TextView) findViewById(R.id.txteffectBlur);
        embossLabel = (TextView) findViewById(R.id.txteffectEmboss);
        negativeLabel = (TextView) findViewById(R.id.txteffectcolorNagative);
        crossProcessLabel = (TextView) findViewById(R.id.txteffectCrossProcess);
        darkerLabel = (TextView) findViewById(R.id.txteffectDarker);
        increaseContrastLabel = (TextView) findViewById(R.id.txteffectIncreaseContrast);
        linearContrastLabel = (TextView) findViewById(R.id.txteffectLinearContrast);
        mediumContrastLabel = (TextView) findViewById(R.id.txteffectMediumContrast);
        strongContrastLabel = (TextView) findViewById(R.id.txteffectStrongContrast);
        vintageLabel = (TextView) findViewById(R.id.txteffectVintage);
        brightnessLabel = (TextView) findViewById(R.id.txteffectBrightness);
        vignetteLabel = (TextView) findViewById(R.id.txteffectVignette);

        noneEffectLayout = (LinearLayout) findViewById(R.id.effectNone);
        blackWhiteEffectLayout = (LinearLayout) findViewById(R.id.effectblackWhite);
        sepiaEffectLayout = (LinearLayout) findViewById(R.id.effectSepia);
        grayScaleEffectLayout = (LinearLayout) findViewById(R.id.effectGrayScale);
        lighterEffectLayout = (LinearLayout) findViewById(R.id.effectLighter);
        hueEffectLayout = (LinearLayout) findViewById(R.id.effectHue);
        sharpenEffectLayout = (LinearLayout) findViewById(R.id.effectSharpen);
        blurEffectLayout = (LinearLayout) findViewById(R.id.effectBlur);
        embossEffectLayout = (LinearLayout) findViewById(R.id.effectEmboss);
        negativeEffectLayout = (LinearLayout) findViewById(R.id.effectcolorNagative);
        crossProcessEffectLayout = (LinearLayout) findViewById(R.id.effectCrossProcess);
        darkerEffectLayout = (LinearLayout) findViewById(R.id.effectDarker);
        increaseContrastEffectLayout = (LinearLayout) findViewById(R.id.effectIncreaseContrast);
        linearContrastEffectLayout = (LinearLayout) findViewById(R.id.effectLinearContrast);
        mediumContrastEffectLayout = (LinearLayout) findViewById(R.id.effectMediumContrast);
        strongContrastEffectLayout = (LinearLayout) findViewById(R.id.effectStrongContrast);
        vintageEffectLayout = (LinearLayout) findViewById(R.id.effectVintage);
        brightnessEffectLayout = (LinearLayout) findViewById(R.id.effectBrightness);
        vignetteEffectLayout = (LinearLayout) findViewById(R.id.effectVignette);

        // Paints the initial state; with selectedEffect still "none" the None tile is the one
        // highlighted.
        refreshEffectHighlight();

        noneEffectLayout.setOnClickListener(new NoneEffectClickListener());

        // Every tile below follows one pattern: store the key, repaint, then call applyEffect
        // inside a catch of Throwable that only prints the stack trace, so a failure to start
        // processing does not end the click handler with an exception.
        sepiaEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "Sepia";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        // The key stored here, not the field name of the view, is what refreshEffectHighlight
        // matches and what applyEffect passes as the effect field.
        blackWhiteEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "invert_color";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        grayScaleEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "gray_scale";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        lighterEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "lighter";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });

        hueEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "Hue";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        sharpenEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "sharpen";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        blurEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "blur";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        embossEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "emboss";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        negativeEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "ColorNegative";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        crossProcessEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "CrossProcess";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        darkerEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "darker";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        increaseContrastEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "increase_contrast";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        linearContrastEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "linear_contrast";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        mediumContrastEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "medium_contrast";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        strongContrastEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "strong_contrast";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        vintageEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "Vintage";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        brightnessEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "Brightness";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
        vignetteEffectLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selectedEffect = "Vignette";
                refreshEffectHighlight();
                try {
                    applyEffect();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Method uses formate trim time in hours: Minutes: Seconds.
     */
    public static String formatTime(int millis) {
        String output = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return output;
    }

    /**
     * On KitKat and later the folder is always VideoEditors/EffectsVideo under primary external
     * storage. On older systems SECONDARY_STORAGE is tried first, but primary storage is used when
     * that volume has under 150,000,000 bytes free or its folder cannot be created. The file name
     * is "VideoEditor" followed by the current time in milliseconds and ".mp4".
     */
    public static String createOutputPath(String videoExt) {
        File editeddir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            editeddir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
            if (!editeddir.exists()) {
                editeddir.mkdirs();
            }
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            editeddir = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/EffectsVideo");
            // getFreeSpace reports bytes, so the threshold is roughly 150 MB on the secondary
            // volume.
            if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                editeddir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                if (!editeddir.exists()) {
                    editeddir.mkdirs();
                }
            } else if (!editeddir.exists()) {
                if (!editeddir.mkdirs()) {
                    editeddir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                    if (!editeddir.exists()) {
                        editeddir.mkdirs();
                    }
                }
            }
        } else {
            editeddir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
            if (!editeddir.exists()) {
                editeddir.mkdirs();
            }
        }
        return editeddir.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates; 6 dp at 420 dpi gives 6 ×
     * 2.625 = 15.75, returned as 15.
     */
    private static int dpToPx(float dp, Context context) {
        float px = dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * Points at the live activity from onCreate until onDestroy, and is null when none exists, so
     * other classes must check for null before use.
     */
    public static Micromp_ActivityEffect_Apply instance = null;
    public static int effectCode = 0;

    // Processes the first clipLengthMs of the video with the selected effect and keeps the full-length command
    public void applyEffect() throws Throwable {
        // Pausing first keeps the preview from playing while the processing run starts, and resets
        // the icon to match.
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.playnew);
        }
        String path_new = videoUri.toString().trim();
        // Takes the text after the last dot, so a path ending in "clip.mp4" gives "mp4"; with no
        // dot, lastIndexOf returns −1 and the whole string is returned.
        String VideoExt_new = path_new.substring(path_new.lastIndexOf(".") + 1, path_new.length());
        String outputGif = createOutputPath(VideoExt_new);
        // Fields are input uri, start, length, output path, effect key and a trailing flag; with
        // trimStart 0 this preview run gets "0" and "5000" for a long video.
        String command[] = new String[]{"" + videoUri, "" + trimStart, "" + clipLengthMs, outputGif, selectedEffect, "0"};
        // The same length is placed in the receiver's static field and saved under KEY_DURATION
        // before the run starts, so with clipLengthMs 5000 both hold 5000.
        FFmpegBroadCastReciever.mediaDuration = clipLengthMs - trimStart;
        PrefsStore.saveValue(this, PrefsStore.KEY_DURATION, clipLengthMs - trimStart);
        FFmpegBroadCastReciever mSimpleExampleCommand = new FFmpegBroadCastReciever();
        // May throw; the method declares Throwable and each tile listener catches it.
        mSimpleExampleCommand.runProcessing(command, "effect", this);
        String output = createOutputPath(VideoExt_new);
        // This is the full-range form of the preview command. It uses trimEnd instead of
        // clipLengthMs, a second output path and "1" as the last field. It is stored in
        // CommandArgs.pendingArgs and run by the preview screen's Done; every effect tap
        // overwrites it.
        CommandArgs.pendingArgs = new String[]{"" + videoUri, "" + trimStart, "" + trimEnd, output, selectedEffect, "1"};
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Starts the full-length run at once with a new output path and "1" as the last field, the
     * same layout applyEffect stores for later; for a 65000 ms video the saved duration is 65000 −
     * 0 = 65000.
     */
    class TrimClickListener implements View.OnClickListener {
        public void onClick(View v) {
            String path = videoUri.toString().trim();
            String VideoExt = path.substring(path.lastIndexOf(".") + 1, path.length());
            String output = createOutputPath(VideoExt);

            String command[] = new String[]{"" + videoUri, "" + trimStart, "" + trimEnd, output, selectedEffect, "1"};
            FFmpegBroadCastReciever.mediaDuration = trimEnd - trimStart;
            PrefsStore.saveValue(Micromp_ActivityEffect_Apply.this, PrefsStore.KEY_DURATION, trimEnd - trimStart);
            FFmpegBroadCastReciever mSimpleExampleCommand = new FFmpegBroadCastReciever();
            try {
                mSimpleExampleCommand.runProcessing(command, "effect", Micromp_ActivityEffect_Apply.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The middle label first shows the trim length from setTrimRange, then follows the thumb
     * position on every change, whether from the user or the polling loop.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            midPointer.setText(formatTime(progress));

        }

        /**
         * Pausing while the user drags makes the polling loop's next tick see a stopped player and
         * end, so it stops pulling the thumb back to the playback position.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {

            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.playnew);
            }
        }

        /**
         * Only moves the player to the dropped position; playback is not restarted, so the user
         * must press play again.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {

            videoView.seekTo(seekBar.getProgress());
            midPointer.setText(formatTime(seekBar.getProgress()));

        }
    }

    class PlayLayoutClickListener implements View.OnClickListener {
        public void onClick(View v) {
            togglePlayback();
        }
    }

    /**
     * Returns the player to 100 ms and the bar to 0; the play icon is restored by the polling
     * loop's next tick, which finds the player stopped.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            videoView.seekTo(100);
            seekBar.setProgress(0);
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        /**
         * The first branch reads size and duration, clamps clipLengthMs, sets trimEnd and the seek
         * bar, then starts and pauses so the player is left paused at 300 ms. The other branch
         * reuses the stored duration and stops at 0.
         */
        public void onPrepared(MediaPlayer mp) {
            if (created) {

                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                duration = mp.getDuration();
                if (clipLengthMs > duration) {
                    clipLengthMs = duration;
                }
                trimEnd = duration;
                setTrimRange(0, duration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                setTrimRange(0, duration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
        }

    }

    /**
     * Returning false leaves the error unhandled, so VideoView falls back to its own error
     * handling.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }

    class PlayButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            togglePlayback();
        }
    }

    /**
     * All nineteen tiles are first reset to white captions with black text and the plain
     * background, then at most one is highlighted. Keys are matched case-insensitively, so "sepia"
     * still selects the Sepia tile, and a key matching no branch leaves every tile plain.
     */
    public void refreshEffectHighlight() {

        noneLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        blackWhiteLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        sepiaLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        grayScaleLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        lighterLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        hueLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        sharpenLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        blurLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        embossLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        negativeLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        crossProcessLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        darkerLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        increaseContrastLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        linearContrastLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        mediumContrastLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        strongContrastLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        vintageLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        brightnessLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        vignetteLabel.setBackgroundColor(Color.parseColor("#ffffff"));

        noneLabel.setTextColor(Color.parseColor("#000000"));
        blackWhiteLabel.setTextColor(Color.parseColor("#000000"));
        sepiaLabel.setTextColor(Color.parseColor("#000000"));
        grayScaleLabel.setTextColor(Color.parseColor("#000000"));
        lighterLabel.setTextColor(Color.parseColor("#000000"));
        hueLabel.setTextColor(Color.parseColor("#000000"));
        sharpenLabel.setTextColor(Color.parseColor("#000000"));
        blurLabel.setTextColor(Color.parseColor("#000000"));
        embossLabel.setTextColor(Color.parseColor("#000000"));
        negativeLabel.setTextColor(Color.parseColor("#000000"));
        crossProcessLabel.setTextColor(Color.parseColor("#000000"));
        darkerLabel.setTextColor(Color.parseColor("#000000"));
        increaseContrastLabel.setTextColor(Color.parseColor("#000000"));
        linearContrastLabel.setTextColor(Color.parseColor("#000000"));
        mediumContrastLabel.setTextColor(Color.parseColor("#000000"));
        strongContrastLabel.setTextColor(Color.parseColor("#000000"));
        vintageLabel.setTextColor(Color.parseColor("#000000"));
        brightnessLabel.setTextColor(Color.parseColor("#000000"));
        vignetteLabel.setTextColor(Color.parseColor("#000000"));

        noneEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        blackWhiteEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        sepiaEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        grayScaleEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        lighterEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        hueEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        sharpenEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        blurEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        embossEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        negativeEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        crossProcessEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        darkerEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        increaseContrastEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        linearContrastEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        mediumContrastEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        strongContrastEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        vintageEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        brightnessEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);
        vignetteEffectLayout.setBackgroundResource(R.drawable.thumb_square_white);

        if (selectedEffect.equalsIgnoreCase("none")) {

            noneLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            noneLabel.setTextColor(Color.parseColor("#ffffff"));
            noneEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("Sepia")) {

            sepiaLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            sepiaLabel.setTextColor(Color.parseColor("#ffffff"));
            sepiaEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("invert_color")) {

            blackWhiteLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            blackWhiteLabel.setTextColor(Color.parseColor("#ffffff"));
            blackWhiteEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);

        } else if (selectedEffect.equalsIgnoreCase("gray_scale")) {

            grayScaleLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            grayScaleLabel.setTextColor(Color.parseColor("#ffffff"));
            grayScaleEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("lighter")) {

            lighterLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            lighterLabel.setTextColor(Color.parseColor("#ffffff"));
            lighterEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);

        } else if (selectedEffect.equalsIgnoreCase("Hue")) {

            hueLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            hueLabel.setTextColor(Color.parseColor("#ffffff"));
            hueEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("sharpen")) {

            sharpenLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            sharpenLabel.setTextColor(Color.parseColor("#ffffff"));
            sharpenEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("blur")) {

            blurLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            blurLabel.setTextColor(Color.parseColor("#ffffff"));
            blurEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("emboss")) {

            embossLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            embossLabel.setTextColor(Color.parseColor("#ffffff"));
            embossEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("ColorNegative")) {

            negativeLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            negativeLabel.setTextColor(Color.parseColor("#ffffff"));
            negativeEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("CrossProcess")) {

            crossProcessLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            crossProcessLabel.setTextColor(Color.parseColor("#ffffff"));
            crossProcessEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("darker")) {

            darkerLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            darkerLabel.setTextColor(Color.parseColor("#ffffff"));
            darkerEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("increase_contrast")) {

            increaseContrastLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            increaseContrastLabel.setTextColor(Color.parseColor("#ffffff"));
            increaseContrastEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("linear_contrast")) {

            linearContrastLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            linearContrastLabel.setTextColor(Color.parseColor("#ffffff"));
            linearContrastEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("medium_contrast")) {

            mediumContrastLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            mediumContrastLabel.setTextColor(Color.parseColor("#ffffff"));
            mediumContrastEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("strong_contrast")) {

            strongContrastLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            strongContrastLabel.setTextColor(Color.parseColor("#ffffff"));
            strongContrastEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("Vintage")) {

            vintageLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            vintageLabel.setTextColor(Color.parseColor("#ffffff"));
            vintageEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("Brightness")) {

            brightnessLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            brightnessLabel.setTextColor(Color.parseColor("#ffffff"));
            brightnessEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        } else if (selectedEffect.equalsIgnoreCase("Vignette")) {

            vignetteLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
            vignetteLabel.setTextColor(Color.parseColor("#ffffff"));
            vignetteEffectLayout.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clearing the static reference means no caller reaches a destroyed activity through it and
     * the field no longer keeps this activity and its views in memory.
     */
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Loads the bundled bold font from assets on each call and upper-cases whatever title text the
     * layout set, using the default locale.
     */
    public void setupTitleFont() {
        TextView text = (TextView) findViewById(R.id.centerText);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        text.setTypeface(custom_font);
        text.setText(text.getText().toString().toUpperCase());
    }
}

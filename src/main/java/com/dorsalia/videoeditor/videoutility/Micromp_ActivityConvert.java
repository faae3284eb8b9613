/*
 * Lets the user preview a video, pick a trim range with a two-thumb bar, choose container, video
 * and audio output settings in three dialogs, and then start a conversion of the selected range.
 * initViews reads the "videouri" extra, sizes the preview and hands the path to the VideoView;
 * once the player is prepared, setupSeekBars builds the range and playhead bars and dismisses the
 * loading dialog. The dialogs write their choices into public static fields, and onStop resets
 * those fields to ".mp4" and "Auto Select". The convert button either passes control to one of two
 * ad objects, whose callbacks repeat the same next step, or goes on at once to
 * ConvertConfirmDialog (while convertMode is 0) or startConversion, which hands mode, path and
 * trim range in milliseconds to VideoProcessor and opens the progress screen. The static
 * activityInstance, assigned in onCreate, is how the static nested dialogs and the callbacks reach
 * the running activity.
 */
package com.dorsalia.videoeditor.videoutility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.facebook.ads.o;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.FileDeleter;
import unnamed.LogConfig;
import unnamed.NoOpItemSelectedListener;
import unnamed.PlayheadSeekBar;
import unnamed.RangeSeekBar;
import unnamed.VideoProcessor;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.bcm;

/**
 * The activity owns the trim positions in milliseconds, the player and both seek bars, the ad
 * objects and the settings panels; every callback shown here, including the 50 ms playhead loop in
 * PlaybackHandler, runs on the main thread.
 */
@SuppressLint("ResourceType")
public class Micromp_ActivityConvert extends Activity {

    /**
     * Assigned in onCreate and read by the static nested dialogs, by the ad callbacks and by
     * startConversion, which have no other route to the activity; each new creation overwrites it,
     * so it points at the most recently created screen.
     */
    public static Micromp_ActivityConvert activityInstance;

    /**
     * Raw "videouri" extra; it is copied into videoPath in both initViews and onResume.
     */
    private String videoUri;

    private Banner startAppBanner;
    private com.facebook.ads.l facebookInterstitial;
    private bcm interstitialManager;

    /**
     * Trim range in milliseconds: set to 0 and the media duration on the first preparation, then
     * updated by the range bar listener, restored on a later preparation and passed to
     * VideoProcessor by startConversion.
     */
    int startPosition;
    int endPosition;
    /**
     * Media length in milliseconds as reported by MediaPlayer.getDuration; both seek bars are
     * built with 0 and this value as their bounds.
     */
    public int totalDuration;

    /**
     * Created by ProgressDialogRunnable during initViews and dismissed either when setupSeekBars
     * finishes or when the player reports an error.
     */
    public ProgressDialog progressDialog;
    private VideoView videoView;

    public Button playButton;
    RelativeLayout convertButtonLayout, formatButtonLayout,
            videoButtonLayout, audioButtonLayout, backButtonLayout;

    /**
     * Panels switched by updateSettingVisibility; while convertMode is non-zero exactly one of the
     * three is visible.
     */
    RelativeLayout formatBackLayout, videoBackLayout, audioBackLayout;

    /**
     * 1, 2 or 3 for the format, video or audio dialog opened last; read only by
     * updateSettingVisibility.
     */
    int settingType;
    /**
     * Stays 0 until a settings button or the confirm dialog sets it to 10; at 0 the convert path
     * asks for confirmation first, at any other value it starts the conversion directly.
     */
    public int convertMode = 0;

    /**
     * Single handler instance for the playhead loop, so its pending-message flag covers every
     * caller of scheduleUpdate.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();
    private Handler uiHandler = new Handler();
    private Handler seekHandler = new Handler();

    /**
     * Rebuilt from scratch by each setupSeekBars call; the two bars are null until the first
     * onPrepared, which togglePlayback checks before touching them.
     */
    ViewGroup seekContainer;
    RangeSeekBar<Integer> trimRangeBar;
    PlayheadSeekBar<Integer> playheadBar;

    Intent pendingIntent = null;
    public String videoPath;

    // Media format options
    static List<String> videoFormatOptions;
    /**
     * Each *AutoOptions list holds the single entry "Auto Select" and is swapped into its spinner
     * when the dialog's checkbox is ticked; all these lists are rebuilt whenever a settings dialog
     * is created.
     */
    static List<String> videoFormatAutoOptions;

    static List<String> videoFrameRateOptions;
    static List<String> videoFrameRateAutoOptions;

    static List<String> videoResolutionOptions;
    static List<String> videoResolutionAutoOptions;

    static List<String> videoBitrateOptions;
    static List<String> videoBitrateAutoOptions;

    static List<String> containerFormatOptions;

    static List<String> audioCodecOptions;
    static List<String> audioCodecAutoOptions;

    static List<String> audioBitrateOptions;
    static List<String> audioBitrateAutoOptions;

    static List<String> audioSampleRateOptions;
    static List<String> audioSampleRateAutoOptions;

    static List<String> audioChannelOptions;
    static List<String> audioChannelAutoOptions;

    // Current format settings
    public static String videoBitrate = "Auto Select";
    /**
     * Each *Custom field remembers the manual choice while the checkbox has switched its spinner
     * to the auto list, so unticking can restore it; the field without the suffix holds what OK
     * committed.
     */
    static String videoBitrateCustom = "Auto Select";

    static String audioCodec = "Auto Select";
    static String audioCodecCustom = "Auto Select";

    public static String audioBitrate = "Auto Select";
    static String audioBitrateCustom = "Auto Select";

    public static String audioSampleRate = "Auto Select";
    static String audioSampleRateCustom = "Auto Select";

    /**
     * Chosen output extension, committed by ContainerFormatDialog from its thirteen-entry list;
     * the paired default field is reset alongside it in onStop.
     */
    public static String containerFormat = ".mp4";
    static String containerFormatDefault = ".mp4";

    public static String audioChannels = "Auto Select";
    static String audioChannelsCustom = "Auto Select";

    public static String videoResolution = "Auto Select";
    static String videoResolutionCustom = "Auto Select";

    public static String videoFrameRate = "Auto Select";
    static String videoFrameRateCustom = "Auto Select";

    static String videoFormat = "Auto Select";
    static String videoFormatCustom = "Auto Select";

    /**
     * Base colours for listEffecteven and listEffectodd, parsed with Color.parseColor on every
     * call.
     */
    static String evenRowColor = "#ffffff";
    static String oddRowColor = "#f8f8f8";

    private Handler timerHandler = new Handler();

    /**
     * True from onCreate until the first onPause; onPrepared uses it to choose between a fresh
     * full range and restoring the stored one, and no code here sets it back to true.
     */
    boolean isForeground = true;
    boolean isLoading = false;
    public int sessionState = 0;
    public boolean convertRequested = false;
    String pendingMessage = "";

    public boolean notificationPending = false;
    public static int sessionCounter = 0;
    int pausedPosition = 0;
    /**
     * Replaced in initViews by the smaller screen side divided by 100, e.g. a 1080 px wide
     * portrait screen gives 10.
     */
    int segmentCount = 4;
    int counter = 0;

    public boolean isResumed = true;
    /**
     * Guard so that one convert attempt opens the confirm dialog or starts the conversion only
     * once; cleared in onCreate, in onResume and by the confirm dialog's Cancel.
     */
    boolean isDialogShown = false;

    /**
     * AppPrefs singleton for this context; startConversion sets its state to 1.
     */
    AppPrefs convertManager;
    RelativeLayout topLayout;
    TextView formatValueText, sizeValueText;
    TextView rightPointerText;
    TextView midPointerText;
    TextView leftPointerText;

    /**
     * Gives pressed feedback by tinting the view's background with SRC_ATOP while the finger is
     * down and clearing the filter on up or cancel. Returning false leaves the event unconsumed,
     * so the view's own click handling still fires.
     */
    static class TintTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    view.getBackground().setColorFilter(0xFFC8375E, PorterDuff.Mode.SRC_ATOP);

                    // Redraw at once so the tint appears during the press rather than on the next
                    // unrelated redraw.
                    view.invalidate();
                    break;
                // Cancel is treated like up so the tint does not stay on when the gesture ends
                // without a normal release.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    view.getBackground().clearColorFilter();

                    view.invalidate();
                    break;
            }
            return false;
        }

    }

    /**
     * Same press feedback as TintTouchListener but with Integer.MIN_VALUE as the filter colour; it
     * also returns false so clicks still reach the view.
     */
    static class ClearColorTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getBackground().setColorFilter(Integer.MIN_VALUE, PorterDuff.Mode.SRC_ATOP);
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
            return false;
        }
    }

    /**
     * Order matters here: the layout must be set before setupTitleFont and initViews look up
     * views, and initViews starts the player preparation whose callbacks use those views. Both
     * interstitial objects are created whether or not ads are enabled, so ConvertClickListener can
     * query them either way; only their setup is gated on AdConfig.adsEnabled.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The platform requires window features to be requested before setContentView, so this
        // call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.micromp_activity_convert);
        // Reset on every creation so a fresh screen never starts with the convert path blocked.
        isDialogShown = false;
        isForeground = true;
        setupTitleFont();
        initViews();

        // Assigned after initViews; nothing in initViews opens a dialog, and the dialogs and ad
        // callbacks that read this field run only after onCreate has returned.
        activityInstance = Micromp_ActivityConvert.this;

        if (AdConfig.adsEnabled) {
            // The banner object is built with AdConfig.facebookBannerId, appended to
            // banner_container and has a() called on it; the StartApp banner view is looked up so
            // the listener below can hide or show it.
            com.facebook.ads.h facebookBanner = new com.facebook.ads.h(this,
                    AdConfig.facebookBannerId,
                    com.facebook.ads.g.c);

            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            bannerContainer.addView(facebookBanner);
            facebookBanner.a();

            startAppBanner = (Banner) findViewById(R.id.startAppBanner);

            facebookBanner
                    .setAdListener(new com.facebook.ads.d() {

                        @Override
                        public void a(
                                com.facebook.ads.a arg0,
                                com.facebook.ads.c arg1) {
                            // Fall back to an AdMob banner when the Facebook banner fails
                            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
                            // The replacement AdView gets size bcj.a and AdConfig.admobBannerId,
                            // receives a request built through bci's builder, is appended to
                            // banner_container, and the StartApp banner is hidden straight away.
                            final AdView adView_admob = new AdView(
                                    Micromp_ActivityConvert.this);
                            adView_admob.setAdSize(bcj.a);

                            adView_admob.setAdUnitId(AdConfig.admobBannerId);
                            bci adRequest = new bci.a()
                                    .a();

                            adView_admob.a(adRequest);
                            bannerContainer.addView(adView_admob);
                            startAppBanner.hideBanner();
                            adView_admob
                                    .setAdListener(new bcg() {
                                        // The AdView listener hides the StartApp banner in its
                                        // no-argument a() and, depending on AdConfig.startAppId,
                                        // shows it again in a(int).
                                        @Override
                                        public void a() {
                                            super.a();

                                            startAppBanner.hideBanner();
                                        }

                                        @Override
                                        public void a(int i) {
                                            super.a(i);

                                            if (AdConfig.startAppId != "") {
                                                startAppBanner.showBanner();
                                            }
                                        }
                                    });

                        }

                        // The single-argument a() of the banner listener hides the StartApp
                        // banner; b() and c() do nothing.
                        @Override
                        public void a(
                                com.facebook.ads.a arg0) {
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void b(
                                com.facebook.ads.a arg0) {
                        }

                        @Override
                        public void c(
                                com.facebook.ads.a arg0) {
                        }

                    });
        }

        // Any exception from the setup below is swallowed, so the screen still opens even if
        // configuring the interstitial fails.
        interstitialManager = new bcm(this);
        if (AdConfig.adsEnabled) {
            try {
                interstitialManager.a(AdConfig.admobInterstitialId);
                // Callback b() repeats ConvertClickListener's fallback step: pause the preview,
                // then, guarded by isDialogShown, show ConvertConfirmDialog or start the
                // conversion, and finally pass a new request to the manager through loadAdRequest.
                interstitialManager.a(new bcg() {
                    @Override
                    public void b() {
                        try {
                            // The player calls sit in a try so a failure is only logged and the
                            // confirm-or-convert step below still runs.
                            if (videoView.isPlaying()) {

                                playButton
                                        .setBackgroundResource
                                                (R.drawable.playnew);
                                videoView.pause();
                            }
                        } catch (Exception e) {
                            if (LogConfig.enabled) {
                                Log.e("ConvertMain", "Catch of btnFlip");
                            }
                        }
                        if (!isDialogShown) {
                            isDialogShown = true;

                            // convertMode 0 means no settings dialog has been used yet, so the
                            // user is asked before converting.
                            if (convertMode == 0) {

                                new ConvertConfirmDialog(activityInstance).show();
                            } else {

                                startConversion();
                            }
                        }

                        loadAdRequest();

                    }

                    @Override
                    public void a() {

                    }
                });

                // First request, passed right after the listener is attached.
                loadAdRequest();

            } catch (Exception e) {

            }
        }

        // Built with AdConfig.facebookInterstitialId even when ads are off; a() and the listener
        // are only applied when ads are on.
        facebookInterstitial = new com.facebook.ads.l(
                this, AdConfig.facebookInterstitialId);

        if (AdConfig.adsEnabled) {

            facebookInterstitial.a();
            try {
                facebookInterstitial
                        .a(new o() {

                            @Override
                            public void d(
                                    com.facebook.ads.a arg0) {
                            }

                            // Callback e() runs the same pause and confirm-or-convert sequence as
                            // the other interstitial listener, then calls a() on the interstitial
                            // again.
                            @Override
                            public void e(
                                    com.facebook.ads.a arg0) {
                                try {
                                    if (videoView.isPlaying()) {
                                        playButton
                                                .setBackgroundResource(R.drawable.playnew);
                                        videoView.pause();
                                    }
                                } catch (Exception e) {
                                    if (LogConfig.enabled) {
                                        Log.e("ConvertMain", "Catch of btnFlip");

                                    }
                                }
                                if (!isDialogShown) {
                                    isDialogShown = true;
                                    if (convertMode == 0) {

                                        new ConvertConfirmDialog(activityInstance).show();
                                    } else {

                                        startConversion();
                                    }
                                }

                                facebookInterstitial.a();

                            }

                            @Override
                            public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {

                            }

                            @Override
                            public void a(com.facebook.ads.a arg0) {
                            }

                            @Override
                            public void b(
                                    com.facebook.ads.a arg0) {
                            }

                            @Override
                            public void c(
                                    com.facebook.ads.a arg0) {
                            }

                        });
            } catch (Exception e) {

            }

        }

    }

    /**
     * Builds a bci through its builder with the given string passed to b(), then hands it to
     * interstitialManager; called once during onCreate and again from the manager's own b()
     * callback after each convert step.
     */
    private void loadAdRequest() {

        bci adRequest = new bci.a()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
        interstitialManager.a(adRequest);
    }

    /**
     * Clears isDialogShown so the convert button works again whenever the activity resumes, and
     * rereads the "videouri" extra into videoPath. Only the fields change; the VideoView keeps the
     * source it was given in setupVideoView.
     */
    @Override
    protected void onResume() {

        super.onResume();
        isResumed = true;

        isDialogShown = false;

        Intent intent = getIntent();

        videoUri = intent.getStringExtra("videouri");

        videoPath = videoUri;

    }

    /**
     * The settings live in static fields and would otherwise survive into the next visit;
     * resetting every committed and remembered value on each stop makes the next screen start from
     * ".mp4" and "Auto Select". This also runs when startConversion covers this screen with the
     * progress activity, so any reader of these fields that runs after the stop sees the defaults.
     */
    @Override
    protected void onStop() {

        super.onStop();

        containerFormat = ".mp4";
        videoFormat = "Auto Select";
        videoFrameRate = "Auto Select";
        videoResolution = "Auto Select";
        videoBitrate = "Auto Select";
        audioCodec = "Auto Select";
        audioBitrate = "Auto Select";
        audioSampleRate = "Auto Select";
        audioChannels = "Auto Select";

        containerFormatDefault = ".mp4";
        videoFormatCustom = "Auto Select";
        videoFrameRateCustom = "Auto Select";
        videoResolutionCustom = "Auto Select";
        videoBitrateCustom = "Auto Select";
        audioCodecCustom = "Auto Select";
        audioBitrateCustom = "Auto Select";
        audioSampleRateCustom = "Auto Select";
        audioChannelsCustom = "Auto Select";

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * This method is used to initilise all views of this activity.
     */
    public void initViews() {

        if (LogConfig.enabled) {
            Log.e("ConvertMain", "You are in ConvertMain.java");

        }
        // isResumed is set again here as well as in onResume, so it is true as soon as the views
        // exist.
        isResumed = true;

        // The smaller side keeps the value the same in either orientation, e.g. 1080 x 1920 gives
        // 1080 and segmentCount 10.
        int screenSize = getSmallerScreenSide();
        segmentCount = screenSize / 100;
        sessionState = 0;

        // Keeps the display on while this window is visible, so previewing is not cut short by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        // The extra is the only input: it is shown through showMediaInfo as a path string and
        // later parsed with Uri.parse as the player source.
        videoUri = intent.getStringExtra("videouri");
        videoPath = videoUri;
        if (LogConfig.enabled) {
            Log.e("ConvertMain", "value of video path is "
                    + videoPath);

        }
        convertManager = AppPrefs.getInstance(this);

        videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        convertButtonLayout = (RelativeLayout) findViewById(R.id.ConvertButton);

        backButtonLayout = (RelativeLayout) findViewById(R.id.backButton);
        formatButtonLayout = (RelativeLayout) findViewById(R.id.btnformat);
        videoButtonLayout = (RelativeLayout) findViewById(R.id.btnvideo);
        audioButtonLayout = (RelativeLayout) findViewById(R.id.btnaudio);

        formatBackLayout = (RelativeLayout) findViewById(R.id.back_format);
        audioBackLayout = (RelativeLayout) findViewById(R.id.back_audio);
        videoBackLayout = (RelativeLayout) findViewById(R.id.back_video);

        formatValueText = (TextView) findViewById(R.id.textformatValue);
        sizeValueText = (TextView) findViewById(R.id.textsizeValue);

        LinearLayout video = (LinearLayout) findViewById(R.id.videoview);
        leftPointerText = (TextView) findViewById(R.id.left_pointer);

        midPointerText = (TextView) findViewById(R.id.mid_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        topLayout = (RelativeLayout) findViewById(R.id.textLayout);
        // The preview area is as wide as the display and 100 dp less high, e.g. 1080 px wide at
        // density 3 gives 1080 by 780.
        Display display = getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video.getLayoutParams();
        lp.height = display.getWidth() - dpToPx(100);
        lp.width = display.getWidth();
        video.setLayoutParams(lp);

        // Size and format labels are filled from the path before the player has prepared.
        showMediaInfo(videoPath);

        // Called on the main thread, runOnUiThread runs the runnable immediately, so
        // progressDialog exists before setupVideoView starts preparation and before any prepared
        // or error callback tries to dismiss it.
        runOnUiThread(new ProgressDialogRunnable());
        setupVideoView();

        // Tapping the preview area and pressing the play button both go through togglePlayback.
        video.setOnClickListener(new PlaybackClickListener());

        backButtonLayout.setOnClickListener(new BackClickListener());

        convertButtonLayout
                .setOnClickListener(new ConvertClickListener());

        // Each settings button also sets convertMode to 10, so once any of them has been used the
        // convert button skips the confirm dialog.
        formatButtonLayout
                .setOnClickListener(new FormatDialogClickListener());

        videoButtonLayout
                .setOnClickListener(new VideoDialogClickListener());

        audioButtonLayout
                .setOnClickListener(new AudioDialogClickListener());

    }

    /**
     * This method shows properties of video in its description.
     */

    private void showMediaInfo(String url) {
        // Both texts come from FileDeleter for the same path string and are shown with a leading
        // space.
        String fileSize = FileDeleter.getSizeText(url);
        String fileFormat = FileDeleter.getFormat(url);

        sizeValueText.setText(" " + fileSize);
        formatValueText.setText(" " + fileFormat);

    }

    /**
     * This method shows performs action of ontouch listener.
     */
    public static void buttonEffect(View view) {

        // A new listener is installed on each call, replacing any touch listener the view already
        // had.
        view.setOnTouchListener(new TintTouchListener());

    }

    public static void buttonEffectNew(View view) {

        view.setOnTouchListener(new ClearColorTouchListener());

    }

    /**
     * This method is used to define odd row color.
     */

    @SuppressLint("NewApi")
    public static void listEffectodd(View view) {
        // Two TransitionDrawables are applied in turn; the second replaces the first as the
        // background, so what remains on the view is a 50 ms fade from white to oddRowColor.
        ColorDrawable[] color = {new ColorDrawable(Color.parseColor(oddRowColor)),
                new ColorDrawable(Color.parseColor("#ffffffff"))};

        TransitionDrawable trans = new TransitionDrawable(color);

        view.setBackground(trans);

        trans.startTransition(500);

        ColorDrawable[] color1 = {
                new ColorDrawable(Color.parseColor("#ffffffff")),
                new ColorDrawable(Color.parseColor(oddRowColor))};

        TransitionDrawable trans1 = new TransitionDrawable(color1);

        view.setBackground(trans1);

        trans1.startTransition(50);

    }

    /**
     * This method is used to define even row color.
     */
    @SuppressLint("NewApi")
    public static void listEffecteven(View view) {
        // Same sequence as listEffectodd with evenRowColor: the background left on the view is a
        // 50 ms fade from white to evenRowColor.
        ColorDrawable[] color = {new ColorDrawable(Color.parseColor(evenRowColor)),
                new ColorDrawable(Color.parseColor("#ffffffff"))};

        TransitionDrawable trans = new TransitionDrawable(color);

        view.setBackground(trans);

        trans.startTransition(500);

        ColorDrawable[] color1 = {
                new ColorDrawable(Color.parseColor("#ffffffff")),
                new ColorDrawable(Color.parseColor(evenRowColor))};

        TransitionDrawable trans1 = new TransitionDrawable(color1);

        view.setBackground(trans1);

        trans1.startTransition(50);

    }

    /**
     * This method is used to set up videoView and get all information about
     * those things which needs to be calculated from videoView. Moreover it
     * helps to show range slider.
     */

    public void setupVideoView() {

        // Load and configure video and multi-thumb slider
        if (LogConfig.enabled) {
            Log.e("ConvertMain", "value of video path in videoSeekBar is "
                    + videoPath);
        }
        // Preparation is asynchronous; the listeners attached right after this call run once the
        // player is ready or has failed.
        videoView.setVideoURI(Uri.parse(videoPath));

        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // isForeground is still true on the first preparation after onCreate, so
                        // the whole clip is selected.
                        if (isForeground) {

                            startPosition = 0;
                            // End and total both start at the full duration, e.g. a 12500 ms clip
                            // gives the range 0 to 12500.
                            endPosition = mp.getDuration();
                            totalDuration = mp.getDuration();

                            setupSeekBars(0, totalDuration);

                            // Starting and immediately pausing puts the player in a paused state;
                            // the seek to 300 ms then has the view show a still frame near the
                            // beginning.
                            videoView.start();
                            videoView.pause();
                            videoView.seekTo(300);

                        } else {

                            // set the previously set value of start and end values
                            setupSeekBars(startPosition, endPosition);

                            // A preparation after onPause keeps the user's trim range and shows
                            // the frame at its start instead of resetting to the full clip.
                            videoView.start();
                            videoView.pause();
                            videoView.seekTo(startPosition);

                        }

                    }
                });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (LogConfig.enabled) {
                    Log.e("ConvertMain", "prgDialog is dismissed due to error in video");
                }
                // The loading dialog is dismissed so it does not stay up when the video cannot be
                // played; returning false lets VideoView run its default error handling.
                progressDialog.dismiss();
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayback();
            }

        });

    }

    /**
     * Does nothing until onPrepared has built the bars. Pausing rewinds to the trim start, so
     * every play begins at the selected minimum; playing seeks there, starts, moves the playhead
     * and starts PlaybackHandler's loop, which stops playback at the selected maximum.
     */
    private void togglePlayback() {
        if (trimRangeBar == null || playheadBar == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(trimRangeBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.playnew);
            playheadBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(trimRangeBar.getSelectedMinValue());
            videoView.start();
            playheadBar.setSelectedMaxValue(videoView.getCurrentPosition());
            playbackHandler.scheduleUpdate();
            playButton.setBackgroundResource(R.drawable.pausebtn);
            playheadBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 100 dp at density 2.625 gives
     * 262.5 + 0.5 = 263.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    @Override
    protected void onDestroy() {

        // Cleared before the superclass call so the state reads 0 once the activity is torn down.
        sessionState = 0;

        super.onDestroy();
    }

    /**
     * Called from onPrepared with either the full range or the stored trim range. Earlier bars are
     * removed first so repeated preparations never stack extra bars in seekLayout. Both bars
     * always span 0 to totalDuration and only their selected values come from the arguments; the
     * method ends by dismissing progressDialog, which therefore must already exist.
     */
    public void setupSeekBars(int startValue, int endValue) {

        // Left, right and middle labels show start, end and selected length, e.g. 2000 and 9500
        // give 00:00:02, 00:00:09 and 00:00:07, since formatTime drops the milliseconds.
        leftPointerText.setText("" + formatTime(startValue));
        rightPointerText.setText("" + formatTime(endValue));
        midPointerText.setText("" + formatTime(endValue - startValue));

        // Set up the integer-based slider
        if (seekContainer != null) {
            seekContainer.removeAllViews();
            seekContainer = null;
            trimRangeBar = null;
            playheadBar = null;
        }
        seekContainer = (ViewGroup) findViewById(R.id.seekLayout);

        trimRangeBar = new RangeSeekBar<>(0, totalDuration,
                Micromp_ActivityConvert.this);
        playheadBar = new PlayheadSeekBar<>(0, totalDuration,
                Micromp_ActivityConvert.this);

        // The listener enforces a gap of more than 1000 ms between the thumbs and keeps the
        // labels, playhead bounds and stored positions in step with the range bar.
        trimRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
                          Integer maxValue, boolean isMovedToRight) {
                // Handle changed range values
                if (videoView.isPlaying()) {
                    // Any drag stops preview playback first so the seek below is not overrun by
                    // the running player.
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.playnew);
                }
                // A maxValue equal to the stored end means the right thumb did not move, so the
                // left thumb is being dragged and is held at least 1000 ms before the end. E.g.
                // end 8000 with the left thumb dragged to 7600: the gap 400 is at most 1000, so
                // min becomes 7000 and the preview seeks there.
                if (endPosition == maxValue) {

                    if ((maxValue - minValue) <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoView.seekTo(minValue);

                } else if (startPosition == minValue) {
                    // Here the start is unchanged, so the right thumb is being dragged and is
                    // pushed to 1000 ms after the start; e.g. start 2000 with the right thumb at
                    // 2500 gives max 3000. The preview still seeks to the start.
                    if ((maxValue - minValue) <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoView.seekTo(minValue);

                }

                // Writing the adjusted values back moves the thumbs to the clamped positions, and
                // every label and stored position below takes the same numbers.
                trimRangeBar.setSelectedMaxValue(maxValue);
                trimRangeBar.setSelectedMinValue(minValue);
                leftPointerText.setText(formatTime(minValue));
                rightPointerText.setText(formatTime(maxValue));
                midPointerText.setText(formatTime(maxValue - minValue));
                playheadBar.setSelectedMinValue(minValue);
                playheadBar.setSelectedMaxValue(maxValue);
                // These stored values are what startConversion sends and what onPrepared restores
                // after a pause.
                startPosition = minValue;
                endPosition = maxValue;

            }
        });

        seekContainer.addView(trimRangeBar);
        seekContainer.addView(playheadBar);

        // Set default range values
        trimRangeBar.setSelectedMinValue(startValue);
        trimRangeBar.setSelectedMaxValue(endValue);
        playheadBar.setSelectedMinValue(startValue);
        playheadBar.setSelectedMaxValue(endValue);
        // The playhead is display-only: disabled for touch and hidden until togglePlayback starts
        // playing.
        playheadBar.setEnabled(false);
        playheadBar.setVisibility(View.INVISIBLE);

        progressDialog.dismiss();

    }

    /**
     * This method find smaller dimension of screen
     */

    private int getSmallerScreenSide() {

        // Reads the current display metrics and returns the smaller of width and height, e.g. 1920
        // x 1080 in landscape returns 1080.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        if (w > h) {

            return h;
        } else {
            return w;
        }
    }

    /**
     * Reached from ConvertConfirmDialog's OK, from the convert button once convertMode is
     * non-zero, and from both interstitial callbacks. It sets the AppPrefs state to 1, sets
     * convertMode to 10, raises VideoProcessor.processing, passes mode, path and the trim range in
     * milliseconds to startFfmpeg, and only then opens Micromp_progressShowActivity with the extra
     * "flag" set to "Conandcom".
     */
    void startConversion() {

        convertManager.setState(1);

        convertMode = 10;
        if (LogConfig.enabled) {
            Log.e("ConvertMain", "you have clicked convert button");
        }
        VideoProcessor.processing = true;

        // startFfmpeg is called before the progress activity starts, so anything it reads from the
        // static settings is still as chosen; this activity's onStop resets them once the new
        // screen covers it.
        new VideoProcessor().startFfmpeg(Micromp_ActivityConvert.this, convertMode,
                videoPath, startPosition, endPosition);
        Intent intent = new Intent(activityInstance,
                Micromp_progressShowActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from the stored activityInstance
        // context as well as from any non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("flag", "Conandcom");

        activityInstance.startActivity(intent);

    }

    /**
     * Loads OpenSans_Bold from the assets on every call and upper-cases the title text in place;
     * it needs setContentView to have run first.
     */
    public void setupTitleFont() {
        TextView title = (TextView) findViewById(R.id.centerText);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        title.setText(title.getText().toString().toUpperCase());
    }

    /**
     * Builds HH:MM:SS by subtracting the whole hours from the total minutes and the whole minutes
     * from the total seconds, dropping leftover milliseconds. E.g. 3725000 ms gives hours 1,
     * minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5, so 01:02:05. Hours are not wrapped, so 100
     * hours prints as 100.
     */
    public static String formatTime(int milisecond) {

        return String
                .format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(milisecond),
                        TimeUnit.MILLISECONDS.toMinutes(milisecond)
                                - TimeUnit.HOURS
                                .toMinutes(TimeUnit.MILLISECONDS
                                        .toHours(milisecond)),
                        TimeUnit.MILLISECONDS.toSeconds(milisecond)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(milisecond)));
    }

    /**
     * Hook called from onStart when notificationPending is set; its body is empty here.
     */
    public void onNotificationDismissed() {
    }

    /**
     * When notificationPending was set, runs the hook and cancels every notification this app has
     * posted; the flag is then cleared on every start, so the cancel happens once per setting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (notificationPending) {
            onNotificationDismissed();
            NotificationManager mgr = (NotificationManager) activityInstance
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.cancelAll();
        }
        notificationPending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as backgrounded so a later onPrepared restores the stored trim range
        // instead of the full clip.
        isForeground = false;

        // The player calls are wrapped in a try so a failing pause never stops the rest of onPause
        // from running.
        try {
            if (videoView.isPlaying()) {

                playButton.setBackgroundResource(R.drawable.playnew);
                videoView.pause();
            }
        } catch (Exception e) {

        }
        isResumed = false;

        // Hide seek handle indicator
        if (playheadBar != null
                && playheadBar.getVisibility() == View.VISIBLE) {
            playheadBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * With convertMode 0 all three panels are hidden. Otherwise exactly one is shown: audio for
     * settingType 3, video for 2, and format for 1 and for any other value, because the format
     * case is also the else branch and the later checks override it.
     */
    public void updateSettingVisibility() {
        if (convertMode == 0) {
            formatBackLayout.setVisibility(View.GONE);
            videoBackLayout.setVisibility(View.GONE);
            audioBackLayout.setVisibility(View.GONE);

        } else {

            if (settingType == 1) {
                formatBackLayout.setVisibility(View.VISIBLE);
                videoBackLayout.setVisibility(View.GONE);
                audioBackLayout.setVisibility(View.GONE);
            } else {
                formatBackLayout.setVisibility(View.VISIBLE);
                videoBackLayout.setVisibility(View.GONE);
                audioBackLayout.setVisibility(View.GONE);
            }
            if (settingType == 2) {
                formatBackLayout.setVisibility(View.GONE);
                videoBackLayout.setVisibility(View.VISIBLE);
                audioBackLayout.setVisibility(View.GONE);
            }
            if (settingType == 3) {
                formatBackLayout.setVisibility(View.GONE);
                videoBackLayout.setVisibility(View.GONE);

                audioBackLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Static nested dialog that reaches the activity through activityInstance for its adapter
     * context. OK commits the spinner choice to containerFormat, Cancel changes nothing, both
     * dismiss, and touches outside do not close it.
     */
    public static class ContainerFormatDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;

        Spinner containerSpinner;

        public ContainerFormatDialog(Context context) {
            super(context);
            this.context = context;
        }

        @SuppressLint("ResourceType")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must precede setContentView, as in the activity.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_new);
            // A transparent window background means the default dialog frame is not drawn behind
            // the custom layout.
            getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
            // The spinner is filled before the buttons are wired, so OK can always read it.
            populateContainerOptions();

            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ok_button:
                    try {

                        // getSelectedItem can return null and toString then throws; the exception
                        // is only logged and containerFormat keeps its previous value.
                        containerFormat = containerSpinner.getSelectedItem()
                                .toString();
                    } catch (Exception e) {
                        if (LogConfig.enabled) {
                            Log.e("ConvertMain", "exception in getting values");

                        }
                    }
                    break;
                case R.id.cancel_button:
                    break;
            }

            dismiss();

        }

        /**
         * Rebuilds the thirteen extensions into the static list on every opening, then shows them
         * with the current containerFormat preselected, so reopening the dialog shows the last
         * committed choice.
         */
        public void populateContainerOptions() {
            List<String> Format = new ArrayList<String>();
            Format.add(".mp4");
            Format.add(".3gp");
            Format.add(".avi");
            Format.add(".mpg");
            Format.add(".mov");
            Format.add(".m4v");
            Format.add(".wmv");
            Format.add(".mts");
            Format.add(".m2ts");
            Format.add(".ts");
            Format.add(".mkv");
            Format.add(".vob");
            Format.add(".asf");

            containerFormatOptions = Format;

            containerSpinner = (Spinner) findViewById(R.id.spinner);
            ArrayAdapter<String> formatList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    containerFormatOptions) {

                // Each drop-down row is inflated fresh from spinner_dropdown_item without reusing
                // the recycled view, and its text is taken from the static list at the same
                // position; the closed spinner keeps the adapter's spinner_item rendering.
                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(containerFormatOptions
                            .get(position));

                    return mView;
                }

            };
            containerSpinner.setAdapter(formatList);
            containerSpinner
                    .setSelection(formatList.getPosition(containerFormat));

        }
    }

    /**
     * Four spinners for format, frame rate, resolution and bitrate. OK commits all four static
     * values at once, Cancel commits nothing, and the checkbox swaps every spinner between its
     * full list and the single "Auto Select" list.
     */
    public static class VideoSettingsDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;

        Spinner formatSpinner, frameRateSpinner, resolutionSpinner, bitrateSpinner;

        public VideoSettingsDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        @SuppressLint("ResourceType")
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_1_new);

            getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);

            populateVideoOptions();

            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ok_button:
                    try {
                        // The assignments run in order, so if one read throws, the values assigned
                        // before it stay committed and the rest keep their previous values.
                        videoFormat = formatSpinner.getSelectedItem()
                                .toString();
                        videoFrameRate = frameRateSpinner.getSelectedItem()
                                .toString();
                        videoResolution = resolutionSpinner
                                .getSelectedItem().toString();
                        videoBitrate = bitrateSpinner.getSelectedItem()
                                .toString();

                    } catch (Exception e) {
                        if (LogConfig.enabled) {
                            Log.e("ConvertMain", "exception in getting values");

                        }
                    }
                    break;
                case R.id.cancel_button:
                    break;
            }

            dismiss();

        }

        /**
         * Option strings are stored exactly as listed, e.g. resolutions as "W:H" and bitrates with
         * a "k" suffix, and those strings become the committed values. The spinner ids map as
         * spinner4 format, spinner1 frame rate, spinner2 resolution and spinner3 bitrate.
         */
        public void populateVideoOptions() {
            List<String> formatOptions = new ArrayList<String>();
            formatOptions.add("Auto Select");
            formatOptions.add("MPEG-4");
            videoFormatOptions = formatOptions;

            List<String> formatAutoOptions = new ArrayList<String>();
            formatAutoOptions.add("Auto Select");

            videoFormatAutoOptions = formatAutoOptions;

            List<String> frOptions = new ArrayList<String>();
            frOptions.add("Auto Select");
            frOptions.add("24");
            frOptions.add("23.98");
            frOptions.add("25");
            frOptions.add("29.97");
            frOptions.add("30");
            frOptions.add("50");
            videoFrameRateOptions = frOptions;

            List<String> frAutoOptions = new ArrayList<String>();
            frAutoOptions.add("Auto Select");

            videoFrameRateAutoOptions = frAutoOptions;

            List<String> resOptions = new ArrayList<String>();
            resOptions.add("Auto Select");

            resOptions.add("176:144");
            resOptions.add("480:360");
            resOptions.add("640:360");
            resOptions.add("800:600");
            resOptions.add("960:720");
            resOptions.add("1024:768");
            resOptions.add("1280:720");
            resOptions.add("1920:1080");

            videoResolutionOptions = resOptions;

            List<String> resAutoOptions = new ArrayList<String>();
            resAutoOptions.add("Auto Select");

            videoResolutionAutoOptions = resAutoOptions;

            List<String> videoBOptions = new ArrayList<String>();
            videoBOptions.add("Auto Select");
            videoBOptions.add("500k");
            videoBOptions.add("1000k");
            videoBOptions.add("1500k");
            videoBOptions.add("2000k");
            videoBOptions.add("2500k");
            videoBOptions.add("3000k");
            videoBOptions.add("3500k");
            videoBOptions.add("4000k");
            videoBOptions.add("4500k");
            videoBOptions.add("5000k");
            videoBOptions.add("5500k");
            videoBOptions.add("6000k");
            videoBOptions.add("6500k");
            videoBitrateOptions = videoBOptions;

            List<String> bAutoOptions = new ArrayList<String>();
            bAutoOptions.add("Auto Select");

            videoBitrateAutoOptions = bAutoOptions;

            formatSpinner = (Spinner) findViewById(R.id.spinner4);

            frameRateSpinner = (Spinner) findViewById(R.id.spinner1);

            resolutionSpinner = (Spinner) findViewById(R.id.spinner2);

            bitrateSpinner = (Spinner) findViewById(R.id.spinner3);

            ArrayAdapter<String> formatList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoFormatOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoFormatOptions
                            .get(position));

                    return mView;
                }

            };
            formatSpinner.setAdapter(formatList);
            // Each full spinner opens on the last committed value, which always comes from the
            // same list or is "Auto Select".
            formatSpinner.setSelection(formatList.getPosition(videoFormat));

            ArrayAdapter<String> frameRateList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoFrameRateOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoFrameRateOptions
                            .get(position));

                    return mView;
                }

            };
            frameRateSpinner.setAdapter(frameRateList);
            frameRateSpinner.setSelection(frameRateList
                    .getPosition(videoFrameRate));

            ArrayAdapter<String> resolutionList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoResolutionOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoResolutionOptions
                            .get(position));

                    return mView;
                }

            };
            resolutionSpinner.setAdapter(resolutionList);
            resolutionSpinner.setSelection(resolutionList
                    .getPosition(videoResolution));

            ArrayAdapter<String> bitrateList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoBitrateOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoBitrateOptions
                            .get(position));

                    return mView;
                }

            };
            bitrateSpinner.setAdapter(bitrateList);
            bitrateSpinner.setSelection(bitrateList
                    .getPosition(videoBitrate));

            // The auto adapters are built now but only attached when the checkbox is ticked.
            ArrayAdapter<String> formatAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoFormatAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoFormatAutoOptions
                            .get(position));

                    return mView;
                }

            };

            ArrayAdapter<String> frameRateAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoFrameRateAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoFrameRateAutoOptions
                            .get(position));

                    return mView;
                }

            };
            ArrayAdapter<String> resolutionAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoResolutionAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoResolutionAutoOptions
                            .get(position));

                    return mView;
                }

            };
            ArrayAdapter<String> bitrateAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    videoBitrateAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(videoBitrateAutoOptions
                            .get(position));

                    return mView;
                }

            };

            // The listener reacts only to clicks, and the full adapters were set above, so the
            // dialog always opens showing the full lists.
            CheckBox check = (CheckBox) findViewById(R.id.checkVideo);
            // Final copies let the anonymous listener below capture the adapters.
            final ArrayAdapter<String> formatListTemp = formatList;

            final ArrayAdapter<String> frameRateListTemp = frameRateList;

            final ArrayAdapter<String> resolutionListTemp = resolutionList;

            final ArrayAdapter<String> bitrateListTemp = bitrateList;

            final ArrayAdapter<String> formatAutoListTemp = formatAutoList;

            final ArrayAdapter<String> frameRateAutoListTemp = frameRateAutoList;

            final ArrayAdapter<String> resolutionAutoListTemp = resolutionAutoList;

            final ArrayAdapter<String> bitrateAutoListTemp = bitrateAutoList;

            // Checked: remember the manual choices and offer only "Auto Select";
            // unchecked: restore the full lists with the remembered choices.
            check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((CheckBox) v).isChecked()) {

                        // The choices must be saved before swapping: after setAdapter each spinner
                        // only holds "Auto Select", so the manual selections would be lost.
                        videoFormatCustom = formatSpinner.getSelectedItem()
                                .toString();
                        videoFrameRateCustom = frameRateSpinner
                                .getSelectedItem().toString();
                        videoResolutionCustom = resolutionSpinner
                                .getSelectedItem().toString();
                        videoBitrateCustom = bitrateSpinner.getSelectedItem()
                                .toString();

                        formatSpinner.setAdapter(formatAutoListTemp);
                        frameRateSpinner
                                .setAdapter(frameRateAutoListTemp);
                        resolutionSpinner
                                .setAdapter(resolutionAutoListTemp);
                        bitrateSpinner.setAdapter(bitrateAutoListTemp);

                    } else {

                        // Restores each full list and reselects the remembered value, which was
                        // read from that same list.
                        formatSpinner.setAdapter(formatListTemp);
                        formatSpinner
                                .setSelection(formatListTemp
                                        .getPosition(videoFormatCustom));
                        frameRateSpinner
                                .setAdapter(frameRateListTemp);
                        frameRateSpinner.setSelection(frameRateListTemp
                                .getPosition(videoFrameRateCustom));

                        resolutionSpinner
                                .setAdapter(resolutionListTemp);
                        resolutionSpinner.setSelection(resolutionListTemp
                                .getPosition(videoResolutionCustom));

                        bitrateSpinner
                                .setAdapter(bitrateListTemp);
                        bitrateSpinner.setSelection(bitrateListTemp
                                .getPosition(videoBitrateCustom));

                    }
                }
            });

            // Selections are read only when OK is pressed, so nothing has to happen on each
            // change; each spinner gets a NoOpItemSelectedListener.
            formatSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            frameRateSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            resolutionSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            bitrateSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());

        }
    }

    /**
     * Audio counterpart of VideoSettingsDialog for codec, bitrate, sample rate and channel count,
     * with the same OK, Cancel and checkbox behaviour.
     */
    public static class AudioSettingsDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;

        Spinner codecSpinner, bitrateSpinner, sampleRateSpinner, channelSpinner;

        public AudioSettingsDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        @SuppressLint("ResourceType")
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spinner_2_new);

            getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
            populateAudioOptions();

            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ok_button:
                    try {
                        // As in the video dialog, a failing read leaves the earlier assignments
                        // committed and the later fields unchanged.
                        audioCodec = codecSpinner.getSelectedItem()
                                .toString();
                        audioBitrate = bitrateSpinner
                                .getSelectedItem().toString();
                        audioSampleRate = sampleRateSpinner
                                .getSelectedItem().toString();
                        audioChannels = channelSpinner.getSelectedItem()
                                .toString();

                    } catch (Exception e) {
                        if (LogConfig.enabled) {
                            Log.e("ConvertMain", "exception in getting values");

                        }
                    }
                    break;
                case R.id.cancel_button:
                    break;
            }

            dismiss();

        }

        /**
         * The spinner ids map as spinner4 codec, spinner1 bitrate, spinner2 sample rate and
         * spinner3 channels, in the layout dialog_spinner_2_new. Sample rates are plain Hz
         * strings, bitrates carry a "k" suffix and channels are "1" or "2".
         */
        public void populateAudioOptions() {
            List<String> codecOptions = new ArrayList<String>();
            codecOptions.add("Auto Select");
            codecOptions.add("AAC");
            audioCodecOptions = codecOptions;

            List<String> codecAutoOptions = new ArrayList<String>();
            codecAutoOptions.add("Auto Select");
            audioCodecAutoOptions = codecAutoOptions;

            List<String> aBitrateOptions = new ArrayList<String>();
            aBitrateOptions.add("Auto Select");
            aBitrateOptions.add("24k");
            aBitrateOptions.add("32k");
            aBitrateOptions.add("64k");
            aBitrateOptions.add("96k");
            aBitrateOptions.add("128k");
            aBitrateOptions.add("192k");
            aBitrateOptions.add("256k");
            aBitrateOptions.add("320k");
            aBitrateOptions.add("384k");
            aBitrateOptions.add("448k");
            aBitrateOptions.add("512k");

            audioBitrateOptions = aBitrateOptions;

            List<String> abAutoOptions = new ArrayList<String>();
            abAutoOptions.add("Auto Select");
            audioBitrateAutoOptions = abAutoOptions;

            List<String> channelOptions = new ArrayList<String>();
            channelOptions.add("Auto Select");

            channelOptions.add("1");
            channelOptions.add("2");

            audioChannelOptions = channelOptions;

            List<String> channelAutoOptions = new ArrayList<String>();
            channelAutoOptions.add("Auto Select");

            audioChannelAutoOptions = channelAutoOptions;

            List<String> sOptions = new ArrayList<String>();
            sOptions.add("Auto Select");

            sOptions.add("8000");
            sOptions.add("11025");
            sOptions.add("16000");
            sOptions.add("22050");
            sOptions.add("24000");
            sOptions.add("32000");
            sOptions.add("44100");
            sOptions.add("48000");

            audioSampleRateOptions = sOptions;

            List<String> sAutoOptions = new ArrayList<String>();
            sAutoOptions.add("Auto Select");

            audioSampleRateAutoOptions = sAutoOptions;

            if (LogConfig.enabled) {
                Log.e("ConvertMain", "you are in dialog method");

            }
            codecSpinner = (Spinner) findViewById(R.id.spinner4);

            bitrateSpinner = (Spinner) findViewById(R.id.spinner1);

            sampleRateSpinner = (Spinner) findViewById(R.id.spinner2);

            channelSpinner = (Spinner) findViewById(R.id.spinner3);

            ArrayAdapter<String> codecList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioCodecOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioCodecOptions
                            .get(position));

                    return mView;
                }

            };
            codecSpinner.setAdapter(codecList);
            // Each spinner opens on the current committed static value.
            codecSpinner.setSelection(codecList.getPosition(audioCodec));

            ArrayAdapter<String> bitrateList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioBitrateOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioBitrateOptions
                            .get(position));

                    return mView;
                }

            };
            bitrateSpinner.setAdapter(bitrateList);
            bitrateSpinner.setSelection(bitrateList
                    .getPosition(audioBitrate));

            ArrayAdapter<String> sampleRateList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioSampleRateOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioSampleRateOptions
                            .get(position));

                    return mView;
                }

            };
            sampleRateSpinner.setAdapter(sampleRateList);
            sampleRateSpinner.setSelection(sampleRateList
                    .getPosition(audioSampleRate));

            ArrayAdapter<String> channelList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioChannelOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioChannelOptions
                            .get(position));

                    return mView;
                }

            };
            channelList
                    .setDropDownViewResource(R.layout.spinner_item);
            channelSpinner.setAdapter(channelList);
            channelSpinner.setSelection(channelList
                    .getPosition(audioChannels));

            // The auto adapters are only attached when the checkbox is ticked.
            ArrayAdapter<String> codecAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioCodecAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioCodecAutoOptions
                            .get(position));

                    return mView;
                }

            };
            codecAutoList
                    .setDropDownViewResource(R.layout.spinner_item);
            ArrayAdapter<String> bitrateAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioBitrateAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioBitrateAutoOptions
                            .get(position));

                    return mView;
                }

            };
            ArrayAdapter<String> sampleRateAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioSampleRateAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioSampleRateAutoOptions
                            .get(position));

                    return mView;
                }

            };
            ArrayAdapter<String> channelAutoList = new ArrayAdapter<String>(
                    activityInstance,
                    R.layout.spinner_item,
                    audioChannelAutoOptions) {

                @Override
                public View getDropDownView(
                        int position,
                        View view,
                        ViewGroup parent) {
                    View mView = View
                            .inflate(
                                    activityInstance,
                                    R.layout.spinner_dropdown_item,
                                    null);

                    TextView title = (TextView) mView
                            .findViewById(R.id.spinner_item_textview);

                    title.setText(audioChannelAutoOptions
                            .get(position));

                    return mView;
                }

            };

            // Wired the same way as the video dialog's checkbox, with the audio *Custom fields
            // holding the manual choices.
            CheckBox check = (CheckBox) findViewById(R.id.checkAudio);
            final ArrayAdapter<String> codecListTemp = codecList;

            final ArrayAdapter<String> bitrateListTemp = bitrateList;

            final ArrayAdapter<String> sampleRateListTemp = sampleRateList;

            final ArrayAdapter<String> channelListTemp = channelList;

            final ArrayAdapter<String> codecAutoListTemp = codecAutoList;

            final ArrayAdapter<String> bitrateAutoListTemp = bitrateAutoList;

            final ArrayAdapter<String> sampleRateAutoListTemp = sampleRateAutoList;

            final ArrayAdapter<String> channelAutoListTemp = channelAutoList;

            // Checked: remember the manual choices and offer only "Auto Select";
            // unchecked: restore the full lists with the remembered choices.
            check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((CheckBox) v).isChecked()) {

                        // Saved before swapping, since the auto adapters only offer "Auto Select".
                        audioCodecCustom = codecSpinner.getSelectedItem()
                                .toString();
                        audioBitrateCustom = bitrateSpinner.getSelectedItem()
                                .toString();
                        audioSampleRateCustom = sampleRateSpinner
                                .getSelectedItem().toString();
                        audioChannelsCustom = channelSpinner.getSelectedItem()
                                .toString();

                        codecSpinner.setAdapter(codecAutoListTemp);
                        bitrateSpinner
                                .setAdapter(bitrateAutoListTemp);
                        sampleRateSpinner
                                .setAdapter(sampleRateAutoListTemp);
                        channelSpinner
                                .setAdapter(channelAutoListTemp);

                    } else {

                        // Each full list is restored with the remembered selection.
                        codecSpinner.setAdapter(codecListTemp);
                        codecSpinner.setSelection(codecListTemp
                                .getPosition(audioCodecCustom));

                        bitrateSpinner.setAdapter(bitrateListTemp);
                        bitrateSpinner.setSelection(bitrateListTemp
                                .getPosition(audioBitrateCustom));

                        sampleRateSpinner
                                .setAdapter(sampleRateListTemp);
                        sampleRateSpinner.setSelection(sampleRateListTemp
                                .getPosition(audioSampleRateCustom));

                        channelSpinner.setAdapter(channelListTemp);
                        channelSpinner.setSelection(channelListTemp
                                .getPosition(audioChannelsCustom));

                    }
                }
            });
            // Changes are read only on OK.
            codecSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            bitrateSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            sampleRateSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
            channelSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());

        }
    }

    /**
     * Shown only while convertMode is 0, i.e. before any settings dialog has been used. OK sets
     * convertMode to 10 and convertRequested and starts the conversion through activityInstance;
     * Cancel clears isDialogShown so the convert button can ask again; both dismiss.
     */
    public static class ConvertConfirmDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Context context;
        public Button okButton, cancelButton;

        public ConvertConfirmDialog(Context context) {
            super(context);
            if (LogConfig.enabled) {
                Log.e("FlipMain", "you are in constructor of default dialog");

            }
            this.context = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_default_convert);
            getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
            if (LogConfig.enabled) {
                Log.e("ConvertMAin", "you are in on create of default dialog");

            }

            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ok_button:

                    // With convertMode at 10, a later press of convert starts a conversion without
                    // asking.
                    activityInstance.convertMode = 10;

                    activityInstance.convertRequested = true;

                    activityInstance.startConversion();

                    break;
                case R.id.cancel_button:
                    // Without this reset, isDialogShown would block the convert button until the
                    // next onResume.
                    activityInstance.isDialogShown = false;
                    break;
            }

            dismiss();

        }
    }

    /**
     * Drives the playhead: scheduleUpdate queues one message unless one is already pending, and
     * handleMessage moves the playhead to the current position, then either reposts itself after
     * 50 ms or ends playback. As an inner class it reads the activity's player and bars directly.
     */
    public class PlaybackHandler extends Handler {

        /**
         * True from scheduleUpdate until the message is handled, so repeated calls in between add
         * no extra messages.
         */
        private boolean isUpdateScheduled = false;
        private Runnable updateRunnable = new UpdateRunnable();

        private void scheduleUpdate() {
            if (!isUpdateScheduled) {
                isUpdateScheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the next scheduleUpdate from UpdateRunnable can queue again.
            isUpdateScheduled = false;
            playheadBar.setSelectedMaxValue(videoView.getCurrentPosition());
            // Keeps ticking while the player runs and has not reached the selected end; e.g. with
            // an end of 9000, a position of 8950 ticks again while 9010 ends playback.
            if (videoView.isPlaying()
                    && videoView.getCurrentPosition() < trimRangeBar
                    .getSelectedMaxValue()) {
                playheadBar.setVisibility(View.VISIBLE);
                postDelayed(updateRunnable, 50);

            } else {
                // Playback passed the end of the range: pause, rewind to the trim start and reset
                // the playhead so the next play begins at the start of the selection.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.playnew);
                    videoView.seekTo(trimRangeBar.getSelectedMinValue());
                    playheadBar.setSelectedMinValue(trimRangeBar
                            .getSelectedMinValue());

                    playheadBar.setVisibility(View.INVISIBLE);
                }
                // Also covers the player stopping on its own, where only the button and playhead
                // are reset.
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playnew);
                    playheadBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Posted with a 50 ms delay; it goes through scheduleUpdate so the pending-message flag
         * applies to each tick.
         */
        class UpdateRunnable implements Runnable {
            @Override
            public void run() {
                scheduleUpdate();
            }
        }
    }

    class PlaybackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            togglePlayback();
        }
    }

    /**
     * Closes the screen without converting; onStop then resets the settings.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * convertMode is set to 10 before the dialog opens, so a later convert press skips
     * ConvertConfirmDialog even if this dialog is cancelled.
     */
    class FormatDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            settingType = 1;
            convertMode = 10;
            updateSettingVisibility();

            new ContainerFormatDialog(activityInstance).show();

        }
    }

    /**
     * Same as the format listener with settingType 2, showing the video panel and opening
     * VideoSettingsDialog.
     */
    class VideoDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            settingType = 2;
            convertMode = 10;
            updateSettingVisibility();

            new VideoSettingsDialog(activityInstance).show();

        }

    }

    /**
     * Same as the format listener with settingType 3, showing the audio panel and opening
     * AudioSettingsDialog.
     */
    class AudioDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            settingType = 3;
            convertMode = 10;
            updateSettingVisibility();

            new AudioSettingsDialog(activityInstance).show();

        }

    }

    /**
     * Checks facebookInterstitial first, when non-null and its b() passes, calling c(); then
     * interstitialManager's a(), calling b(). Only when neither passes does this method pause and
     * confirm-or-convert itself; the other two branches do neither here, and the same step appears
     * in the callbacks set in onCreate.
     */
    class ConvertClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (facebookInterstitial != null
                    && facebookInterstitial.b()) {

                facebookInterstitial.c();

            } else if (interstitialManager.a()) {

                interstitialManager.b();

            } else {

                try {
                    if (videoView.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.playnew);

                        videoView.pause();
                    }
                } catch (Exception e) {

                    if (LogConfig.enabled) {
                        Log.e("ConvertMain", "Catch of btnFlip");

                    }
                }

                // isDialogShown stays set after this step, so further taps do nothing until
                // onResume or the dialog's Cancel clears it.
                if (!isDialogShown) {
                    isDialogShown = true;

                    if (convertMode == 0) {

                        new ConvertConfirmDialog(activityInstance).show();
                    } else {

                        startConversion();
                    }
                }

                // After the convert step, a StartApp ad is also shown depending on
                // AdConfig.startAppId.
                if (!AdConfig.startAppId.equals("")) {
                    StartAppAd.showAd(Micromp_ActivityConvert.this);

                }
            }
        }
    }

    /**
     * Shows an indeterminate "Loading..." dialog with an empty title and stores it in
     * progressDialog for setupSeekBars or the error listener to dismiss.
     */
    class ProgressDialogRunnable implements Runnable {
        @Override
        public void run() {
            progressDialog = ProgressDialog.show(Micromp_ActivityConvert.this, "", "Loading...", true);

        }
    }


}

/*
 * Shows the video named by the "videouri" intent extra, lets the user pick a time range and a
 * compression level, and starts compression behind a progress screen. setupViews runs from
 * onCreate. It binds the views, opens a loading dialog and sets the video source. Once the player
 * is prepared, updateRange builds the range and playhead seek bars and dismisses that dialog. The
 * range lives in startPosition and endPosition, and the level lives in qualityLevel (6 low, 7
 * medium, 8 high, 9 custom size, 0 none); size estimates are refreshed when either changes.
 * Compress leads to startCompression, which passes level, path and range to VideoProcessor and
 * opens Micromp_progressShowActivity, while the dialogs reach this screen through the static
 * instance field.
 */
package com.dorsalia.videoeditor.videoutility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.AppPrefs;
import unnamed.FileDeleter;
import unnamed.PlayheadSeekBar;
import unnamed.RangeSeekBar;
import unnamed.VideoProcessor;

@SuppressLint("ResourceType")
public class Micromp_ActivityCompress extends Activity {

    public static int counter = 0;
    /**
     * Set at the end of onCreate, so it points at the most recently created screen; the static
     * dialogs and onStart act on the screen through it.
     */
    public static Micromp_ActivityCompress instance;
    /**
     * Copied from the "videouri" extra in setupViews and again in onResume; every size estimate,
     * the player source and the compression call read it.
     */
    public static String currentVideoPath;
    /**
     * Custom target size in MB, kept as text and static across screens; it stays "0" until
     * CustomSizeDialog accepts a value, and startCompression reopens that dialog while it is not
     * above zero.
     */
    static String customSizeMb = "0";
    static int sessionCounter = 0;
    public ProgressDialog progressDialog;
    /**
     * Both seek bars are rebuilt by every updateRange call and are null until the player first
     * prepares, which is why togglePlayback checks rangeSeekBar before using them.
     */
    RangeSeekBar<Integer> rangeSeekBar;
    PlayheadSeekBar<Integer> secondarySeekBar;
    AppPrefs compressor;
    RelativeLayout customBackLayout;
    RelativeLayout highBackLayout;
    RelativeLayout lowBackLayout;
    RelativeLayout mediumBackLayout;
    RelativeLayout backLayout;
    RelativeLayout compressLayout;
    RelativeLayout customLayout;
    RelativeLayout highLayout;
    RelativeLayout lowLayout;
    RelativeLayout mediumLayout;
    ViewGroup seekContainer;
    /**
     * Range end in milliseconds, paired with startPosition; set to the full duration on first
     * prepare, then by the range bar listener, and used to restore the selection when the player
     * prepares again.
     */
    int endPosition;
    /**
     * When true at onStart, onAdReturn runs and all notifications are cancelled; onStart clears it
     * either way.
     */
    public boolean pendingAdReturn = false;
    /**
     * Replaced in setupViews by the smaller screen side divided by 100, e.g. 1080 px gives 10.
     */
    int compressPercent = 4;
    int startPosition;
    /**
     * True from onCreate until the first onPause; onPrepared uses it to choose between taking the
     * whole video and restoring the saved range.
     */
    boolean firstPlayback = true;
    Intent progressIntent = null;
    public boolean resumed = true;
    TextView percentText;
    TextView sizeText;
    TextView formatText;
    TextView sizeValueText;
    TextView rightPointer;
    TextView midPointer;
    TextView leftPointer;
    public Button playButton;
    private VideoView videoView;
    private String videoUri;
    private Banner startAppBanner;
    public int duration;
    private Handler uiHandler = new Handler();
    private Handler mainHandler = new Handler();
    public boolean compressRequested = false;
    String tempValue = "";
    Boolean flag = false;
    private Handler progressHandler = new Handler();
    int unusedCounter = 0;
    /**
     * Blocks repeated Compress taps; CompressClickListener sets it, and onResume, the default
     * dialog's Cancel and the rejected custom-size paths in startCompression clear it.
     */
    boolean compressing = false;
    public int percent = 0;
    /**
     * 6, 7 and 8 are the low, medium and high buttons, 9 is the custom size and 0 means none
     * chosen; updateQualityButtons and the estimate code branch on these values.
     */
    public int qualityLevel = 0;
    private PlaybackHandler playbackHandler = new PlaybackHandler();


    /**
     * Splits milliseconds into hours, leftover minutes and leftover seconds, e.g. 3725000 ms gives
     * 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05".
     */
    public static String formatTime(int i) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(i), TimeUnit.MILLISECONDS.toMinutes(i) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(i)), TimeUnit.MILLISECONDS.toSeconds(i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(i)));
    }

    /**
     * Gives the view the ButtonTouchEffect press tint.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new ButtonTouchEffect());
    }

    /**
     * Tints the view's background while it is pressed and clears the tint on release or cancel,
     * using a different colour from ButtonTouchEffect.
     */
    public static void buttonEffectNew(View button) {
        button.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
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
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Empty hook that onStart calls when pendingAdReturn is set.
     */
    public void onAdReturn() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.micromp_activity_compress);
        compressing = false;
        firstPlayback = true;
        setupViews();
        setupTitleFont();
        instance = this;

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingAdReturn) {

            onAdReturn();
            // Cancels every notification this app has posted, not only ones raised by this screen.
            NotificationManager notificationManager = (NotificationManager) instance
                    .getSystemService(instance.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
        pendingAdReturn = false;

    }

    @Override
    public void onPause() {

        super.onPause();
        // After this, a later prepare restores the saved range instead of resetting to the whole
        // video.
        firstPlayback = false;

        // Any exception while pausing is only logged, so the rest of onPause still runs.
        try {
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.playnew);
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resumed = false;
        // 0 is View.VISIBLE; the playhead bar is hidden because playback has just been paused.
        if ((secondarySeekBar != null)
                && (secondarySeekBar.getVisibility() == 0)) {
            secondarySeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        resumed = true;
        // Clearing the flag lets Compress work again after returning from the progress screen.
        compressing = false;
        videoUri = getIntent().getStringExtra("videouri");
        currentVideoPath = videoUri;
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Resets percent before the activity is torn down.
        percent = 0;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Runs once from onCreate, and its order matters: views must be bound before showVideoInfo and
     * applyQuality write to them, and the loading dialog must exist before setupVideoPlayer, since
     * the prepared callback ends in updateRange, which dismisses it.
     */
    public void setupViews() {
        resumed = true;
        compressPercent = getSmallerScreenSize() / 100;
        percent = 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Banners load only when ads are enabled; the StartApp banner is the last fallback and is
        // hidden whenever another banner loads.
        if (AdConfig.adsEnabled) {
            final com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(
                    this, AdConfig.facebookBannerId,
                    com.facebook.ads.g.c);
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            bannerContainer.addView(facebookBanner);
            facebookBanner.a();
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
                // Facebook banner failed: fall back to an AdMob banner
                @Override
                public void onError(com.facebook.ads.Ad arg0,
                                    com.facebook.ads.AdError arg1) {
                    LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adView = new AdView(Micromp_ActivityCompress.this);
                    adView.setAdSize(bcj.a);
                    adView.setAdUnitId(AdConfig.admobBannerId);

                    bci adRequest = new bci.a().a();
                    adView.a(adRequest);
                    bannerContainer.addView(adView);
                    startAppBanner.hideBanner();
                    // Hides the StartApp banner from the no-argument callback and, from the
                    // callback receiving an error code, shows it when an app id is configured.
                    adView.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if (AdConfig.startAppId!="")
                            {
                                startAppBanner.showBanner();
                            }

                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.Ad arg0) {
                    startAppBanner.hideBanner();
                }

                @Override
                public void b(com.facebook.ads.Ad arg0) {
                }

                @Override
                public void c(com.facebook.ads.Ad arg0) {
                }
            });


        }

        // The extra is read here as well as in onResume because showVideoInfo and applyQuality
        // below need the path before onResume runs.
        videoUri = getIntent().getStringExtra("videouri");
        currentVideoPath = videoUri;
        compressor = AppPrefs.getInstance(this);
        videoView = ((VideoView) findViewById(R.id.addcutsvideoview));
        playButton = ((Button) findViewById(R.id.videoplaybtn));
        compressLayout = ((RelativeLayout) findViewById(R.id.CompressButton));
        backLayout = ((RelativeLayout) findViewById(R.id.backButton));
        lowLayout = ((RelativeLayout) findViewById(R.id.btnlow));
        mediumLayout = ((RelativeLayout) findViewById(R.id.btnmedium));
        highLayout = ((RelativeLayout) findViewById(R.id.btnhigh));
        customLayout = ((RelativeLayout) findViewById(R.id.btncustom));
        lowBackLayout = ((RelativeLayout) findViewById(R.id.back_low));
        mediumBackLayout = ((RelativeLayout) findViewById(R.id.back_medium));
        highBackLayout = ((RelativeLayout) findViewById(R.id.back_high));
        customBackLayout = ((RelativeLayout) findViewById(R.id.back_custom));
        formatText = ((TextView) findViewById(R.id.textformatValue));
        sizeValueText = ((TextView) findViewById(R.id.textsizeValue));
        percentText = ((TextView) findViewById(R.id.textCompressPercentage));
        sizeText = ((TextView) findViewById(R.id.textcompressSize));

        LinearLayout videoContainer = ((LinearLayout) findViewById(R.id.videoview));
        leftPointer = ((TextView) findViewById(R.id.left_pointer));
        midPointer = ((TextView) findViewById(R.id.mid_pointer));
        rightPointer = ((TextView) findViewById(R.id.right_pointer));
        Display display = getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();

        // The player area is square minus 100 dp in height, e.g. a 1080 px wide screen at density
        // 3 gets 1080 - 300 = 780 px.
        params.height = display.getWidth() - dpToPx(100);
        params.width = display.getWidth();

        videoContainer.setLayoutParams(params);

        showVideoInfo(currentVideoPath);

        // Medium is the starting level; startPosition and endPosition are still 0 here, so the
        // first estimate is for a 0-second clip until updateRange recomputes it after prepare.
        if (qualityLevel == 0) applyQuality(7);
        // onCreate is already on the UI thread, so the runnable runs at once and the dialog exists
        // before setupVideoPlayer registers the callback that dismisses it.
        runOnUiThread(new LoadingRunnable());
        setupVideoPlayer();

        videoContainer.setOnClickListener(new PlayClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        compressLayout.setOnClickListener(new CompressClickListener());
        lowLayout.setOnClickListener(new LowClickListener());
        mediumLayout.setOnClickListener(new MediumClickListener());
        highLayout.setOnClickListener(new HighClickListener());
        customLayout.setOnClickListener(new CustomSizeClickListener());
    }

    /**
     * Records the level, moves the highlight and recomputes the estimated output size and the
     * reduction percentage for the current range in whole seconds.
     */
    private void applyQuality(int quality) {
        qualityLevel = quality;
        updateQualityButtons();
        sizeText.setText("" + FileDeleter.estimateSize(currentVideoPath, getDurationSeconds(startPosition, endPosition), qualityLevel));
        percentText.setText("-" + FileDeleter.estimatePercent(currentVideoPath, getDurationSeconds(startPosition, endPosition), qualityLevel) + "%");
    }

    /**
     * Fills the source size and format labels; each value gets a leading space.
     */
    private void showVideoInfo(String result) {
        sizeValueText.setText(" " + FileDeleter.getSizeText(result));
        formatText.setText(" " + FileDeleter.getFormat(result));
    }

    /**
     * Whole seconds between two millisecond positions, truncated, e.g. (5500 - 0) / 1000 = 5.
     */
    public int getDurationSeconds(int a, int b) {
        return (b - a) / 1000;
    }

    /**
     * Sets the source and installs the prepare, error and play-button listeners; the seek bars are
     * only built later, inside onPrepared.
     */
    public void setupVideoPlayer() {

        videoView.setVideoURI(Uri.parse(currentVideoPath));

        videoView.setOnPreparedListener(new OnPreparedListener() {

            public void onPrepared(final MediaPlayer args) {

                // First prepare selects the whole video; a later one rebuilds the bars from the
                // saved range and parks the player at its start.
                if (firstPlayback) {
                    startPosition = 0;
                    endPosition = args.getDuration();
                    duration = args.getDuration();
                    updateRange(0, duration);

                    // Start followed by pause leaves the player paused, and the seek then
                    // positions it 300 ms in.
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(300);
                } else {
                    updateRange(startPosition, endPosition);
                    videoView.start();
                    videoView.pause();
                    videoView.seekTo(startPosition);
                }
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {

            public boolean onError(MediaPlayer args0, int args1, int args2) {

                // Closes the loading dialog, since updateRange, which normally dismisses it, is
                // not reached after an error.
                progressDialog.dismiss();
                // Returning false leaves the error unhandled here, so the player's default error
                // handling still runs.
                return false;
            }
        });

        playButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                togglePlayback();
            }
        });
    }

    /**
     * Pausing rewinds to the selection start; playing also starts from the selection start and
     * starts the playhead loop in PlaybackHandler.
     */
    private void togglePlayback() {
        if (rangeSeekBar == null) return;
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(rangeSeekBar.getSelectedMinValue());
            playButton.setBackgroundResource(R.drawable.playnew);
            secondarySeekBar.setVisibility(View.INVISIBLE);
        } else {
            videoView.seekTo(rangeSeekBar.getSelectedMinValue());
            videoView.start();
            // Moves the playhead to where playback begins, before the first polling message
            // arrives.
            secondarySeekBar.setSelectedMaxValue(Integer.valueOf(videoView.getCurrentPosition()));
            playbackHandler.schedulePlayback();
            playButton.setBackgroundResource(R.drawable.pausebtn);
            secondarySeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the three time labels and, unless the custom size is active, the estimates; then
     * replaces both seek bars, selecting startPos to maxPos, and closes the loading dialog.
     */
    public void updateRange(int startPos, int maxPos) {
        leftPointer.setText("" + formatTime(startPos));
        rightPointer.setText("" + formatTime(maxPos));
        midPointer.setText("" + formatTime(maxPos - startPos));
        // With the custom size (9) the labels show the typed size, so range changes leave them
        // alone.
        if (qualityLevel != 9) {
            sizeText.setText("" + FileDeleter.estimateSize(currentVideoPath, getDurationSeconds(startPos, maxPos), qualityLevel));
            percentText.setText("-" + FileDeleter.estimatePercent(currentVideoPath, getDurationSeconds(startPos, maxPos), qualityLevel) + "%");
        }
        // Views from the previous call are removed so the container never holds two sets of bars.
        if (seekContainer != null) {
            seekContainer.removeAllViews();
            seekContainer = null;
            rangeSeekBar = null;
            secondarySeekBar = null;
        }
        seekContainer = (ViewGroup) findViewById(R.id.seekLayout);
        // Both bars span 0 to the duration field rather than maxPos, so the whole video stays on
        // the bar while only the selection narrows.
        rangeSeekBar = new RangeSeekBar<Integer>(0, duration,
                Micromp_ActivityCompress.this);
        secondarySeekBar = new PlayheadSeekBar<Integer>(0, duration,
                Micromp_ActivityCompress.this);
        // Each drag pauses playback, enforces the minimum length, updates labels and estimates,
        // mirrors the selection onto the playhead bar and saves it as the new range.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean isMin) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.playnew);
                }

                // keep the selected range at least one second long
                if (endPosition == maxValue) {
                    // The max thumb is unchanged, so the min thumb moved; e.g. max 10000 with min
                    // dragged to 9500 sets min to 9000.
                    if ((maxValue - minValue) <= 1000)
                        minValue = maxValue - 1000;
                    videoView.seekTo(minValue);
                } else if (startPosition == minValue) {
                    // The min thumb is unchanged, so the max thumb moved; e.g. min 2000 with max
                    // dragged to 2600 sets max to 3000.
                    if ((maxValue - minValue) <= 1000)
                        maxValue = minValue + 1000;
                    videoView.seekTo(minValue);
                }
                // Writes the possibly clamped values back so the thumbs show the enforced range.
                rangeSeekBar.setSelectedMaxValue(maxValue);
                rangeSeekBar.setSelectedMinValue(minValue);
                leftPointer.setText(formatTime(minValue));
                rightPointer.setText(formatTime(maxValue));
                midPointer.setText(formatTime(maxValue - minValue));
                if (qualityLevel != 9) {
                    sizeText.setText("" + FileDeleter.estimateSize(currentVideoPath, getDurationSeconds(minValue, maxValue), qualityLevel));
                    percentText.setText("-" + FileDeleter.estimatePercent(currentVideoPath, getDurationSeconds(minValue, maxValue), qualityLevel) + "%");
                }
                secondarySeekBar.setSelectedMinValue(minValue);
                secondarySeekBar.setSelectedMaxValue(maxValue);
                // The saved range is what the next drag compares against to tell which thumb
                // moved, and what startCompression uses.
                startPosition = minValue;
                endPosition = maxValue;
            }
        });
        seekContainer.addView(rangeSeekBar);
        seekContainer.addView(secondarySeekBar);
        rangeSeekBar.setSelectedMinValue(startPos);
        rangeSeekBar.setSelectedMaxValue(maxPos);
        secondarySeekBar.setSelectedMinValue(startPos);
        secondarySeekBar.setSelectedMaxValue(maxPos);
        // The playhead bar is display only; PlaybackHandler moves it.
        secondarySeekBar.setEnabled(false);
        secondarySeekBar.setVisibility(View.INVISIBLE);
        // Ends the loading dialog opened from setupViews.
        progressDialog.dismiss();

    }

    /**
     * Returns the shorter side of the default display in pixels, whatever the orientation.
     */
    private int getSmallerScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        if (screenWidth > screenHeight) {
            return screenHeight;
        }
        return screenWidth;
    }

    /**
     * Rounds to the nearest pixel, e.g. 100 dp at density 1.5 is 150 + 0.5, giving 150.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // true when the requested size is larger than the limit derived from the source file size
    public boolean isOverSizeLimit(long parseLong, int duration) {
        // Long.parseLong throws NumberFormatException for non-numeric text; inside
        // CustomSizeDialog's try block that ends in the "Invalid Value" hint.
        long curBitrate = Long.parseLong(FileDeleter.getBitrate(currentVideoPath)) / 1024L;
        // This is the source bitrate in kbit/s times the clip seconds, divided by 8192, so the
        // clip's size in MB at the source bitrate. Example: 20971520 bit/s is 20480 kbit/s, and
        // over 40 s that gives 40 * 20480 / 8192 = 100. A request of 100 MB passes and 101 is
        // over the limit.
        long newBitrate = duration * curBitrate / 8192L;
        // A request equal to the limit passes; only a strictly larger one is reported.
        if (parseLong > newBitrate)
            return true;
        return false;
    }

    /**
     * Shows just the highlight for the current level and hides the other three; level 0 hides all
     * four, and any other value leaves them unchanged.
     */
    public void updateQualityButtons() {
        if (qualityLevel == 6) {
            lowBackLayout.setVisibility(View.VISIBLE);
            mediumBackLayout.setVisibility(View.GONE);
            highBackLayout.setVisibility(View.GONE);
            customBackLayout.setVisibility(View.GONE);
        }
        if (qualityLevel == 7) {
            lowBackLayout.setVisibility(View.GONE);
            mediumBackLayout.setVisibility(View.VISIBLE);
            highBackLayout.setVisibility(View.GONE);
            customBackLayout.setVisibility(View.GONE);
        }
        if (qualityLevel == 8) {
            lowBackLayout.setVisibility(View.GONE);
            mediumBackLayout.setVisibility(View.GONE);
            highBackLayout.setVisibility(View.VISIBLE);
            customBackLayout.setVisibility(View.GONE);
        }
        if (qualityLevel == 9) {
            lowBackLayout.setVisibility(View.GONE);
            mediumBackLayout.setVisibility(View.GONE);
            highBackLayout.setVisibility(View.GONE);
            customBackLayout.setVisibility(View.VISIBLE);
        }
        if (qualityLevel == 0) {
            lowBackLayout.setVisibility(View.GONE);
            mediumBackLayout.setVisibility(View.GONE);
            highBackLayout.setVisibility(View.GONE);
            customBackLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Set only on the custom-size path of startCompression; static, so it can be read without a
     * reference to this screen.
     */
    public static long targetBytes;
    /**
     * Custom size needs a positive typed size that isn't over the limit, or compressing is cleared
     * and a dialog is shown; valid input and preset levels start VideoProcessor on the current
     * range and open the progress screen.
     */
    void startCompression() {
        compressor.setValue(1);
        if (qualityLevel == 9) {
            // customSizeMb only changes in CustomSizeDialog after it parsed the text as an int.
            long parseLong = Long.parseLong(customSizeMb);
            if (parseLong <= 0) {
                compressing = false;
                new CustomSizeDialog(instance).show();
                return;
            }
            int duration = getDurationSeconds(startPosition, endPosition);
            // target bitrate from the requested size in MB and the clip length
            targetBytes = 8192 * parseLong / duration;
            // Worked through: 100 MB over 40 s gives 8192 * 100 / 40 = 20480, minus 128 gives
            // 20352, times 1024 gives 20840448; the division truncates.
            targetBytes -= 128;
            targetBytes *= 1024;
            if (isOverSizeLimit(parseLong, duration)) {
                compressing = false;
                GotItDialog got = new GotItDialog(instance);
                got.show();
            } else {
                // The static flag is raised before the work starts, on both paths.
                VideoProcessor.processing = true;
                new VideoProcessor().startFfmpeg(this, qualityLevel, currentVideoPath, startPosition, endPosition);
                Intent intent = new Intent(this, Micromp_progressShowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both paths pass the same "flag" extra to the progress screen;
                // FLAG_ACTIVITY_NEW_TASK is added to the intent each time.
                intent.putExtra("flag", "Conandcom");
                startActivity(intent);
            }
        } else {
            VideoProcessor.processing = true;
            new VideoProcessor().startFfmpeg(this, qualityLevel, currentVideoPath, startPosition, endPosition);
            progressIntent = new Intent(this, Micromp_progressShowActivity.class);
            progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            progressIntent.putExtra("flag", "Conandcom");
            startActivity(progressIntent);
        }
    }

    /**
     * Loads the bold font from assets and upper-cases the title text in place.
     */
    public void setupTitleFont() {
        TextView tv = (TextView) findViewById(R.id.centerText);
        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        tv.setTypeface(t);
        tv.setText(tv.getText().toString().toUpperCase());
    }

    /**
     * Tints the view's background on press and clears it on release or cancel; it returns false,
     * so click listeners still fire.
     */
    static class ButtonTouchEffect implements OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getBackground().setColorFilter(0xFF177CB0, PorterDuff.Mode.SRC_ATOP);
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
     * Shown by Compress when no level is selected: OK chooses medium and starts compressing, and
     * Cancel clears compressing. Being static, it reaches the screen only through instance.
     */
    public static class DefaultCompressDialog extends Dialog
            implements
            View.OnClickListener {

        public Context dialogContext;
        public Button okButton, cancelButton;

        public DefaultCompressDialog(Context context) {
            super(context);
            this.dialogContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_default_compress);
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // Outside touches don't close the dialog, so the choice normally goes through onClick.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok_button:
                    instance.qualityLevel = 7;
                    instance.compressRequested = true;
                    instance.startCompression();
                    break;
                case R.id.cancel_button:
                    instance.compressing = false;
                    break;
                default:
                    break;
            }
            // Every click, whichever button, closes the dialog afterwards.
            dismiss();
        }

    }

    /**
     * Shown when the requested custom size is over the limit from isOverSizeLimit; any click only
     * closes it.
     */
    public static class GotItDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Context dialogContext;
        public Button gotItButton;

        public GotItDialog(Context context) {
            super(context);
            this.dialogContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_gotit);
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            gotItButton = (Button) findViewById(R.id.gotit);
            gotItButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gotit:
                    break;
                default:
                    break;
            }
            dismiss();

        }

    }

    /**
     * Non-static because it reads the screen's range and labels directly; it checks the typed size
     * and, if accepted, stores it and shows its size and percentage.
     */
    public class CustomSizeDialog extends Dialog
            implements
            android.view.View.OnClickListener {

        public Context dialogContext;
        public Button okButton, cancelButton;

        public CustomSizeDialog(Context context) {
            super(context);
            this.dialogContext = context;
        }

        @SuppressLint("ResourceType")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_custom);
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            okButton = (Button) findViewById(R.id.ok_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            EditText editText = (EditText) findViewById(R.id.editTextDialogUserInput);
            switch (v.getId()) {
                case R.id.ok_button:
                    try {
                        // Empty input just closes the dialog, keeping level 9 and the previous
                        // customSizeMb.
                        if (editText.getText().toString().isEmpty()) dismiss();
                        else if (Integer.valueOf(editText.getText().toString()) == 0) {
                            editText.setText(null);
                            editText.setHint("Invalid Value");
                        } else if (isOverSizeLimit(Long.parseLong(editText.getText().toString()), getDurationSeconds(startPosition, endPosition))) {
                            GotItDialog got = new GotItDialog(instance);
                            got.show();
                        } else {
                            // The accepted text is stored for startCompression, which parses it
                            // again.
                            customSizeMb = editText.getText().toString();
                            sizeText.setText(customSizeMb + " MB");
                            percentText.setText("-" + FileDeleter.customPercent(currentVideoPath, Integer.parseInt(customSizeMb)) + "%");
                            dismiss();
                        }
                    } catch (NumberFormatException e1) {
                        editText.setText(null);
                        editText.setHint("Invalid Value");
                    }
                    break;
                case R.id.cancel_button:
                    // Cancel drops the custom choice and returns to medium with fresh estimates.
                    applyQuality(7);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }

    }

    /**
     * Polls playback while the preview plays: it moves the playhead every 50 ms and, once the
     * selected end is reached, pauses and rewinds to the selection start.
     */
    public class PlaybackHandler extends Handler {
        private boolean scheduled = false;
        private Runnable updateTask = new UpdateRunnable();

        /**
         * scheduled stays true from sending until handleMessage runs, so repeated calls in that
         * window queue only one message.
         */
        private void schedulePlayback() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first, so the delayed UpdateRunnable can queue the next message.
            scheduled = false;
            secondarySeekBar.setSelectedMaxValue(Integer.valueOf(videoView.getCurrentPosition()));
            // Keeps polling while playing and still before the selected end.
            if ((videoView.isPlaying())
                    && ((videoView.getCurrentPosition() < rangeSeekBar.getSelectedMaxValue()))) {
                secondarySeekBar.setVisibility(View.VISIBLE);
                postDelayed(updateTask, 50L);
                return;
            }
            // Playing but at or past the selected end: stop and rewind to the range start.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.playnew);
                videoView.seekTo(rangeSeekBar.getSelectedMinValue());
                secondarySeekBar.setSelectedMinValue(rangeSeekBar
                        .getSelectedMinValue());
                secondarySeekBar.setVisibility(View.INVISIBLE);
            }
            // Playback stopped some other way, e.g. by the user; reset the button and hide the
            // playhead.
            if (!videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.playnew);
                secondarySeekBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Runs 50 ms after a message and queues the next one through schedulePlayback, which keeps
         * the loop going.
         */
        class UpdateRunnable implements Runnable {
            UpdateRunnable() {
            }

            public void run() {
                schedulePlayback();

            }
        }
    }
    /**
     * Sets level 9 before the dialog opens, so range changes stop overwriting the estimate labels.
     */
    class CustomSizeClickListener implements OnClickListener {
        public void onClick(View v) {
            qualityLevel = 9;
            updateQualityButtons();
            CustomSizeDialog customSize = new CustomSizeDialog(
                    instance);
            customSize.show();
        }
    }

    class HighClickListener implements OnClickListener {
        public void onClick(View v) {
            applyQuality(8);
        }
    }

    class MediumClickListener implements OnClickListener {
        public void onClick(View v) {
            applyQuality(7);
        }
    }

    class LowClickListener implements OnClickListener {
        public void onClick(View v) {
            applyQuality(6);
        }
    }

    /**
     * Pauses any preview, then acts only when no compression has started; level 0 asks through
     * DefaultCompressDialog, and any other level compresses at once.
     */
    class CompressClickListener implements OnClickListener {
        public void onClick(View v) {
            try {
                if (videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playnew);
                    videoView.pause();
                }
            } catch (Exception e) {
            }
            if (!compressing) {
                compressing = true;
                if (qualityLevel == 0)
                    new DefaultCompressDialog(instance).show();
                else startCompression();
            }
        }
    }

    class BackClickListener implements OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    class PlayClickListener implements OnClickListener {
        public void onClick(View v) {
            togglePlayback();
        }
    }

    /**
     * Indeterminate loading dialog, closed by updateRange after prepare or by the player's error
     * listener.
     */
    class LoadingRunnable implements Runnable {
        public void run() {
            progressDialog = ProgressDialog.show(
                    Micromp_ActivityCompress.this, "", "Loading...", true);
        }
    }
}

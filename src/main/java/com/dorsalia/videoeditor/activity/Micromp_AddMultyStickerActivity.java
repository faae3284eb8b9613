/*
 * Runs a screen where the user picks animated stickers from a thumbnail list, drags them over a
 * square video preview and gives each one a start and end time on a range slider. Editing happens
 * on a working list copied from EffectItemList.items in onCreate. Choosing a sticker copies its
 * PNG frames from the app assets to Micromp_BgOverlayActivity.overlayBaseDir when they are not
 * there yet, decodes them on a worker thread, and then adds or replaces a list entry on the UI
 * thread. The open sticker sits alone in gifLayout as an editable view, while the other stickers
 * are rebuilt as plain views in gifLayoutMulti and shown only when the range start falls inside
 * their own time span. selectedIndex links these paths: a value equal to the list size means a new
 * sticker, and a smaller value names the entry being edited.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdSettings;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.BaseStickerView;
import unnamed.EditableStickerView;
import unnamed.OverlayRangeSlider;
import unnamed.RangeSlider;
import unnamed.EffectItemList;
import unnamed.StickerView;

/**
 * Places up to five animated stickers over a video in a square preview, each with its own time
 * range. Work reaches EffectItemList.items only through the done button.
 */
public class Micromp_AddMultyStickerActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it points at this screen only while the screen
     * exists.
     */
    public static Micromp_AddMultyStickerActivity activeInstance;
    /**
     * sharedEndMs and sharedStartMs are set together with rangeEndMs and rangeStartMs wherever a
     * range is restored or changed, and sharedEndMs also takes the full duration once the video is
     * prepared.
     */
    static long sharedEndMs = 0L;
    static long sharedStartMs = 0L;
    public static int sharedCounter = 0;
    Button stkr3SixteenButton;
    Button bdayBButton;
    Button bdayCButton;
    Button birdButton;
    Button ghostButton;
    Button giraffeDanceButton;
    Button helloButton;
    Button stayStrongButton;
    Button thankYouButton;
    Button turtleButton;
    Button twityButton;
    RelativeLayout gifLayout;
    RelativeLayout gifLayoutMulti;
    int screenHeight;
    int screenWidth;
    RelativeLayout bottomRightView;
    ScrollView stickerScroll;
    ImageView overlayImage;
    LinearLayout turtleLayout;
    LinearLayout twityLayout;
    /**
     * rangeEndMs and rangeStartMs hold the current time range in milliseconds for the open
     * sticker; updateSticker copies them into the selected entry.
     */
    int rangeEndMs;
    int rangeStartMs;
    Uri videoUri;
    RangeSlider<Integer> rangeSlider;
    OverlayRangeSlider<Integer> overlaySlider;
    /**
     * Index into stickerList of the sticker being edited; a value equal to stickerList.size()
     * means the next chosen sticker is appended instead of replacing an entry.
     */
    int selectedIndex;
    Button trimButton;
    TextView rightPointer;
    TextView midPointer;
    TextView leftPointer;
    RelativeLayout topLeftView;
    int videoHeight;
    SeekBar seekBar;
    RelativeLayout formLayout;
    int videoWidth;
    Button playButton;
    String videoPath;
    EditableStickerView editableSticker;
    ViewGroup seekLayout;
    LinearLayout dancingLayout;
    LinearLayout amazingLayout;
    LinearLayout awesomeLayout;
    LinearLayout beHappyLayout;
    LinearLayout boysLayout;
    LinearLayout dollLayout;
    LinearLayout femaleCapLayout;
    LinearLayout friendsForeverALayout;
    LinearLayout gogleLayout;
    LinearLayout heyLayout;
    LinearLayout hurrayLayout;
    LinearLayout looveLayout;
    LinearLayout summerALayout;
    LinearLayout summerTreeLayout;
    LinearLayout tomatoLayout;
    LinearLayout sixteenLayout;
    LinearLayout bdayBLayout;
    LinearLayout bdayCLayout;
    LinearLayout birdLayout;
    LinearLayout ghostLayout;
    LinearLayout giraffeDanceLayout;
    LinearLayout helloLayout;
    LinearLayout stayStrongLayout;
    LinearLayout thankYouLayout;
    private Banner startAppBannerView;
    public int videoDurationMs;
    ImageButton backButton;
    /**
     * Filled by loadStickerFrames on its worker thread and handed to an entry on the UI thread;
     * each load builds a new list, so every entry keeps the list it was given.
     */
    List<BitmapDrawable> frameDrawables;
    Button dancingButton;
    Button addStickerButton;
    Button amazingButton;
    Button awesomeButton;
    Button beHappyButton;
    Button boysButton;
    Button dollButton;
    Button femaleCapButton;
    Button friendsForeverAButton;
    Button gogleButton;
    Button heyButton;
    Button hurrayButton;
    Button looveButton;
    Button summerAButton;
    Button summerTreeButton;
    Button tomatoButton;
    private int requestCode = 1111;
    boolean initialized = false;
    /**
     * Per-frame delay that is passed on with the frames; the thumbnail click handlers set it.
     */
    int frameDelay = 0;
    /**
     * Stride used when decoding frames, chosen from the frame count in loadStickerFrames and
     * stored in the entry together with the frames.
     */
    int frameStep = 1;
    int spareIndex = 0;
    String effectName = "none";
    String overlayName = "none";
    String stickerName = "stkr_turtle";
    /**
     * Holds the index of the last frame, not the number of frames: loadStickerFrames reads frames
     * 0 through this value inclusive, so 4 means five files.
     */
    int frameCount = 0;
    int spareTotal = 0;
    String currentFramePath = null;
    /**
     * One slot per placed sticker for the plain layer; the five slots match the five-sticker limit
     * checked in AddStickerClickListener.
     */
    StickerView[] stickerViews = new StickerView[5];
    private VideoView videoView = null;
    int spareCounter = 0;
    /**
     * Shared by selectSticker, extractAndLoadSticker and loadStickerFrames; dismissing it fires a
     * listener that sets selectionEnabled back to true.
     */
    ProgressDialog progressDialog = null;
    /**
     * False while frames load, so thumbnail clicks are ignored until the progress dialog is
     * dismissed.
     */
    boolean selectionEnabled = true;
    /**
     * The value 1, together with a selectedIndex that names an existing entry, makes
     * setupRangeBars restore that sticker's stored range.
     */
    int editMode = 0;
    /**
     * Working list of entries that are edited here; it reaches EffectItemList.items only through
     * DoneClickListener.
     */
    public List<EffectItemList> stickerList = new ArrayList<>();
    private ProgressHandler progressHandler = new ProgressHandler();

    /**
     * Builds the screen in a fixed order: ad banner, working copies, views, intent extras, the
     * square preview, the overlay, the video and the listeners. The copies must exist before
     * setupVideoView and refreshStickerViews, because both read stickerList. initialized is set
     * before setupVideoView, so the prepared callback takes its full-duration branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_sampleplayersticker);
        activeInstance = this;
        selectionEnabled = true;
        setupTitle();
        // The whole banner block runs only when AdSettings.bannerAdsEnabled is set; otherwise no
        // ad views are added to banner_container.
        if (AdSettings.bannerAdsEnabled) {
            com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(this, AdSettings.facebookBannerId,
                    com.facebook.ads.g.c);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(facebookBanner);
            facebookBanner.a();
            startAppBannerView = (Banner) findViewById(R.id.startAppBanner);
            // In the listener below, onError builds a fallback banner in the same container,
            // callback a hides startAppBannerView, and callbacks b and c do nothing.
            facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    LinearLayout container = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adView = new AdView(Micromp_AddMultyStickerActivity.this);
                    adView.setAdSize(bcj.a);
                    adView.setAdUnitId(AdSettings.admobBannerId);
                    adView.a(new bci.a().a());
                    container.addView(adView);
                    // startAppBannerView is hidden as soon as the fallback is added; the
                    // fallback's a(int) callback below can show it again.
                    startAppBannerView.hideBanner();
                    adView.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBannerView.hideBanner();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if (!"".equals(AdSettings.startAppId)) {
                                startAppBannerView.showBanner();
                            }
                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.Ad ad) {
                    startAppBannerView.hideBanner();
                }

                @Override
                public void b(com.facebook.ads.Ad ad) {}

                @Override
                public void c(com.facebook.ads.Ad ad) {}
            });
        }
        // Starts from copies of the stickers committed by the last Done, so edits reach
        // EffectItemList.items only through Done.
        if (EffectItemList.items.size() > 0) {
            stickerList.clear();
            for (int i = 0; i < EffectItemList.items.size(); i++) {
                stickerList.add(EffectItemList.items.get(i).copy());
            }
        }
        topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
        bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);
        initialized = true;
        gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
        gifLayoutMulti = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
        stickerScroll = (ScrollView) findViewById(R.id.horizontalscrollView);
        addStickerButton = (Button) findViewById(R.id.btnaddSticker);
        // With no stickerNo extra, the default is the list size, which opens the screen in add
        // mode.
        selectedIndex = getIntent().getIntExtra("stickerNo", stickerList.size());
        editMode = getIntent().getIntExtra("stickerEditVal", 0);
        // The overlayName extra must be present, because it is dereferenced below; the value
        // "none" means no overlay image.
        overlayName = getIntent().getStringExtra("overlayName");
        effectName = getIntent().getStringExtra("EffectName");
        // vidH and vidW default to 0 and are used only to size the overlay image when an overlay
        // is named.
        videoHeight = getIntent().getIntExtra("vidH", 0);
        videoWidth = getIntent().getIntExtra("vidW", 0);
        // Placeholder editable view; editSticker and AddStickerClickListener replace it, and
        // selectSticker adds the current one to gifLayout.
        editableSticker = new EditableStickerView(this);
        editableSticker.setImageResource(R.drawable.addsticker);
        overlayImage = (ImageView) findViewById(R.id.imOverlay);
        initStickerButtons();
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        formLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        videoView = (VideoView) findViewById(R.id.video_view);
        trimButton = (Button) findViewById(R.id.trim_button);
        backButton = (ImageButton) findViewById(R.id.backButton);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        // The same string is parsed into videoUri and stored in every entry that addSticker
        // creates.
        videoPath = getIntent().getStringExtra("videouri");
        // screenWidth becomes the side of the square preview, and every offset in updateSticker,
        // addSticker and resizeSideViews is computed against it.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rout);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Forces the preview container to a square of screenWidth by screenWidth, so a portrait
        // video leaves bars to the left and right and a landscape video leaves bars above and
        // below.
        rootParams.height = screenWidth;
        rootParams.width = screenWidth;
        rootLayout.setLayoutParams(rootParams);
        if (overlayName.equalsIgnoreCase("none")) {
            overlayImage.setImageDrawable(null);
        } else {
            // Only the first frame of the overlay folder is shown: an overlay named x loads
            // overlayBaseDir followed by x/img0000.png.
            String overlayPath = Micromp_BgOverlayActivity.overlayBaseDir + overlayName + "/img0000.png";
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
            // The overlay takes the size from the intent here; togglePlayback later resizes it to
            // the VideoView's laid-out size.
            overlayParams.height = videoHeight;
            overlayParams.width = videoWidth;
            overlayImage.setLayoutParams(overlayParams);
            overlayImage.setImageDrawable(new BitmapDrawable(getResources(), overlayPath));
        }
        videoUri = Uri.parse(videoPath);
        // setupVideoView only loads the video and registers listeners; the sliders are built later
        // in VideoPreparedListener, once the duration is known.
        setupVideoView();
        // Draws the committed copies as plain views; rangeStartMs is still 0 at this point, so
        // only stickers whose start time is at most 0 are visible at first.
        refreshStickerViews();
        // The screen starts idle, with no editable sticker, the add button shown and the thumbnail
        // list hidden.
        gifLayout.removeAllViews();
        addStickerButton.setVisibility(View.VISIBLE);
        stickerScroll.setVisibility(View.GONE);
        updateGifLayoutVisibility();
        // The back button goes through the discard check, while the trim button acts as Done and
        // commits the working list.
        backButton.setOnClickListener(new BackClickListener());
        trimButton.setOnClickListener(new DoneClickListener());
        gifLayout.setOnClickListener(new StickerAreaClickListener());
        addStickerButton.setOnClickListener(new AddStickerClickListener());
    }

    /**
     * Loads videoUri into the VideoView; the sliders and the parked first frame come from
     * VideoPreparedListener once the player is ready.
     */
    public void setupVideoView() {
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new VideoErrorListener());
    }

    /**
     * Rebuilds both sliders over 0 to videoDurationMs, so it must run after videoDurationMs is
     * set. startMs and endMs only set the three labels; for example, 0 and 65000 give 00:00:00,
     * 00:01:05 and 00:01:05. The slider thumbs move only when the edit branch restores a stored
     * range.
     */
    public void setupRangeBars(int startMs, int endMs) {
        leftPointer.setText("" + formatTime(startMs));
        rightPointer.setText("" + formatTime(endMs));
        midPointer.setText("" + formatTime(endMs - startMs));
        // The old sliders are removed first, so repeated calls do not stack views in seekLayout.
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSlider = null;
            overlaySlider = null;
        }
        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);
        // Only rangeSlider gets a listener; overlaySlider is set from code to the same values
        // wherever rangeSlider is set.
        rangeSlider = new RangeSlider<>(0, videoDurationMs, this);
        overlaySlider = new OverlayRangeSlider<>(0, videoDurationMs, this);
        rangeSlider.setOnRangeSeekBarChangeListener(new RangeChangeListener());
        // When editing an existing sticker, restore its time range
        if (editMode == 1 && selectedIndex != stickerList.size()) {
            rangeStartMs = (int) stickerList.get(selectedIndex).getStartTime();
            rangeEndMs = (int) stickerList.get(selectedIndex).getEndTime();
            rangeSlider.setSelectedMaxValue(rangeEndMs);
            rangeSlider.setSelectedMinValue(rangeStartMs);
            leftPointer.setText(formatTime(rangeStartMs));
            rightPointer.setText(formatTime(rangeEndMs));
            midPointer.setText(formatTime(rangeEndMs - rangeStartMs));
            overlaySlider.setSelectedMinValue(rangeStartMs);
            overlaySlider.setSelectedMaxValue(rangeEndMs);
            sharedStartMs = rangeStartMs;
            sharedEndMs = rangeEndMs;
        }
        // overlaySlider is added before rangeSlider, so rangeSlider is drawn above it and gets
        // touches first where the two overlap.
        seekLayout.addView(overlaySlider);
        seekLayout.addView(rangeSlider);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * stopPlayback releases the player, unlike pause alone, when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    /**
     * Sizes the overlay image to the VideoView's laid-out size, then switches between playing and
     * paused, keeping the play button icon in step with the state.
     */
    private void togglePlayback() {
        RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
        overlayParams.height = videoView.getHeight();
        overlayParams.width = videoView.getWidth();
        overlayImage.setLayoutParams(overlayParams);
        overlayImage.setVisibility(View.VISIBLE);
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.video_play);
        } else {
            // Resuming seeks to the seek bar's position first, so playback continues from where
            // the progress ticker last moved the bar.
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            // startUpdates does nothing if a tick message is already queued.
            progressHandler.startUpdates();
            playButton.setBackgroundResource(R.drawable.video_pause);
        }
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute, each
     * padded to two digits. For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 -
     * 3720 = 5 seconds, so the result is 01:02:05. Leftover milliseconds are dropped, and hours do
     * not wrap.
     */
    public static String formatTime(int timeMs) {
        return String.format("%02d:%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toHours(timeMs)),
                Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeMs)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMs))),
                Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeMs)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs))));
    }

    /**
     * Attaches a press tint to any view that has a background drawable.
     */
    public static void buttonEffect(View view) {
        view.setOnTouchListener(new ButtonTouchEffect());
    }

    /**
     * Finds each thumbnail layout and button and wires the buttons. Every handler works the same
     * way: it ignores the click while selectionEnabled is false, stores the name, last frame index
     * and delay in fields, highlights its own layout, and calls selectSticker with alreadyLoaded
     * false. Each frameCount must be below the number of files in that sticker's folder, or
     * loading ends with the unable-to-load toast.
     */
    public void initStickerButtons() {
        turtleLayout = (LinearLayout) findViewById(R.id.ll_stkr_turtle);
        bdayBLayout = (LinearLayout) findViewById(R.id.ll_stkr_bdayb);
        bdayCLayout = (LinearLayout) findViewById(R.id.ll_stkr_bdayc);
        birdLayout = (LinearLayout) findViewById(R.id.ll_stkr_bird);
        dancingLayout = (LinearLayout) findViewById(R.id.ll_stkr_dancing);
        ghostLayout = (LinearLayout) findViewById(R.id.ll_stkr_ghost);
        giraffeDanceLayout = (LinearLayout) findViewById(R.id.ll_stkr_giraffdance);
        helloLayout = (LinearLayout) findViewById(R.id.ll_stkr_hello);
        stayStrongLayout = (LinearLayout) findViewById(R.id.ll_stkr_staystrong);
        thankYouLayout = (LinearLayout) findViewById(R.id.ll_stkr_thankyou);
        twityLayout = (LinearLayout) findViewById(R.id.ll_stkr_twity);
        amazingLayout = (LinearLayout) findViewById(R.id.ll_stkr2_amazing);
        awesomeLayout = (LinearLayout) findViewById(R.id.ll_stkr2_awesome);
        beHappyLayout = (LinearLayout) findViewById(R.id.ll_stkr2_behappy);
        boysLayout = (LinearLayout) findViewById(R.id.ll_stkr2_boys);
        dollLayout = (LinearLayout) findViewById(R.id.ll_stkr2_doll);
        femaleCapLayout = (LinearLayout) findViewById(R.id.ll_stkr2_femalecap);
        friendsForeverALayout = (LinearLayout) findViewById(R.id.ll_stkr2_friendsforevera);
        gogleLayout = (LinearLayout) findViewById(R.id.ll_stkr2_gogle);
        heyLayout = (LinearLayout) findViewById(R.id.ll_stkr2_hey);
        hurrayLayout = (LinearLayout) findViewById(R.id.ll_stkr2_hurray);
        looveLayout = (LinearLayout) findViewById(R.id.ll_stkr2_loove);
        summerALayout = (LinearLayout) findViewById(R.id.ll_stkr2_summera);
        summerTreeLayout = (LinearLayout) findViewById(R.id.ll_stkr2_summertree);
        tomatoLayout = (LinearLayout) findViewById(R.id.ll_stkr2_tomato);
        sixteenLayout = (LinearLayout) findViewById(R.id.ll_stkr2_sixteen);
        turtleButton = (Button) findViewById(R.id.btn_stkr_turtle);
        bdayBButton = (Button) findViewById(R.id.btn_stkr_bdayb);
        bdayCButton = (Button) findViewById(R.id.btn_stkr_bdayc);
        birdButton = (Button) findViewById(R.id.btn_stkr_bird);
        dancingButton = (Button) findViewById(R.id.btn_stkr_dancing);
        ghostButton = (Button) findViewById(R.id.btn_stkr_ghost);
        giraffeDanceButton = (Button) findViewById(R.id.btn_stkr_giraffdance);
        helloButton = (Button) findViewById(R.id.btn_stkr_hello);
        stayStrongButton = (Button) findViewById(R.id.btn_stkr_staystrong);
        thankYouButton = (Button) findViewById(R.id.btn_stkr_thankyou);
        twityButton = (Button) findViewById(R.id.btn_stkr_twity);
        amazingButton = (Button) findViewById(R.id.btn_stkr2_amazing);
        awesomeButton = (Button) findViewById(R.id.btn_stkr2_awesome);
        beHappyButton = (Button) findViewById(R.id.btn_stkr2_behappy);
        boysButton = (Button) findViewById(R.id.btn_stkr2_boys);
        dollButton = (Button) findViewById(R.id.btn_stkr2_doll);
        femaleCapButton = (Button) findViewById(R.id.btn_stkr2_femalecap);
        friendsForeverAButton = (Button) findViewById(R.id.btn_stkr2_friendsforevera);
        gogleButton = (Button) findViewById(R.id.btn_stkr2_gogle);
        heyButton = (Button) findViewById(R.id.btn_stkr2_hey);
        hurrayButton = (Button) findViewById(R.id.btn_stkr2_hurray);
        looveButton = (Button) findViewById(R.id.btn_stkr2_loove);
        summerAButton = (Button) findViewById(R.id.btn_stkr2_summera);
        summerTreeButton = (Button) findViewById(R.id.btn_stkr2_summertree);
        tomatoButton = (Button) findViewById(R.id.btn_stkr2_tomato);
        stkr3SixteenButton = (Button) findViewById(R.id.btn_stkr3_sixteen);
        // The turtle button uses the named TurtleClickListener; all other buttons use inline
        // listeners with the same shape.
        turtleButton.setOnClickListener(new TurtleClickListener());
        bdayBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_bdayb";
                    // frameCount 15 means frames img0000 to img0015, which is sixteen files
                    // decoded with step 1.
                    frameCount = 15;
                    frameDelay = 200;
                    setButtonSelection(bdayBLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        bdayCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_bdayc";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(bdayCLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        birdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_bird";
                    frameCount = 5;
                    frameDelay = 200;
                    setButtonSelection(birdLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        dancingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_dancing";
                    frameCount = 5;
                    frameDelay = 200;
                    setButtonSelection(dancingLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        ghostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_ghost";
                    frameCount = 7;
                    frameDelay = 200;
                    setButtonSelection(ghostLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        giraffeDanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_giraffdance";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(giraffeDanceLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        helloButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_hello";
                    frameCount = 9;
                    frameDelay = 200;
                    setButtonSelection(helloLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        stayStrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_staystrong";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(stayStrongLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        thankYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_thankyou";
                    frameCount = 11;
                    frameDelay = 200;
                    setButtonSelection(thankYouLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        twityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr_twity";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(twityLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        amazingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_amazing";
                    frameCount = 15;
                    frameDelay = 200;
                    setButtonSelection(amazingLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        awesomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_awesome";
                    frameCount = 10;
                    frameDelay = 200;
                    setButtonSelection(awesomeLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        beHappyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_behappy";
                    frameCount = 5;
                    frameDelay = 200;
                    setButtonSelection(beHappyLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        boysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_boys";
                    frameCount = 15;
                    frameDelay = 200;
                    setButtonSelection(boysLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        dollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_doll";
                    frameCount = 7;
                    frameDelay = 200;
                    setButtonSelection(dollLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        femaleCapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_femalecap";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(femaleCapLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        friendsForeverAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_friendsforevera";
                    frameCount = 3;
                    frameDelay = 100;
                    setButtonSelection(friendsForeverALayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        gogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_gogle";
                    frameCount = 4;
                    frameDelay = 200;
                    setButtonSelection(gogleLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        heyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_hey";
                    frameCount = 15;
                    frameDelay = 200;
                    setButtonSelection(heyLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        hurrayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_hurray";
                    frameCount = 9;
                    frameDelay = 200;
                    setButtonSelection(hurrayLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        looveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_loove";
                    frameCount = 14;
                    frameDelay = 150;
                    setButtonSelection(looveLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        summerAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_summera";
                    frameCount = 4;
                    frameDelay = 200;
                    setButtonSelection(summerALayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        summerTreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_summertree";
                    frameCount = 3;
                    frameDelay = 200;
                    setButtonSelection(summerTreeLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        tomatoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr2_tomato";
                    frameCount = 5;
                    frameDelay = 200;
                    setButtonSelection(tomatoLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
        stkr3SixteenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionEnabled) {
                    stickerName = "stkr3_sixteen";
                    // 22 is above 15, so loadStickerFrames uses step 2 and decodes frames 0, 2,
                    // and so on up to 22, which is twelve images.
                    frameCount = 22;
                    frameDelay = 100;
                    setButtonSelection(sixteenLayout);
                    selectSticker(stickerName, frameCount, false, frameDelay);
                }
            }
        });
    }

    /**
     * Entry point for showing a chosen sticker. It pauses playback, sizes the side bars to the
     * live VideoView, makes sure the editable view is in gifLayout but hidden, and then either
     * loads frames already on disk or extracts them first. attachStickerListener runs last and
     * binds to whichever editableSticker is current at that moment.
     */
    public void selectSticker(String name, int lastFrame, boolean alreadyLoaded, int delay) {
        try {
            if (videoView.isPlaying()) {
                togglePlayback();
            }
        } catch (Exception ignored) {}
        resizeSideViews(videoView.getHeight(), videoView.getWidth(), screenWidth);
        // The view is added only when gifLayout is empty, so a repeated call while a sticker is
        // open keeps the existing child and adds no duplicate.
        if (gifLayout.getChildCount() == 0) {
            try {
                editableSticker.setImageDrawable(null);
                gifLayout.addView(editableSticker);
                editableSticker.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateGifLayoutVisibility();
        // The folder needs more than lastFrame entries: for lastFrame 4 that means at least five
        // files, img0000 to img0004. A missing folder makes listFiles return null, which also
        // takes the extraction path.
        File[] files = new File(Micromp_BgOverlayActivity.overlayBaseDir + name).listFiles();
        // Frames already extracted: load them directly, otherwise copy them from the assets first
        if (files != null && files.length > lastFrame) {
            // alreadyLoaded is passed only by editSticker. The stored EffectItemList keeps its
            // frames, so only the preview image is set and nothing is added or replaced.
            if (alreadyLoaded) {
                editableSticker.setImageResource(getStickerDrawable(name));
                editableSticker.setVisibility(View.VISIBLE);
            } else {
                // The dialog is shown before selectionEnabled is cleared; when ShowStickerRunnable
                // dismisses it, the listener turns selection back on.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("loading");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                selectionEnabled = false;
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectionEnabled = true;
                    }
                });
                // The decoding itself runs on a new thread, so this method returns before any
                // entry is changed.
                loadStickerFrames(name, lastFrame, delay);
            }
        } else {
            // Extraction also ends in loadStickerFrames, so both paths reach the same
            // add-or-replace step.
            extractAndLoadSticker(name, lastFrame, delay);
        }
        // Runs even before the frames are ready, so moves made during loading already go to
        // selectedIndex if that entry exists.
        attachStickerListener();
    }

    /**
     * Runs the asset copy on a new thread because it does file I/O. The progress dialog is posted
     * to the UI thread; on failure it is dismissed and a toast is shown, and on success loading
     * continues on yet another thread through loadStickerFrames.
     */
    public void extractAndLoadSticker(final String name, final int lastFrame, final int delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new ShowProgressRunnable());
                // Copies the asset folder of that name to external storage, where the frames are
                // read from. Loading runs only when every frame is present after the copy.
                copyAssetFolder(name);
                File[] copied = new File(Micromp_BgOverlayActivity.overlayBaseDir + name).listFiles();
                // This is the same test as in selectSticker: lastFrame 9 needs at least ten files
                // after the copy.
                if (copied == null || copied.length <= lastFrame) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(Micromp_AddMultyStickerActivity.this,
                                    "Unable to load sticker", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Returning here leaves stickerList unchanged.
                    return;
                }
                loadStickerFrames(name, lastFrame, delay);
            }

            // Sets up the dialog the same way selectSticker does, but runs from the UI-thread
            // queue because the caller is a worker thread.
            class ShowProgressRunnable implements Runnable {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(Micromp_AddMultyStickerActivity.this);
                    progressDialog.setMessage("loading");
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    selectionEnabled = false;
                    progressDialog.setOnDismissListener(new ProgressDismissListener());
                }

                class ProgressDismissListener implements DialogInterface.OnDismissListener {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectionEnabled = true;
                    }
                }
            }
        }).start();
    }

    /**
     * Decodes the frames on a worker thread, then switches to the UI thread to show the editable
     * sticker and record the frames. frameStep and frameDrawables are fields written on this
     * thread and read in ShowStickerRunnable after it is posted.
     */
    public void loadStickerFrames(final String name, final int lastFrame, final int delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Longer animations skip frames to keep memory use down
                if (lastFrame <= 15) {
                    // Each band of 15 frames adds one to the step: lastFrame 15 gives 1, 16 to 30
                    // give 2, and 40 gives 3.
                    frameStep = 1;
                } else if (lastFrame <= 30) {
                    frameStep = 2;
                } else if (lastFrame <= 45) {
                    frameStep = 3;
                } else if (lastFrame <= 60) {
                    frameStep = 4;
                } else if (lastFrame <= 75) {
                    frameStep = 5;
                } else if (lastFrame <= 90) {
                    frameStep = 6;
                }
                frameDrawables = new ArrayList<>();
                // The loop includes lastFrame itself: lastFrame 4 with step 1 decodes five frames,
                // and lastFrame 22 with step 2 decodes twelve. With a step above 1, the last frame
                // is reached only when lastFrame is a multiple of the step.
                for (int i = 0; i <= lastFrame; i += frameStep) {
                    // File names pad the index to four digits: 5 gives img0005.png, 12 gives
                    // img0012.png and 120 gives img0120.png.
                    if (i < 10) {
                        currentFramePath = Micromp_BgOverlayActivity.overlayBaseDir
                                + name + "/img000" + i + ".png";
                    } else if (i < 100) {
                        currentFramePath = Micromp_BgOverlayActivity.overlayBaseDir
                                + name + "/img00" + i + ".png";
                    } else {
                        currentFramePath = Micromp_BgOverlayActivity.overlayBaseDir
                                + name + "/img0" + i + ".png";
                    }
                    // BitmapDrawable with a path decodes that file, and every decoded frame stays
                    // in memory in the list.
                    frameDrawables.add(new BitmapDrawable(getResources(), currentFramePath));
                }
                runOnUiThread(new ShowStickerRunnable());
            }

            // Runs on the UI thread; dismissing the dialog fires its listener, which sets
            // selectionEnabled back to true.
            class ShowStickerRunnable implements Runnable {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    editableSticker.setVisibility(View.VISIBLE);
                    editableSticker.setImageResource(getStickerDrawable(name));
                    // Centres the sticker in the square preview, whose side is screenWidth. For
                    // example, screenWidth 1080 and a 200-pixel view give (1080 - 200) / 2 = 440
                    // for both x and y.
                    float centerY = (screenWidth - editableSticker.getHeight()) / 2;
                    editableSticker.setX((screenWidth - editableSticker.getWidth()) / 2);
                    editableSticker.setY(centerY);
                    // The two tests run in sequence against the list size before this call: an
                    // index below the size replaces that entry's frames in place, and an index
                    // equal to it appends a new entry. Both need the editable view to still be in
                    // gifLayout, so a sticker closed during loading records nothing.
                    if (stickerList.size() > selectedIndex) {
                        if (gifLayout.getChildCount() > 0) {
                            // replaceSticker keeps the entry's position, size and time range; only
                            // the name, frames, step and delay change.
                            replaceSticker(selectedIndex, name, lastFrame, frameStep, frameDrawables, delay);
                        }
                        updateGifLayoutVisibility();
                    }
                    if (selectedIndex == stickerList.size()) {
                        if (gifLayout.getChildCount() > 0) {
                            addSticker(name, lastFrame, frameStep, frameDrawables, delay);
                            // A new sticker starts out covering the whole video, 0 to
                            // videoDurationMs, and updateSticker then copies the position, size
                            // and this range into the appended entry. After the append,
                            // selectedIndex is below the size, so later moves and range changes
                            // update this entry.
                            rangeStartMs = 0;
                            rangeEndMs = videoDurationMs;
                            rangeSlider.setSelectedMaxValue(rangeEndMs);
                            rangeSlider.setSelectedMinValue(rangeStartMs);
                            leftPointer.setText(formatTime(rangeStartMs));
                            rightPointer.setText(formatTime(rangeEndMs));
                            midPointer.setText(formatTime(rangeEndMs - rangeStartMs));
                            overlaySlider.setSelectedMinValue(rangeStartMs);
                            overlaySlider.setSelectedMaxValue(rangeEndMs);
                            sharedStartMs = rangeStartMs;
                            sharedEndMs = rangeEndMs;
                            updateSticker(selectedIndex);
                        }
                        updateGifLayoutVisibility();
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the editable view's rotation, size, scale and current range into the entry at index.
     * The position is stored twice: viewX and viewY in preview coordinates for redrawing, and
     * videoX and videoY relative to the video area inside the square.
     */
    public void updateSticker(int index) {
        stickerList.get(index).setRotation((double) editableSticker.getRotation());
        stickerList.get(index).setWidth(editableSticker.getWidth());
        stickerList.get(index).setHeight(editableSticker.getHeight());
        // Store the position relative to the video area, not the square preview
        if (videoView.getHeight() > videoView.getWidth()) {
            stickerList.get(index).setVideoX((double) (editableSticker.getX() - (screenWidth - videoView.getWidth()) / 2));
            stickerList.get(index).setVideoY(editableSticker.getY());
        } else if (videoView.getWidth() > videoView.getHeight()) {
            // A landscape video has its bars above and below, so y loses half the spare height
            // instead; a video height of 608 gives the same offset of 236.
            int offset = (screenWidth - videoView.getHeight()) / 2;
            stickerList.get(index).setVideoX((double) editableSticker.getX());
            stickerList.get(index).setVideoY(editableSticker.getY() - offset);
        } else {
            // A square video fills the preview and needs no offset.
            stickerList.get(index).setVideoX((double) editableSticker.getX());
            stickerList.get(index).setVideoY(editableSticker.getY());
        }
        // Preview coordinates are what refreshStickerViews and editSticker use to place the view
        // again.
        stickerList.get(index).setViewX(editableSticker.getX());
        stickerList.get(index).setViewY(editableSticker.getY());
        stickerList.get(index).setStartTime((long) rangeStartMs);
        stickerList.get(index).setEndTime((long) rangeEndMs);
        stickerList.get(index).setScaleX(editableSticker.getScaleX());
        stickerList.get(index).setScaleY(editableSticker.getScaleY());
    }

    /**
     * Swaps only the animation data of an existing entry; the caller must ensure that index is
     * below stickerList.size().
     */
    public void replaceSticker(int index, String name, int lastFrame, int step, List<BitmapDrawable> frames, int delay) {
        stickerList.get(index).setName(name);
        stickerList.get(index).setFrameCount(lastFrame);
        stickerList.get(index).setFrames(frames);
        stickerList.get(index).setFrameStep(step);
        stickerList.get(index).setFrameDelay(delay);
    }

    /**
     * Appends a new entry built from the editable view, using the same portrait, landscape and
     * square offsets as updateSticker, so the stored video coordinates agree whichever method
     * wrote them. The VideoView's height and width are stored with the entry, and
     * refreshStickerViews later reads them from the first entry.
     */
    public void addSticker(String name, int lastFrame, int step, List<BitmapDrawable> frames, int delay) {
        if (videoView.getHeight() > videoView.getWidth()) {
            int offset = (screenWidth - videoView.getWidth()) / 2;
            stickerList.add(new EffectItemList(videoPath, name, lastFrame, editableSticker.getRotation(), editableSticker.getWidth(),
                    editableSticker.getHeight(), editableSticker.getX() - offset, editableSticker.getY(), frames,
                    step, rangeStartMs, rangeEndMs, editableSticker.getScaleX(), editableSticker.getScaleY(),
                    videoView.getHeight(), videoView.getWidth(), editableSticker.getX(), editableSticker.getY(), delay));
        } else if (videoView.getWidth() > videoView.getHeight()) {
            int offset = (screenWidth - videoView.getHeight()) / 2;
            stickerList.add(new EffectItemList(videoPath, name, lastFrame, editableSticker.getRotation(), editableSticker.getWidth(),
                    editableSticker.getHeight(), editableSticker.getX(), editableSticker.getY() - offset, frames,
                    step, rangeStartMs, rangeEndMs, editableSticker.getScaleX(), editableSticker.getScaleY(),
                    videoView.getHeight(), videoView.getWidth(), editableSticker.getX(), editableSticker.getY(), delay));
        } else {
            stickerList.add(new EffectItemList(videoPath, name, lastFrame, editableSticker.getRotation(), editableSticker.getWidth(),
                    editableSticker.getHeight(), editableSticker.getX(), editableSticker.getY(), frames, step,
                    rangeStartMs, rangeEndMs, editableSticker.getScaleX(), editableSticker.getScaleY(),
                    videoView.getHeight(), videoView.getWidth(), editableSticker.getX(), editableSticker.getY(), delay));
        }
    }

    /**
     * Rebuilds the layer of plain sticker views from stickerList. Each view gets the stored size,
     * rotation and preview position, is tagged with its index as a string, and is visible only if
     * rangeStartMs lies within its own start and end, both ends included. For example, with
     * rangeStartMs at 2000, a sticker timed 1000 to 3000 shows and one timed 2500 to 4000 is
     * hidden.
     */
    public void refreshStickerViews() {
        // The layer is emptied in every case, so deleting the last sticker leaves no view behind.
        if (stickerList.size() > 0) {
            gifLayoutMulti.removeAllViews();
        } else {
            gifLayoutMulti.removeAllViews();
        }
        if (stickerList.size() > 0) {
            // The side bars are sized from the VideoView size saved with the first entry, not from
            // the live view.
            resizeSideViews(stickerList.get(0).getVideoHeight(), stickerList.get(0).getVideoWidth(), screenWidth);
            for (int i = 0; i < stickerList.size(); i++) {
                // Slot i is reused on every rebuild, replacing the view from the previous rebuild.
                stickerViews[i] = new StickerView(this);
                stickerViews[i].getLayoutParams().width = stickerList.get(i).getWidth();
                stickerViews[i].getLayoutParams().height = stickerList.get(i).getHeight();
                stickerViews[i].setRotation((float) stickerList.get(i).getRotation());
                stickerViews[i].setX((float) stickerList.get(i).getViewX());
                stickerViews[i].setY((float) stickerList.get(i).getViewY());
                stickerViews[i].setTag("" + i);
                gifLayoutMulti.addView(stickerViews[i]);
                // Tapping a placed sticker opens it for editing
                stickerViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the index as of this rebuild; removal through
                        // onStickerRemoved rebuilds the layer, which keeps the tags in step with
                        // stickerList.
                        String tag = (String) view.getTag();
                        gifLayout.removeAllViews();
                        int index = Integer.parseInt(tag);
                        updateGifLayoutVisibility();
                        selectedIndex = index;
                        // The tapped view is taken out of the plain layer because editSticker
                        // shows the same sticker as the editable view in gifLayout.
                        gifLayoutMulti.removeView(stickerViews[selectedIndex]);
                        editSticker(selectedIndex);
                        // Restores that sticker's range onto both sliders, the labels and the
                        // shared statics, and returns the buttons to their idle layout.
                        rangeStartMs = (int) stickerList.get(selectedIndex).getStartTime();
                        rangeEndMs = (int) stickerList.get(selectedIndex).getEndTime();
                        rangeSlider.setSelectedMaxValue(rangeEndMs);
                        rangeSlider.setSelectedMinValue(rangeStartMs);
                        leftPointer.setText(formatTime(rangeStartMs));
                        rightPointer.setText(formatTime(rangeEndMs));
                        midPointer.setText(formatTime(rangeEndMs - rangeStartMs));
                        addStickerButton.setVisibility(View.VISIBLE);
                        stickerScroll.setVisibility(View.GONE);
                        overlaySlider.setSelectedMinValue(rangeStartMs);
                        overlaySlider.setSelectedMaxValue(rangeEndMs);
                        sharedStartMs = rangeStartMs;
                        sharedEndMs = rangeEndMs;
                    }
                });
                // Plain views show the static thumbnail drawable, not the decoded animation
                // frames.
                stickerViews[i].setImageResource(getStickerDrawable(stickerList.get(i).getName()));
                stickerViews[i].setVisibility(View.GONE);
                if (rangeStartMs >= stickerList.get(i).getStartTime() && rangeStartMs <= stickerList.get(i).getEndTime()) {
                    stickerViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps a sticker name, ignoring case, to its thumbnail drawable; any name not in the chain,
     * including stkr_angrybird itself, gives R.drawable.stkr_angrybird.
     */
    public int getStickerDrawable(String name) {
        int drawableId = R.drawable.stkr_angrybird;
        if (!name.equalsIgnoreCase("stkr_angrybird")) {
            if (name.equalsIgnoreCase("stkr_bday")) {
                drawableId = R.drawable.stkr_bday;
            } else if (name.equalsIgnoreCase("stkr_bdayb")) {
                drawableId = R.drawable.stkr_bdayb;
            } else if (name.equalsIgnoreCase("stkr_bdayc")) {
                drawableId = R.drawable.stkr_bdayc;
            } else if (name.equalsIgnoreCase("stkr_bird")) {
                drawableId = R.drawable.stkr_bird;
            } else if (name.equalsIgnoreCase("stkr_dancing")) {
                drawableId = R.drawable.stkr_dancing;
            } else if (name.equalsIgnoreCase("stkr_dancingbanana")) {
                drawableId = R.drawable.stkr_dancingbanana;
            } else if (name.equalsIgnoreCase("stkr_ghost")) {
                drawableId = R.drawable.stkr_ghost;
            } else if (name.equalsIgnoreCase("stkr_giraffdance")) {
                drawableId = R.drawable.stkr_giraffdance;
            } else if (name.equalsIgnoreCase("stkr_hello")) {
                drawableId = R.drawable.stkr_hello;
            } else if (name.equalsIgnoreCase("stkr_mankeydance")) {
                drawableId = R.drawable.stkr_mankeydance;
            } else if (name.equalsIgnoreCase("stkr_peguing")) {
                drawableId = R.drawable.stkr_peguing;
            } else if (name.equalsIgnoreCase("stkr_staystrong")) {
                drawableId = R.drawable.stkr_staystrong;
            } else if (name.equalsIgnoreCase("stkr_thankyou")) {
                drawableId = R.drawable.stkr_thankyou;
            } else if (name.equalsIgnoreCase("stkr_turtle")) {
                drawableId = R.drawable.stkr_turtle;
            } else if (name.equalsIgnoreCase("stkr_twity")) {
                drawableId = R.drawable.stkr_twity;
            } else if (name.equalsIgnoreCase("stkr2_amazing")) {
                drawableId = R.drawable.stkr2_amazing;
            } else if (name.equalsIgnoreCase("stkr2_awesome")) {
                drawableId = R.drawable.stkr2_awesome;
            } else if (name.equalsIgnoreCase("stkr2_baloon")) {
                drawableId = R.drawable.stkr2_baloon;
            } else if (name.equalsIgnoreCase("stkr2_behappy")) {
                drawableId = R.drawable.stkr2_behappy;
            } else if (name.equalsIgnoreCase("stkr2_boys")) {
                drawableId = R.drawable.stkr2_boys;
            } else if (name.equalsIgnoreCase("stkr2_doll")) {
                drawableId = R.drawable.stkr2_doll;
            } else if (name.equalsIgnoreCase("stkr2_femalecap")) {
                drawableId = R.drawable.stkr2_femalecap;
            } else if (name.equalsIgnoreCase("stkr2_friendsforever")) {
                drawableId = R.drawable.stkr2_friendsforever;
            } else if (name.equalsIgnoreCase("stkr2_friendsforevera")) {
                drawableId = R.drawable.stkr2_friendsforevera;
            } else if (name.equalsIgnoreCase("stkr2_gogle")) {
                drawableId = R.drawable.stkr2_gogle;
            } else if (name.equalsIgnoreCase("stkr2_hearta")) {
                drawableId = R.drawable.stkr2_hearta;
            } else if (name.equalsIgnoreCase("stkr2_hey")) {
                drawableId = R.drawable.stkr2_hey;
            } else if (name.equalsIgnoreCase("stkr2_hurray")) {
                drawableId = R.drawable.stkr2_hurray;
            } else if (name.equalsIgnoreCase("stkr2_loove")) {
                drawableId = R.drawable.stkr2_loove;
            } else if (name.equalsIgnoreCase("stkr2_splash")) {
                drawableId = R.drawable.stkr2_splash;
            } else if (name.equalsIgnoreCase("stkr2_summera")) {
                drawableId = R.drawable.stkr2_summera;
            } else if (name.equalsIgnoreCase("stkr2_summertree")) {
                drawableId = R.drawable.stkr2_summertree;
            } else if (name.equalsIgnoreCase("stkr2_tomato")) {
                drawableId = R.drawable.stkr2_tomato;
            } else if (name.equalsIgnoreCase("stkr3_sixteen")) {
                drawableId = R.drawable.stkr3_sixteen;
            }
        }
        return drawableId;
    }

    /**
     * Opens a stored sticker for editing in a new EditableStickerView. It reads the name, last
     * frame index and delay from the entry, calls selectSticker with alreadyLoaded true, applies
     * the stored size, rotation and preview position, and leaves this view alone in gifLayout.
     * After 500 ms, selectSticker runs again on the UI thread; since gifLayout then holds the
     * view, that call does not add it again.
     */
    public void editSticker(int index) {
        editableSticker = null;
        editableSticker = new EditableStickerView(this);
        stickerName = stickerList.get(index).getName();
        frameCount = stickerList.get(index).getFrameCount();
        frameDelay = stickerList.get(index).getFrameDelay();
        // If the frames are on disk, this only sets the preview image; if they are missing,
        // extraction runs, and because selectedIndex is below the list size, the entry's frames
        // are replaced when it finishes.
        selectSticker(stickerName, frameCount, true, frameDelay);
        editableSticker.getLayoutParams().width = stickerList.get(index).getWidth();
        editableSticker.getLayoutParams().height = stickerList.get(index).getHeight();
        editableSticker.setRotation((float) stickerList.get(index).getRotation());
        // viewX and viewY are preview coordinates, which matches setX and setY here; the
        // video-relative coordinates are not used for placement.
        editableSticker.setX((float) stickerList.get(index).getViewX());
        editableSticker.setY((float) stickerList.get(index).getViewY());
        gifLayout.removeAllViews();
        gifLayout.addView(editableSticker);
        resizeSideViews(videoView.getHeight(), videoView.getWidth(), screenWidth);
        updateGifLayoutVisibility();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This second call also binds attachStickerListener to the editableSticker in
                // place by then.
                selectSticker(stickerName, frameCount, true, frameDelay);
            }
        }, 500L);
    }

    /**
     * Copies an asset path into overlayBaseDir, recursing into folders. An empty listing is
     * treated as a file and copied; otherwise the matching directory is created and each child is
     * copied in turn. For example, a folder a holding f and g creates overlayBaseDir + a and
     * copies a/f and a/g. Paths starting with images, sounds or webkit are neither created nor
     * entered, and an IOException ends the copy of that path without notice.
     */
    private void copyAssetFolder(String path) {
        try {
            // AssetManager.list returns the child names; an empty array marks a plain file.
            String[] entries = getAssets().list(path);
            if (entries.length == 0) {
                copyAssetFile(path);
            } else {
                File dir = new File(Micromp_BgOverlayActivity.overlayBaseDir + path);
                if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                    dir.mkdirs();
                }
                for (String entry : entries) {
                    // The root path "" gets no prefix, so its children are passed by their bare
                    // names.
                    String prefix = path.equals("") ? "" : path + "/";
                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                        copyAssetFolder(prefix + entry);
                    }
                }
            }
        } catch (IOException ignored) {}
    }

    /**
     * Streams one asset to the same relative path under overlayBaseDir in 1 KB chunks, then asks
     * the media scanner to index the result. Errors during the copy are swallowed, the streams are
     * closed in finally, and the scan is still requested.
     */
    private void copyAssetFile(String path) {
        String targetPath = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getAssets().open(path);
            if (path.endsWith(".jpg")) {
                // A name ending in .jpg is written without that extension: a/img.jpg becomes
                // a/img.
                targetPath = Micromp_BgOverlayActivity.overlayBaseDir + path.substring(0, path.length() - 4);
            } else {
                targetPath = Micromp_BgOverlayActivity.overlayBaseDir + path;
            }
            // FileOutputStream needs the parent directory to exist; copyAssetFolder creates it
            // before copying the folder's children.
            out = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                // read returns -1 at end of stream; the output is flushed and both streams are
                // closed here, then closed again in finally.
                if (read == -1) {
                    in.close();
                    out.flush();
                    out.close();
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {}
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {}
        }
        try {
            // The scan callback is empty, so nothing here waits for the scan to finish.
            MediaScannerConnection.scanFile(this, new String[]{targetPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps gifLayout visible only while it holds the editable sticker.
     */
    public void updateGifLayoutVisibility() {
        if (gifLayout.getChildCount() > 0) {
            gifLayout.setVisibility(View.VISIBLE);
        } else {
            gifLayout.setVisibility(View.GONE);
        }
    }

    // Sizes the views covering the area of the square preview outside the video
    public void resizeSideViews(double height, double width, double size) {
        // In the portrait case, both views span the video height and each takes half the spare
        // width: size 1080 and width 608 give 236 each, with the second view aligned to the right
        // edge. The landscape case does the same vertically, with the second view aligned to the
        // bottom. A square video matches neither test, so the views keep their previous sizes.
        if (height > width) {
            RelativeLayout.LayoutParams topLeftParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            topLeftParams.height = (int) height;
            // The cast happens before the division, so an odd remainder rounds down: a spare width
            // of 473 gives 236.
            topLeftParams.width = (int) (size - width) / 2;
            topLeftView.setLayoutParams(topLeftParams);
            RelativeLayout.LayoutParams bottomRightParams = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            bottomRightParams.height = (int) height;
            bottomRightParams.width = (int) (size - width) / 2;
            bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightView.setLayoutParams(bottomRightParams);
        } else if (width > height) {
            RelativeLayout.LayoutParams topLeftParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            topLeftParams.height = (int) (size - height) / 2;
            topLeftParams.width = (int) width;
            topLeftView.setLayoutParams(topLeftParams);
            RelativeLayout.LayoutParams bottomRightParams = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            bottomRightParams.height = (int) (size - height) / 2;
            bottomRightParams.width = (int) width;
            bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomRightView.setLayoutParams(bottomRightParams);
        }
    }

    /**
     * Discard finishes without writing to EffectItemList.items, so the last committed
     * stickers remain.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Do you want to Discard all changes.");
        // With cancelable set to false, back presses and outside taps do not close the dialog;
        // only its two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Leaves at once only when both the working list and EffectItemList.items are empty; otherwise
     * the discard dialog decides. Neither path writes to EffectItemList.items.
     */
    @Override
    public void onBackPressed() {
        if (stickerList.size() <= 0 && EffectItemList.items.size() == stickerList.size()) {
            super.onBackPressed();
            selectionEnabled = true;
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Binds move and remove callbacks to the current editableSticker, so it has to be called again
     * after that view is replaced, as selectSticker does. Both callbacks act on selectedIndex and
     * do nothing while it is the append slot equal to the list size.
     */
    public void attachStickerListener() {
        editableSticker.setStickerViewListners(new BaseStickerView.StickerListener() {
            @Override
            public void onStickerMoved(int position) {
                if (stickerList.size() > selectedIndex) {
                    if (gifLayout.getChildCount() > 0) {
                        // Each move writes the full geometry and the current range back to the
                        // entry, so the list stays current without a separate save.
                        updateSticker(selectedIndex);
                    }
                    updateGifLayoutVisibility();
                }
            }

            @Override
            public void onStickerRemoved(int position) {
                if (stickerList.size() > selectedIndex) {
                    // Removal shifts later entries down one index, and refreshStickerViews then
                    // re-tags the remaining views to match; selectedIndex itself is left
                    // unchanged.
                    stickerList.remove(selectedIndex);
                    refreshStickerViews();
                    gifLayout.removeAllViews();
                    addStickerButton.setVisibility(View.VISIBLE);
                    stickerScroll.setVisibility(View.GONE);
                    updateGifLayoutVisibility();
                }
            }
        });
    }

    /**
     * Clears the background of every thumbnail layout, then highlights the given one; null leaves
     * none highlighted, which AddStickerClickListener uses when the list opens.
     */
    public void setButtonSelection(View view) {
        turtleLayout.setBackgroundResource(0);
        bdayBLayout.setBackgroundResource(0);
        bdayCLayout.setBackgroundResource(0);
        birdLayout.setBackgroundResource(0);
        dancingLayout.setBackgroundResource(0);
        ghostLayout.setBackgroundResource(0);
        giraffeDanceLayout.setBackgroundResource(0);
        helloLayout.setBackgroundResource(0);
        stayStrongLayout.setBackgroundResource(0);
        thankYouLayout.setBackgroundResource(0);
        twityLayout.setBackgroundResource(0);
        amazingLayout.setBackgroundResource(0);
        awesomeLayout.setBackgroundResource(0);
        beHappyLayout.setBackgroundResource(0);
        boysLayout.setBackgroundResource(0);
        dollLayout.setBackgroundResource(0);
        femaleCapLayout.setBackgroundResource(0);
        friendsForeverALayout.setBackgroundResource(0);
        gogleLayout.setBackgroundResource(0);
        heyLayout.setBackgroundResource(0);
        hurrayLayout.setBackgroundResource(0);
        looveLayout.setBackgroundResource(0);
        summerALayout.setBackgroundResource(0);
        summerTreeLayout.setBackgroundResource(0);
        tomatoLayout.setBackgroundResource(0);
        sixteenLayout.setBackgroundResource(0);
        if (view != null) {
            view.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }
    }

    /**
     * Dismisses a dialog that is still showing so it does not outlive the window, and clears
     * activeInstance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        activeInstance = null;
        selectionEnabled = true;
    }

    /**
     * Loads the bold font from assets and upper-cases whatever text the layout gave the title.
     */
    public void setupTitle() {
        TextView titleView = (TextView) findViewById(R.id.centerText);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        titleView.setText(titleView.getText().toString().toUpperCase());
    }

    // Moves the seek bar along with playback and stops at the end of the video
    public class ProgressHandler extends Handler {
        /**
         * Set while a tick message is queued, so startUpdates does not queue another until that
         * message is handled.
         */
        private boolean updating = false;
        private Runnable tickRunnable = new TickRunnable();

        private void startUpdates() {
            if (!updating) {
                updating = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * While the video is playing and before videoDurationMs, moves the seek bar to the current
         * position and schedules the next tick 50 ms later, about twenty updates a second.
         * Otherwise it shows the play icon and schedules no further tick, so updates stop until
         * togglePlayback starts them again.
         */
        @Override
        public void handleMessage(Message message) {
            // Cleared first, so the tick posted below can queue the next message.
            updating = false;
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoDurationMs) {
                seekBar.setProgress(videoView.getCurrentPosition());
                postDelayed(tickRunnable, 50L);
            } else {
                // Reached when playback runs to the end: the video is paused and sent back to the
                // seek bar's last position.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.video_play);
                    videoView.seekTo(seekBar.getProgress());
                }
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.video_play);
                }
            }
        }

        class TickRunnable implements Runnable {
            @Override
            public void run() {
                // Going through startUpdates keeps the guard in place: a new message is queued
                // only if none is pending.
                ProgressHandler.this.startUpdates();
            }
        }
    }

    /**
     * Selects stkr_turtle with last frame index 4, which is five files at 200 ms each.
     */
    class TurtleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (selectionEnabled) {
                stickerName = "stkr_turtle";
                frameCount = 4;
                frameDelay = 200;
                setButtonSelection(turtleLayout);
                selectSticker(stickerName, frameCount, false, frameDelay);
            }
        }
    }

    /**
     * Tints the background with a fixed colour filter while the view is pressed and clears it on
     * release or cancel; the view must have a background drawable. Returning false leaves the
     * event to the view's own handling, so clicks still fire.
     */
    static class ButtonTouchEffect implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.getBackground().setColorFilter(-520850143, PorterDuff.Mode.SRC_ATOP);
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    view.getBackground().clearColorFilter();
                    view.invalidate();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Handles every change of the range slider. It pauses playback, keeps the span at least one
     * second, seeks the video to the thumb that moved, and pushes the result to both sliders, the
     * labels, the fields and the statics. For user drags it also refreshes which plain stickers
     * show and saves the range into the open entry.
     */
    class RangeChangeListener implements RangeSlider.OnRangeChangeListener<Integer> {
        @Override
        public void onRangeChanged(RangeSlider<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.video_play);
            }
            // Keep the selected range at least one second long
            if (rangeEndMs == maxValue.intValue()) {
                if (maxValue.intValue() - minValue.intValue() <= 1000) {
                    minValue = maxValue.intValue() - 1000;
                }
                videoView.seekTo(minValue);
            } else if (rangeStartMs == minValue.intValue()) {
                if (maxValue.intValue() - minValue.intValue() <= 1000) {
                    maxValue = minValue.intValue() + 1000;
                }
                videoView.seekTo(maxValue);
            }
            // The corrected values are written back to the slider, which moves the dragged thumb
            // to the clamped position.
            rangeSlider.setSelectedMaxValue(maxValue);
            rangeSlider.setSelectedMinValue(minValue);
            leftPointer.setText(formatTime(minValue.intValue()));
            rightPointer.setText(formatTime(maxValue.intValue()));
            midPointer.setText(formatTime(maxValue.intValue() - minValue.intValue()));
            overlaySlider.setSelectedMinValue(minValue);
            overlaySlider.setSelectedMaxValue(maxValue);
            rangeStartMs = minValue;
            rangeEndMs = maxValue;
            sharedStartMs = rangeStartMs;
            sharedEndMs = rangeEndMs;
            // Only calls with fromUser true update sticker visibility and the open entry.
            if (fromUser) {
                try {
                    if (stickerList.size() > 0) {
                        for (int i = 0; i < stickerList.size(); i++) {
                            // This uses the same rule as refreshStickerViews, a sticker shows when
                            // the new start lies within its own range, and any exception ends the
                            // loop without notice.
                            stickerViews[i].setVisibility(View.GONE);
                            if (rangeStartMs >= stickerList.get(i).getStartTime()
                                    && rangeStartMs <= stickerList.get(i).getEndTime()) {
                                stickerViews[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ignored) {}
                // The range is saved only while an editable sticker is open in gifLayout.
                if (gifLayout.getChildCount() > 0) {
                    updateSticker(selectedIndex);
                }
            }
        }
    }

    /**
     * Returning false reports the error as unhandled, so the VideoView's own error handling still
     * runs.
     */
    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            return false;
        }
    }

    /**
     * Runs once the player knows the duration. With initialized set, which onCreate does before
     * loading the video, it stores the duration, sets the shared end to it and builds the sliders
     * over the full length. The start, pause and seek sequence leaves the player paused at 300 ms
     * in that branch and at 0 in the other.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            if (initialized) {
                videoDurationMs = player.getDuration();
                sharedEndMs = videoDurationMs;
                setupRangeBars(0, videoDurationMs);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                setupRangeBars(rangeStartMs, rangeEndMs);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
        }
    }

    /**
     * Opens add mode while fewer than five stickers exist. It rebuilds the plain layer, closes any
     * open editable sticker, shows the thumbnail list in place of the add button, points
     * selectedIndex at the append slot and clears the thumbnail highlight. At five stickers it
     * only shows the limit message.
     */
    class AddStickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (stickerList.size() < 5) {
                selectionEnabled = true;
                refreshStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.VISIBLE);
                selectedIndex = stickerList.size();
                editableSticker = null;
                // The new view is not yet in gifLayout; selectSticker adds it when a thumbnail is
                // chosen.
                editableSticker = new EditableStickerView(Micromp_AddMultyStickerActivity.this);
                updateGifLayoutVisibility();
                setButtonSelection(null);
            } else {
                Toast.makeText(Micromp_AddMultyStickerActivity.this,
                        getResources().getString(R.string.sticker_max_alert), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tapping the editable layer closes the open sticker: the plain layer is rebuilt first so the
     * sticker reappears there, then gifLayout is emptied and the add button returns. Its changes
     * were already saved by the move and range callbacks.
     */
    class StickerAreaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (gifLayout.getChildCount() > 0) {
                refreshStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                stickerScroll.setVisibility(View.GONE);
                updateGifLayoutVisibility();
            }
        }
    }

    /**
     * Closes any open sticker, then replaces EffectItemList.items with the working entries before
     * finishing.
     */
    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (gifLayout.getChildCount() > 0) {
                refreshStickerViews();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                stickerScroll.setVisibility(View.GONE);
                updateGifLayoutVisibility();
            }
            // The entry objects are added by reference, not copied, so the committed list holds
            // the same objects that were edited here.
            EffectItemList.items.clear();
            for (int i = 0; i < stickerList.size(); i++) {
                EffectItemList.items.add(stickerList.get(i));
            }
            // Clearing stickerList empties only the working list; EffectItemList.items keeps its
            // own references to the entries.
            stickerList.clear();
            System.gc();
            finish();
        }
    }

    /**
     * Uses the same rule as onBackPressed: it exits directly only when both lists are empty, and
     * otherwise shows the discard dialog.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (stickerList.size() <= 0 && EffectItemList.items.size() == stickerList.size()) {
                finish();
            } else {
                showDiscardDialog();
            }
        }
    }
}

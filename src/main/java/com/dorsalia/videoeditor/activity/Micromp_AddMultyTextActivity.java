/*
 * Screen for placing up to five text overlays on a video inside a square frame, each with its own
 * position, rotation, size, color, font and time range. Items live in textItems, copied from the
 * shared TextItemList.items at start. One item at a time is edited as the StickerView in
 * gifLayout, while the others are drawn as StickerTextView overlays in gifLayoutMulti, which
 * rebuildTextItems recreates. The range bar sets selectedStart and selectedEnd; saveTextItem
 * writes them into the edited item, and they decide which overlays are visible. Trim replaces
 * TextItemList.items with this list, writes each overlay as a PNG on a worker thread, then
 * finishes.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.AdConfig;
import unnamed.ColorPicker;
import unnamed.PlayheadSeekBar;
import unnamed.RangeSeekBar;
import unnamed.StickerEvents;
import unnamed.StickerTextView;
import unnamed.StickerView;
import unnamed.TextItemList;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;

/**
 * Reachable through the static instance field from onCreate until onDestroy.
 */
public class Micromp_AddMultyTextActivity extends Activity {

    RelativeLayout topLeftView;
    RelativeLayout bottomRightView;
    RangeSeekBar<Integer> rangeSeekBar;
    PlayheadSeekBar<Integer> playheadSeekBar;
    /**
     * Static, so the last chosen range outlives this screen and is shared by all instances. It is
     * updated wherever the range bar moves and set to the full duration when the video is
     * prepared.
     */
    static long lastSelectedStart = 0, lastSelectedEnd = 0;
    RelativeLayout gifLayout, gifLayoutMulti;
    StickerView sticker;
    ScrollView fontScroll;
    LinearLayout textColorFontLayout;
    LinearLayout colorPickerContainer;
    ColorPicker colorPicker;
    Button fontColorButton, fontFaceButton, addStickerButton, fontDoneButton;
    ImageButton backButton;
    TextView leftPointer, midPointer, rightPointer;
    Button trimButton;
    Uri videoUri;
    String videoUriString;
    int videoWidth, videoHeight, screenWidth, screenHeight;

    public int videoDuration;
    int selectedStart, selectedEnd;
    /**
     * Equals textItems.size() while a new text is being created; otherwise it is the index in
     * textItems of the item loaded into the editing sticker. Most item edits check
     * textItems.size() > stickerIndex, so they do nothing in the create state.
     */
    int stickerIndex;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static Micromp_AddMultyTextActivity instance = null;

    public static int sharedCount = 0;
    int spareCount = 0;

    /**
     * Folder that createStorageDirs creates if missing. Export writes image0.png, image1.png and
     * so on here, one file per item in list order.
     */
    String textDirPath = Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor/.files/textdir";
    /**
     * One overlay view per item, indexed like textItems. Its length of five matches the cap
     * checked in AddStickerListener. rebuildTextItems replaces the entries, and slots past the
     * current item count keep the view they last held.
     */
    StickerTextView[] textStickers = new StickerTextView[5];
    /**
     * Set to true in onCreate before preparation can finish; VideoPreparedListener chooses its
     * branch on this flag.
     */
    boolean initialized = false;

    private int requestCode = 1111;

    Button permanentMarkerButton, chewyButton, comfortaaButton,
            dancingScriptButton, openSansButton, orbitronButton, pacificoButton,
            shadowsButton, courgetteButton, antonRegularButton, aileronThinButton,
            cormorantButton, didactGothicButton, quicksandButton,josefinSansButton;
    LinearLayout permanentMarkerLayout, chewyLayout, comfortaaLayout,
            dancingScriptLayout, openSansLayout, orbitronLayout, pacificoLayout,
            shadowsLayout, aileronThinLayout, cormorantLayout, didactGothicLayout, quicksandLayout,josefinSansLayout, courgetteLayout, antonRegularLayout;

    private VideoView videoView = null;
    int pendingIndex = 0;
    android.app.ProgressDialog progressDialog = null;
    /**
     * Read from the stickerEditVal extra. When it is 1, setupRangeSeekBars restores the range of
     * the item at stickerIndex.
     */
    int stickerEditMode = 0;
    public List<TextItemList> textItems = new java.util.ArrayList<TextItemList>();
    ViewGroup seekLayout;
    /**
     * Trimmed text last confirmed in either text dialog.
     */
    String currentText = "";
    /**
     * Drives seek bar updates during playback; togglePlayback starts its message loop.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();

    private Banner startAppBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turn title bar off

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turn fullscreen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The window feature and the fullscreen flags are set above, before setContentView,
        // because Android accepts a window feature request only before content is added.
        setContentView(R.layout.micromp_activity_sampleplayer_multy_text);
        instance = this;
        setupTitle();
        // Runs only when AdConfig.facebookEnabled is set. A view built with
        // AdConfig.facebookPlacementId is added to banner_container and its a() method is called;
        // its listener then decides which other banner shows.
        if (AdConfig.facebookEnabled) {
            final com.facebook.ads.h adView = new com.facebook.ads.h(this, AdConfig.facebookPlacementId,
                    com.facebook.ads.g.c);

            LinearLayout startLayout = (LinearLayout) findViewById(R.id.banner_container);
            com.facebook.ads.h adlayout = adView;
            startLayout.addView(adlayout);
            adView.a();

            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            // The listener's two-argument callback adds a Google Mobile Ads AdView to the same
            // container and hides the StartApp banner. The one-argument callback only hides the
            // StartApp banner, and b and c do nothing.
            adView.setAdListener(new com.facebook.ads.d() {
                @Override
                public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {
                    // Facebook banner failed: fall back to an AdMob banner
                    LinearLayout layout = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adViewAdMob = new AdView(Micromp_AddMultyTextActivity.this);

                    adViewAdMob.setAdSize(bcj.a);
                    adViewAdMob.setAdUnitId(AdConfig.adMobUnitId);

                    bci adRequest = new bci.a()
                            .a();
                    adViewAdMob.a(adRequest);
                    layout.addView(adViewAdMob);
                    startAppBanner.hideBanner();
                    // On this AdView listener's no-argument callback the StartApp banner stays
                    // hidden; on its int callback the StartApp banner can be shown, depending on
                    // AdConfig.startAppId.
                    adViewAdMob.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();

                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if ((AdConfig.startAppId != "")) {
                                startAppBanner.showBanner();
                            }
                        }
                    });

                }

                @Override
                public void a(com.facebook.ads.a ad) {
                    startAppBanner.hideBanner();
                }

                @Override
                public void b(com.facebook.ads.a ad) {

                }

                @Override
                public void c(com.facebook.ads.a ad) {

                }
            });
        }

        // The folder chain that export writes into is created before any item can be saved.
        createStorageDirs();

        // for custom sticker
        if (TextItemList.items.size() > 0) {
            // The new list holds copies of the TextItemList objects, so edits reach
            // TextItemList.items only when export rewrites it.
            textItems.clear();
            for (int i = 0; i < TextItemList.items.size(); i++) {
                textItems.add(TextItemList.items.get(i).copy());
            }
        }

        fontColorButton = (Button) findViewById(R.id.btnFontColor);
        fontFaceButton = (Button) findViewById(R.id.btnFontFace);
        fontDoneButton = (Button) findViewById(R.id.btnFontDone);
        applyPressEffect(fontColorButton);
        applyPressEffect(fontFaceButton);
        applyPressEffect(fontDoneButton);

        antonRegularLayout = (LinearLayout) findViewById(R.id.llAnton_Regular);
        chewyLayout = (LinearLayout) findViewById(R.id.llChewy);
        comfortaaLayout = (LinearLayout) findViewById(R.id.llComfortaa_Bold);
        courgetteLayout = (LinearLayout) findViewById(R.id.llCourgette_Regular);
        dancingScriptLayout = (LinearLayout) findViewById(R.id.llDancingScript_Bold);
        openSansLayout = (LinearLayout) findViewById(R.id.llOpenSans_ExtraBold);
        orbitronLayout = (LinearLayout) findViewById(R.id.llOrbitron_Black);
        pacificoLayout = (LinearLayout) findViewById(R.id.llPacifico_Regular);
        permanentMarkerLayout = (LinearLayout) findViewById(R.id.llPermanentMarker);
        shadowsLayout = (LinearLayout) findViewById(R.id.llShadowsIntoLight);
        aileronThinLayout = (LinearLayout) findViewById(R.id.llaileron_thin);
        cormorantLayout = (LinearLayout) findViewById(R.id.llCormorantInfant_Regular);
        didactGothicLayout = (LinearLayout) findViewById(R.id.llDidactGothic_Regular);
        quicksandLayout = (LinearLayout) findViewById(R.id.llQuicksand_Regular);
        josefinSansLayout = (LinearLayout) findViewById(R.id.llJosefinSans_Regular);

        antonRegularButton = (Button) findViewById(R.id.Anton_Regular);
        chewyButton = (Button) findViewById(R.id.Chewy);
        comfortaaButton = (Button) findViewById(R.id.Comfortaa_Bold);
        courgetteButton = (Button) findViewById(R.id.Courgette_Regular);
        dancingScriptButton = (Button) findViewById(R.id.DancingScript_Bold);
        openSansButton = (Button) findViewById(R.id.OpenSans_ExtraBold);
        orbitronButton = (Button) findViewById(R.id.Orbitron_Black);
        pacificoButton = (Button) findViewById(R.id.Pacifico_Regular);
        permanentMarkerButton = (Button) findViewById(R.id.PermanentMarker);
        shadowsButton = (Button) findViewById(R.id.ShadowsIntoLight);
        aileronThinButton = (Button) findViewById(R.id.aileron_thin);
        cormorantButton = (Button) findViewById(R.id.CormorantInfant_Regular);
        didactGothicButton = (Button) findViewById(R.id.DidactGothic_Regular);
        quicksandButton = (Button) findViewById(R.id.Quicksand_Regular);
        josefinSansButton = (Button) findViewById(R.id.JosefinSans_Regular);

        // Each font button previews its own face. These asset paths are the same strings that
        // fontFaceBtnClick stores on items and that FontFaceButtonListener compares against.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Anton_Regular.ttf");
        antonRegularButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf");
        chewyButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(),
                "fonts/Comfortaa_Bold.ttf");
        comfortaaButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(),
                "fonts/Courgette_Regular.ttf");
        courgetteButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(),
                "fonts/DancingScript_Bold.ttf");
        dancingScriptButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans_ExtraBold.ttf");
        openSansButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(),
                "fonts/Orbitron_Black.ttf");
        orbitronButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/Pacifico_Regular.ttf");
        pacificoButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/PermanentMarker.ttf");
        permanentMarkerButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf");
        shadowsButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/aileron_thin.otf");
        aileronThinButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf");
        cormorantButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf");
        didactGothicButton.setTypeface(face);
        face = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf");
        quicksandButton.setTypeface(face);
        // Only the last font is guarded. If loading its asset throws, its button is hidden so that
        // face cannot be chosen.
        try {
            face = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans_Regular.ttf");
            josefinSansButton.setTypeface(face);
        } catch (Exception e) {
            josefinSansButton.setVisibility(View.GONE);
        }

        applyPressEffect(antonRegularButton);
        applyPressEffect(chewyButton);
        applyPressEffect(comfortaaButton);
        applyPressEffect(courgetteButton);
        applyPressEffect(dancingScriptButton);
        applyPressEffect(openSansButton);
        applyPressEffect(orbitronButton);
        applyPressEffect(pacificoButton);
        applyPressEffect(permanentMarkerButton);
        applyPressEffect(shadowsButton);
        applyPressEffect(aileronThinButton);
        applyPressEffect(cormorantButton);
        applyPressEffect(didactGothicButton);
        applyPressEffect(quicksandButton);
        applyPressEffect(josefinSansButton);

        topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
        bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);
        initialized = true;
        gifLayout = (RelativeLayout) findViewById(R.id.gifLayout);
        gifLayoutMulti = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
        addStickerButton = (Button) findViewById(R.id.btnaddSticker);
        textColorFontLayout = (LinearLayout) findViewById(R.id.textcolorfontlayout);
        // The default of textItems.size() puts the screen in the create state when the caller
        // passes no stickerNo. That default relies on the copy from TextItemList.items having run
        // above.
        stickerIndex = getIntent().getIntExtra("stickerNo", textItems.size());

        stickerEditMode = getIntent().getIntExtra("stickerEditVal", 0);
        // Video size passed by the caller, used to size the side bars before the video view has
        // been measured.
        intentVideoHeight = getIntent().getIntExtra("vidH", 0);
        intentVideoWidth = getIntent().getIntExtra("vidW", 0);
        sticker = new StickerView(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        videoView = (VideoView) findViewById(R.id.video_view);
        backButton = (ImageButton) findViewById(R.id.backButton);
        trimButton = (Button) findViewById(R.id.trim_button);
        videoPlayButton = (Button) findViewById(R.id.videoplaybtn);

        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);

        // for edit text
        fontScroll = (ScrollView) findViewById(R.id.fontScroll);
        // for colror picker
        colorPickerContainer = (LinearLayout) findViewById(R.id.Selficolorpicker);
        colorPicker = new ColorPicker(this);
        colorPickerContainer.addView(colorPicker);

        fontColorButton.setOnClickListener(new FontColorButtonListener());
        fontFaceButton.setOnClickListener(new FontFaceButtonListener());

        videoUriString = getIntent().getStringExtra("videouri");

        Display display = getWindowManager().getDefaultDisplay();

        // The frame is made square, screenWidth on each side. The offset math in saveTextItem,
        // addTextItem, layoutVideoBars and the add dialog's centering all assume this square.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        RelativeLayout relativeLayout  = (RelativeLayout) findViewById(R.id.rout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        params.height  = screenWidth;
        params.width =  screenWidth;
        relativeLayout.setLayoutParams(params);

        videoUri = Uri.parse(videoUriString);

        // Preparation is asynchronous. videoDuration stays 0 and the seek bars stay unset until
        // VideoPreparedListener runs.
        setupVideoView();

        // Builds overlays for the copied items, then empties the editing layer so the screen opens
        // with nothing in edit.
        rebuildTextItems();
        gifLayout.removeAllViews();
        addStickerButton.setVisibility(View.VISIBLE);
        updateStickerVisibility();

        // For back button to handle suggetion for discard changes
        backButton.setOnClickListener(new BackButtonListener());

        fontDoneButton.setOnClickListener(new DoneButtonListener());
        trimButton.setOnClickListener(new TrimButtonListener());
        gifLayout.setOnClickListener(new GifLayoutClickListener());
        addStickerButton.setOnClickListener(new AddStickerListener());
        colorPicker.setListener(new ColorChangeListener());
        // With no items, the intent's video size sizes the side bars, because the view has no
        // measured size yet. The add button is then clicked so the text dialog opens at once.
        if (textItems.size() <= 0) {
            layoutVideoBars(intentVideoHeight,intentVideoWidth,screenWidth);
            addStickerButton.performClick();
        }
    }

    /**
     * Points the view at videoUri and installs the prepared listener. The error listener returns
     * false, which leaves error handling to VideoView's default behavior.
     */
    public void setupVideoView() {
        videoView.setVideoURI(videoUri);

        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * Rebuilds both bars over 0..videoDuration on each call. The old bars are removed from
     * seekLayout first so repeated calls do not stack them. The labels take startValue and
     * endValue, while the bars' selection moves only when an existing item is being edited.
     */
    public void setupRangeSeekBars(final int startValue, final int endValue) {
        leftPointer.setText("" + formatTime(startValue));
        rightPointer.setText("" + formatTime(endValue));
        midPointer.setText(formatTime(endValue - startValue) + "");
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            playheadSeekBar = null;
        }
        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);
        rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration, this);
        playheadSeekBar = new PlayheadSeekBar<Integer>(0, videoDuration, this);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue1, Integer maxValue, boolean finalValue) {
                int minValue = minValue1;
                // Dragging a thumb pauses playback, so the seek that follows shows the dragged
                // edge.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPlayButton.setBackgroundResource(R.drawable.video_play);
                }
                // keep the selected range at least one second long
                if (selectedEnd == maxValue) {
                    // The branch is chosen by which thumb still equals its stored value. Example:
                    // with selectedEnd 10000, dragging the start to 9500 leaves only 500 ms, so
                    // the start is pushed back to 9000 and the video shows 9000.
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoView.seekTo(minValue);
                } else if (selectedStart == minValue) {
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoView.seekTo(maxValue);
                }
                // The corrected values are written back to the bar and copied to the labels, the
                // playhead bar and both stored ranges, so all of them agree after every drag
                // event.
                rangeSeekBar.setSelectedMaxValue(maxValue);
                rangeSeekBar.setSelectedMinValue(minValue);
                leftPointer.setText(formatTime(minValue) + "");
                rightPointer.setText(formatTime(maxValue) + "");
                midPointer.setText(formatTime(maxValue - minValue) + "");
                playheadSeekBar.setSelectedMinValue(minValue);
                playheadSeekBar.setSelectedMaxValue(maxValue);
                selectedStart = minValue;
                selectedEnd = maxValue;
                lastSelectedStart = selectedStart;
                lastSelectedEnd = selectedEnd;
                // Only on the final value, each overlay is shown if the new start falls inside its
                // item's range, both ends included. For example, start 3000 shows an item spanning
                // 2000..5000 and hides one spanning 4000..6000. Exceptions from empty overlay
                // slots are swallowed.
                if (finalValue) {
                    try {
                        if (textItems.size() > 0) {
                            for (int i = 0; i < textItems.size(); i++) {
                                textStickers[i].setVisibility(View.INVISIBLE);
                                if (selectedStart >= textItems.get(i).getStartTime() && selectedStart <= textItems.get(i).getEndTime()) {
                                    textStickers[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception exception) {
                    }

                    // custom sticker
                    if (textItems.size() > stickerIndex) {
                        // When an existing item is in edit, its new range and current geometry are
                        // saved at once.
                        if (gifLayout.getChildCount() > 0) {
                            saveTextItem(stickerIndex);
                        }
                    }
                }
            }
        });

        // Edit mode restores the chosen item's range. This is skipped when stickerIndex is in the
        // create state.
        if (stickerEditMode == 1) {
            if (stickerIndex != textItems.size()) {
                selectedStart = (int) textItems.get(stickerIndex).getStartTime();
                selectedEnd = (int) textItems.get(stickerIndex).getEndTime();

                rangeSeekBar.setSelectedMaxValue(selectedEnd);
                rangeSeekBar.setSelectedMinValue(selectedStart);
                leftPointer.setText(formatTime(selectedStart) + "");
                rightPointer.setText(formatTime(selectedEnd) + "");
                midPointer.setText(formatTime(selectedEnd - selectedStart) + "");
                playheadSeekBar.setSelectedMinValue(selectedStart);
                playheadSeekBar.setSelectedMaxValue(selectedEnd);
                lastSelectedStart = selectedStart;
                lastSelectedEnd = selectedEnd;
            }
        }

        // The playhead bar is added before the range bar, so the range bar is drawn over it.
        seekLayout.addView(playheadSeekBar);
        seekLayout.addView(rangeSeekBar);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and then stopping halts playback and releases the player whenever the screen
        // leaves the foreground.
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    /**
     * Playback resumes from the seek bar's position, not from where the player paused, and the
     * PlaybackHandler loop starts moving the bar.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoPlayButton.setBackgroundResource(R.drawable.video_play);
        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            playbackHandler.scheduleTick();
            videoPlayButton.setBackgroundResource(R.drawable.video_pause);

        }
    }

    /**
     * Hours are not wrapped; minutes and seconds are the remainders. Example: 3725000 ms gives 1
     * hour, 62-60=2 minutes and 3725-3720=5 seconds, shown as 01:02:05.
     */
    public static String formatTime(int millis) {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(millis)));
    }

    public void addNewText(String text) {
        try {
            // Any running playback is paused through togglePlayback so the play button icon stays
            // in step.
            if (videoView.isPlaying()) {
                togglePlayback();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        layoutVideoBars(videoView.getHeight(), videoView.getWidth(), screenWidth);

        // The current sticker is put into an empty gifLayout but kept invisible until the add
        // dialog's OK gives it text. Listeners are bound after the dialog is shown, which still
        // happens before the user can press a button.
        if (gifLayout.getChildCount() == 0)
            try {
                gifLayout.addView(sticker);
                sticker.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        updateStickerVisibility();
        showAddTextDialog();
        bindStickerListeners();
    }

    // Utility functions
    public void saveTextItem(int stickerNo) {

        // Copies the editing sticker's geometry and the selected range into the item at stickerNo,
        // which must be a valid index. X and Y are stored relative to the video: for a tall view
        // the side margin (screenWidth - width)/2 is taken off X, and for a wide view the top
        // margin is taken off Y. Example: screenWidth 1080 and a view 608 wide and 1080 tall give
        // a margin of 236, so sticker X 300 is stored as 64. The original X and Y keep the raw
        // frame coordinates.
        textItems.get(stickerNo).setRotation(sticker.getRotation());
        textItems.get(stickerNo).setWidth(sticker.getWidth());
        textItems.get(stickerNo).setHeight(sticker.getHeight());
        if (videoView.getHeight() > videoView.getWidth()) {
            textItems
                    .get(stickerNo)
                    .setX(sticker.getX() - ((screenWidth - videoView.getWidth()) / 2));
            textItems.get(stickerNo).setY(sticker.getY());
        } else if (videoView.getWidth() > videoView.getHeight()) {
            int spaceToAdd = ((screenWidth - videoView.getHeight()) / 2);
            textItems.get(stickerNo).setX(sticker.getX());
            textItems.get(stickerNo).setY(sticker.getY() - spaceToAdd);
        } else {
            textItems.get(stickerNo).setX(sticker.getX());
            textItems.get(stickerNo).setY(sticker.getY());
        }
        textItems.get(stickerNo).setOriginalX(sticker.getX());
        textItems.get(stickerNo).setOriginalY(sticker.getY());

        textItems.get(stickerNo).setStartTime((long) selectedStart);
        textItems.get(stickerNo).setEndTime((long) selectedEnd);
    }

    public void setTextItemText(int stickerNo, String text, int editFlag) {
        // These setters change only the stored item, not the sticker on screen; callers update the
        // sticker themselves. An index past the list's end makes the list throw.
        textItems.get(stickerNo).setText(text);
        textItems.get(stickerNo).setEditFlag(editFlag);
    }

    public void setTextItemColor(int stickerNo, int color) {
        textItems.get(stickerNo).setFontColor(color);
    }

    public void setTextItemFont(int stickerNo, String path) {
        textItems.get(stickerNo).setFontFace(path);
    }

    // Custom sticker methods
    public void addTextItem(String text, int editFlag) {
        // Appends an item built from the editing sticker, using the same margin adjustment as
        // saveTextItem. It also stores the scale, the view's height and width for later bar
        // layout, and the current selected range. Callers set stickerIndex to the old size
        // beforehand, so the new item lands at stickerIndex.
        if (videoView.getHeight() > videoView.getWidth()) {
            int spaceToAdd = ((screenWidth - videoView.getWidth()) / 2);
            textItems.add(new TextItemList(text, editFlag, sticker.getRotation(),
                    sticker.getWidth(), sticker.getHeight(),
                    (sticker.getX() - spaceToAdd), sticker.getY(), selectedStart,
                    selectedEnd, sticker.getScaleX(), sticker.getScaleY(),
                    videoView.getHeight(), videoView.getWidth(), sticker.getX(),
                    sticker.getY()));
        } else if (videoView.getWidth() > videoView.getHeight()) {
            int spaceToAdd = ((screenWidth - videoView.getHeight()) / 2);
            textItems
                    .add(new TextItemList(text, editFlag, sticker.getRotation(), sticker.getWidth(), sticker.getHeight(),
                            sticker.getX(), (sticker.getY() - spaceToAdd), selectedStart, selectedEnd, sticker.getScaleX(),
                            sticker.getScaleY(), videoView.getHeight(), videoView.getWidth(), sticker.getX(), sticker.getY()));
        } else {
            textItems
                    .add(new TextItemList(text, editFlag, sticker.getRotation(), sticker.getWidth(), sticker.getHeight(),
                            sticker.getX(), sticker.getY(), selectedStart, selectedEnd, sticker.getScaleX(),
                            sticker.getScaleY(), videoView.getHeight(), videoView.getWidth(), sticker.getX(), sticker.getY()));
        }
    }

    /**
     * Discards all overlays and recreates one StickerTextView per item from the stored data, so
     * committed edits reach the screen only through this method. Each pass also empties gifLayout
     * and refreshes the toolbar, so after a rebuild with items nothing is left in edit.
     */
    public void rebuildTextItems() {
        if (textItems.size() > 0) {
            gifLayoutMulti.removeAllViews();
        } else {
            gifLayoutMulti.removeAllViews();
        }
        if (textItems.size() > 0) {
            // The side bars use the video size stored on the first item.
            layoutVideoBars(textItems.get(0).getVideoHeight(), textItems.get(0).getVideoWidth(), screenWidth);

            for (int i = 0; i < textItems.size(); i++) {
                textStickers[i] = new StickerTextView(this);
                textStickers[i].getLayoutParams().width = textItems.get(i).getWidth();
                textStickers[i].getLayoutParams().height = textItems.get(i).getHeight();
                textStickers[i].setRotation((float) textItems.get(i).getRotation());
                // These are the video-relative X and Y from saveTextItem or addTextItem, not the
                // original frame coordinates.
                textStickers[i].setX((float) textItems.get(i).getX());
                textStickers[i].setY((float) textItems.get(i).getY());
                textStickers[i].setFontColor(textItems.get(i).getFontColor());

                // A null face keeps the overlay's default typeface. Otherwise the stored asset
                // path is loaded again on every rebuild.
                if (textItems.get(i).getFontFace() != null)
                    textStickers[i].setFontFace(Typeface.createFromAsset(getAssets(),
                            textItems.get(i).getFontFace()));
                textStickers[i].setTag(i + "");

                // the tag holds the item index; tapping a text loads it back for editing
                gifLayoutMulti.addView(textStickers[i]);


                // Tapping an overlay moves its item into edit. The overlay leaves gifLayoutMulti,
                // loadTextItem builds an editable sticker from the same data, and the bars and
                // labels jump to the item's range. The index comes from the tag, which stays
                // correct only until the next rebuild renumbers the items.
                textStickers[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String tag = (String) arg0.getTag();

                        // Loading custom sticker
                        gifLayout.removeAllViews();

                        int index = Integer.parseInt(tag);
                        updateStickerVisibility();
                        // stickerIndex is set before the overlay is looked up, because
                        // textStickers is indexed by it.
                        stickerIndex = index;

                        // remove from multi
                        gifLayoutMulti.removeView(textStickers[stickerIndex]);

                        loadTextItem(stickerIndex);

                        selectedStart = (int) textItems.get(stickerIndex)
                                .getStartTime();
                        selectedEnd = (int) textItems.get(stickerIndex)
                                .getEndTime();

                        rangeSeekBar.setSelectedMaxValue(selectedEnd);
                        rangeSeekBar.setSelectedMinValue(selectedStart);
                        leftPointer.setText(formatTime(selectedStart) + "");
                        rightPointer.setText(formatTime(selectedEnd) + "");
                        midPointer.setText(formatTime(selectedEnd
                                - selectedStart)
                                + "");
                        playheadSeekBar.setSelectedMinValue(selectedStart);
                        playheadSeekBar.setSelectedMaxValue(selectedEnd);
                        lastSelectedStart = selectedStart;
                        lastSelectedEnd = selectedEnd;

                    }
                });

                textStickers[i].setText(textItems.get(i).getText());
                // Overlays start hidden and are shown only when selectedStart lies inside the
                // item's range, both ends included.
                textStickers[i].setVisibility(View.INVISIBLE);
                gifLayout.removeAllViews();
                updateStickerVisibility();
                updateToolbar();
                if (selectedStart >= textItems.get(i).getStartTime() && selectedStart <= textItems.get(i).getEndTime()) {
                    textStickers[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void loadTextItem(int stickerNo) {
        // The editing sticker is replaced by a new StickerView, so no listeners or state carry
        // over from the previous one; for that reason bindStickerListeners is called again at the
        // end. Clearing gifLayout before adding keeps at most one sticker in edit.
        sticker = null;
        sticker = new StickerView(this);
        sticker.getLayoutParams().width = textItems.get(stickerNo).getWidth();
        sticker.getLayoutParams().height = textItems.get(stickerNo).getHeight();
        sticker.setRotation((float) textItems.get(stickerNo).getRotation());
        sticker.setX((float) textItems.get(stickerNo).getX());
        sticker.setY((float) textItems.get(stickerNo).getY());
        sticker.setText(textItems.get(stickerNo).getText());
        sticker.setFontColor(textItems.get(stickerNo).getFontColor());
        if (textItems.get(stickerNo).getFontFace() != null)
            sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                    textItems.get(stickerNo).getFontFace()));
        gifLayout.removeAllViews();
        gifLayout.addView(sticker);
        layoutVideoBars(videoView.getHeight(), videoView.getWidth(),
                screenWidth);
        updateStickerVisibility();
        updateToolbar();
        bindStickerListeners();
    }

    // Utility functions
    public void updateStickerVisibility() {
        // Keeps gifLayout shown exactly while it holds a sticker. updateToolbar reads this
        // visibility, so this method must run before it.
        if (gifLayout.getChildCount() > 0) {
            gifLayout.setVisibility(View.VISIBLE);
        } else {
            gifLayout.setVisibility(View.GONE);
        }
    }

    // Sizes the bars that cover the area beside the video inside the square frame
    public void layoutVideoBars(double height, double width, double screenWidth) {

        // Tall video: two bars as high as the video and each (screenWidth - width)/2 wide, placed
        // left and right. Example: screenWidth 1080 and a view 608 by 1080 give two bars 236 wide.
        // Wide video: bars as wide as the video and (screenWidth - height)/2 high, placed top and
        // bottom. A square video leaves the bars unchanged. The cast applies before the halving,
        // so the division is on ints.
        if (height > width) {
            RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) topLeftView
                    .getLayoutParams();
            parameters.height = (int) height;
            parameters.width = (int) (screenWidth - width) / 2;
            topLeftView.setLayoutParams(parameters);

            parameters = (RelativeLayout.LayoutParams) bottomRightView
                    .getLayoutParams();
            parameters.height = (int) height;
            parameters.width = (int) (screenWidth - width) / 2;
            parameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightView.setLayoutParams(parameters);
        } else {
            if (width > height) {
                RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) topLeftView
                        .getLayoutParams();
                parameters.height = (int) (screenWidth - height) / 2;
                parameters.width = (int) width;
                topLeftView.setLayoutParams(parameters);

                parameters = (RelativeLayout.LayoutParams) bottomRightView
                        .getLayoutParams();
                parameters.height = (int) (screenWidth - height) / 2;
                parameters.width = (int) width;
                parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomRightView.setLayoutParams(parameters);
            }
        }

    }

    public void showDiscardDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Info");
        builder.setMessage("Do you want to Discard all changes.");
        // Neither button can be skipped by tapping outside the dialog. Discard finishes without
        // writing TextItemList.items; only export replaces that list.
        builder.setCancelable(false);
        builder.setPositiveButton("Discard",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        
						finish();
					}
				});

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});

        AlertDialog alertDialog = builder.create();
        alertDialog.show();		
    }

    @Override
    public void onBackPressed() {
        // A plain back happens only when there are no items and the shared list is empty too.
        // Example: adding an item and then deleting it leaves both at 0, so back exits at once;
        // any item, or a shared list that started non-empty, brings up the discard dialog.
        if (!(textItems.size() > 0 || TextItemList.items.size() != textItems.size())) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Asks for the text of a new sticker. A blank or empty entry on OK does nothing, which leaves
     * the invisible sticker in gifLayout.
     */
    public void showAddTextDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("Enter Text");
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        editText.setLayoutParams(parms);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding(5, 5, 0, 0);
        editText.setMaxLines(4);
        builder.setView(editText);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!editText.getText().toString().trim()
								.equalsIgnoreCase("")) {
							currentText = editText.getText().toString().trim();
							sticker.setText(currentText);
							sticker.setVisibility(View.VISIBLE);
                            // Centers the sticker in the square frame. Example: screenWidth 1080
                            // and a sticker 400 by 200 give X 340 and Y 440.
                            int addToX = ((screenWidth - sticker.getWidth()) / 2);
                            int addToY = ((screenWidth - sticker.getHeight()) / 2);
                            sticker.setX(addToX);
                            sticker.setY(addToY);
                            // If the editor points at an existing item, its stored text is set to
                            // an empty string with edit flag 1.
                            if(textItems.size()>stickerIndex) {
                                if (gifLayout.getChildCount() > 0) {
                                    setTextItemText(stickerIndex,"", 1);
                                } 
                                updateStickerVisibility();
                            }
                            // New item: addTextItem first records it with the old range. The range
                            // is then reset to the whole video, and saveTextItem overwrites the
                            // new item with that range and the centered position. Both steps need
                            // the sticker to be in gifLayout.
                            if (stickerIndex == textItems.size()) {
                                if (gifLayout.getChildCount() > 0) {
                                    addTextItem(currentText, 1);
                                    selectedStart = 0;
                                    selectedEnd = videoDuration;
                                    rangeSeekBar.setSelectedMaxValue(selectedEnd);
                                    rangeSeekBar.setSelectedMinValue(selectedStart);
                                    leftPointer.setText(formatTime(selectedStart) + "");
                                    rightPointer.setText(formatTime(selectedEnd) + "");
                                    midPointer.setText(formatTime(selectedEnd - selectedStart) + "");
                                    playheadSeekBar.setSelectedMinValue(selectedStart);
                                    playheadSeekBar.setSelectedMaxValue(selectedEnd);
                                    lastSelectedStart = selectedStart;
                                    lastSelectedEnd = selectedEnd;
                                    saveTextItem(stickerIndex); 
                                }
                                updateStickerVisibility();
                                updateToolbar();
                            }
						}
					}
				});

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
                        // Cancel drops the unfinished sticker. No item was added, so textItems is
                        // unchanged.
                        gifLayout.removeView(sticker);
                        updateStickerVisibility();
                        updateToolbar();
						dialog.cancel();
					}
				});
        builder.show();
    }

    /**
     * Opens with the current text and the cursor at the end. OK with non-blank text updates both
     * the sticker and the stored item, then refreshes the range display; Cancel only shows the
     * sticker again.
     */
    public void showEditTextDialog(String text) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("Enter Text");
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLayoutParams(parms);
        editText.setPadding(5, 5, 0, 0);
        editText.setMaxLines(4);
        builder.setView(editText);
        editText.setText(text);
        editText.setSelection(text.length());

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!editText.getText().toString().trim()
								.equalsIgnoreCase("")) {
							currentText = editText.getText().toString().trim();
							sticker.setText(currentText);
							sticker.setVisibility(View.VISIBLE);

                            // custom sticker
							if (textItems.size() > stickerIndex) {
								if (gifLayout.getChildCount() > 0) {
                                    setTextItemText(stickerIndex,currentText, 1);
								}
                                updateStickerVisibility();
								updateToolbar();
							}

							rangeSeekBar.setSelectedMaxValue(selectedEnd);
							rangeSeekBar.setSelectedMinValue(selectedStart);
							leftPointer.setText(formatTime(selectedStart) + "");
							rightPointer.setText(formatTime(selectedEnd) + "");
							midPointer.setText(formatTime(selectedEnd
									- selectedStart)
									+ "");
							playheadSeekBar.setSelectedMinValue(selectedStart);
							playheadSeekBar.setSelectedMaxValue(selectedEnd);
							lastSelectedStart = selectedStart;
							lastSelectedEnd = selectedEnd;
						}
					}
				});

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						sticker.setVisibility(View.VISIBLE);
						updateToolbar();

					}
				});
        builder.show();

        // The range display is refreshed as the dialog opens, since show() returns without waiting
        // for the user.
        rangeSeekBar.setSelectedMaxValue(selectedEnd);
        rangeSeekBar.setSelectedMinValue(selectedStart);
        leftPointer.setText(formatTime(selectedStart) + "");
        rightPointer.setText(formatTime(selectedEnd) + "");
        midPointer.setText(formatTime(selectedEnd - selectedStart) + "");
        playheadSeekBar.setSelectedMinValue(selectedStart);
        playheadSeekBar.setSelectedMaxValue(selectedEnd);
        lastSelectedStart = selectedStart;
        lastSelectedEnd = selectedEnd;
    }

    /**
     * Wires the current sticker's callbacks. Each one works on stickerIndex, not on the stickerID
     * it receives. It must be called again whenever sticker is replaced.
     */
    public void bindStickerListeners() {
        sticker.setStickerViewListners(new StickerEvents.Listener() {

            @Override
            public void onStickerEditRequested(int stickerID) {
                showEditTextDialog(textItems.get(stickerIndex).getText());
            }

            @Override
            public void onStickerDeleted(int stickerID) {
                // Deleting removes the item and rebuilds. Later items move down one index, and
                // their overlays get new tags to match.
                if (textItems.size() > stickerIndex) {
                    textItems.remove(stickerIndex);
                    rebuildTextItems();
                    gifLayout.removeAllViews();
                    addStickerButton.setVisibility(View.VISIBLE);
                    updateStickerVisibility();
                    updateToolbar();
                }
            }

            @Override
            public void onStickerChanged(int stickerID) {
                // Drags, resizes and rotations of an existing item are saved at once, together
                // with the current range.
                if (textItems.size() > stickerIndex) {
                    if (gifLayout.getChildCount() > 0) {
                        saveTextItem(stickerIndex);
                    }
                    updateStickerVisibility();
                }
            }
        });
    }

    
    /**
     * Creates each level of the path under external storage in turn if it is missing; the last
     * level is textDirPath.
     */
    public void createStorageDirs() {

        File f = new File(Environment.getExternalStorageDirectory() + "/Android");
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(Environment.getExternalStorageDirectory() + "/Android/data");
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor");

        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor/.files");
        if (!f.exists()) {
            f.mkdirs();
        }
        f = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor/.files/textdir");
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Asks the system media scanner to index the written file. The completion callback and any
     * exception are ignored.
     */
    public void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(
                    Micromp_AddMultyTextActivity.this,
                    new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception exception) {

        }
    }

    /**
     * Edit state, meaning a sticker is visible in gifLayout, hides the add and trim buttons and
     * shows the font panel opened on the color picker. Otherwise the reverse applies, so export
     * through trim is only reachable when no sticker is in edit.
     */
    public void updateToolbar() {
        if (gifLayout.getChildCount() > 0
                && gifLayout.getVisibility() == View.VISIBLE) {
            addStickerButton.setVisibility(View.GONE);
            textColorFontLayout.setVisibility(View.VISIBLE);
            fontColorButton.setBackgroundResource(R.drawable.font_color_blue_icon);
            fontFaceButton.setBackgroundResource(R.drawable.font_text_white_icon);
            fontScroll.setVisibility(View.GONE);
            colorPickerContainer.setVisibility(View.VISIBLE);
            trimButton.setVisibility(View.GONE);
        } else {
            addStickerButton.setVisibility(View.VISIBLE);
            textColorFontLayout.setVisibility(View.GONE);
            trimButton.setVisibility(View.VISIBLE);
        }
    }

    public void fontFaceBtnClick(View v) {
    	
        // Dispatches on the clicked view's id. It stores the asset path on the item at
        // stickerIndex, applies the same face to the editing sticker and highlights that row; ids
        // not listed do nothing. rebuildTextItems and loadTextItem later load the stored path.
        switch (v.getId()) {
            case R.id.Anton_Regular:
                setTextItemFont(stickerIndex,"fonts/Anton_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/Anton_Regular.ttf")));
                setButtonSelection(antonRegularLayout);
                break;
            case R.id.Chewy:
                setTextItemFont(stickerIndex,"fonts/Chewy.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/Chewy.ttf")));
                setButtonSelection(chewyLayout);
                break;
            case R.id.Comfortaa_Bold:
                setTextItemFont(stickerIndex,"fonts/Comfortaa_Bold.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/Comfortaa_Bold.ttf")));
                setButtonSelection(comfortaaLayout);
                break;
            case R.id.CormorantInfant_Regular:
                setTextItemFont(stickerIndex,"fonts/CormorantInfant_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        "fonts/CormorantInfant_Regular.ttf"));
                setButtonSelection(cormorantLayout);
                break;
            case R.id.Courgette_Regular:
                setTextItemFont(stickerIndex,"fonts/Courgette_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/Courgette_Regular.ttf")));
                setButtonSelection(courgetteLayout);
                break;
            case R.id.DancingScript_Bold:
                setTextItemFont(stickerIndex,"fonts/DancingScript_Bold.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/DancingScript_Bold.ttf")));
                setButtonSelection(dancingScriptLayout);
                break;
            case R.id.DidactGothic_Regular:
                setTextItemFont(stickerIndex,"fonts/DidactGothic_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/DidactGothic_Regular.ttf")));
                setButtonSelection(didactGothicLayout);
                break;
            case R.id.JosefinSans_Regular:
                setTextItemFont(stickerIndex,"fonts/JosefinSans_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/JosefinSans_Regular.ttf")));
                setButtonSelection(josefinSansLayout);
                break;
            case R.id.OpenSans_ExtraBold:
                setTextItemFont(stickerIndex,"fonts/OpenSans_ExtraBold.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/OpenSans_ExtraBold.ttf")));
                setButtonSelection(openSansLayout);
                break;
            case R.id.Orbitron_Black:
                setTextItemFont(stickerIndex,"fonts/Orbitron_Black.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(), ("fonts/Orbitron_Black.ttf")));
                setButtonSelection(orbitronLayout);
                break;
            case R.id.Pacifico_Regular:
                setTextItemFont(stickerIndex,"fonts/Pacifico_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(), ("fonts/Pacifico_Regular.ttf")));
                setButtonSelection(pacificoLayout);
                break;
            case R.id.PermanentMarker:
                setTextItemFont(stickerIndex,"fonts/PermanentMarker.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(), ("fonts/PermanentMarker.ttf")));
                setButtonSelection(permanentMarkerLayout);
                break;
            case R.id.Quicksand_Regular:
                setTextItemFont(stickerIndex,"fonts/Quicksand_Regular.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/Quicksand_Regular.ttf")));
                setButtonSelection(quicksandLayout);
                break;
            case R.id.ShadowsIntoLight:
                setTextItemFont(stickerIndex,"fonts/ShadowsIntoLight.ttf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/ShadowsIntoLight.ttf")));
                setButtonSelection(shadowsLayout);
                break;
            case R.id.aileron_thin:
                setTextItemFont(stickerIndex,"fonts/aileron_thin.otf");
                sticker.setFontFace(Typeface.createFromAsset(getAssets(),
                        ("fonts/aileron_thin.otf")));
                setButtonSelection(aileronThinLayout);
                break;
            default:
                break;
        }
    }

    private void applyPressEffect(final View view) {
        // While the view is pressed, a translucent black filter covers its background; release or
        // cancel clears it. Returning false lets the click listener still receive the event. The
        // view must have a background.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    public void setButtonSelection(View v) {
        // Clears the highlight on all fifteen font rows, then highlights v. Passing null only
        // clears.
        antonRegularLayout.setBackgroundResource(0);
        chewyLayout.setBackgroundResource(0);
        comfortaaLayout.setBackgroundResource(0);
        courgetteLayout.setBackgroundResource(0);
        dancingScriptLayout.setBackgroundResource(0);
        openSansLayout.setBackgroundResource(0);
        orbitronLayout.setBackgroundResource(0);
        pacificoLayout.setBackgroundResource(0);
        permanentMarkerLayout.setBackgroundResource(0);
        shadowsLayout.setBackgroundResource(0);
        aileronThinLayout.setBackgroundResource(0);
        cormorantLayout.setBackgroundResource(0);
        didactGothicLayout.setBackgroundResource(0);
        quicksandLayout.setBackgroundResource(0);
        josefinSansLayout.setBackgroundResource(0);

        if (v != null) {
            v.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }
    }

    int intentVideoHeight;
    int intentVideoWidth;
    SeekBar seekBar;
    RelativeLayout frameLayout;
    Button videoPlayButton;

    @Override
    protected void onDestroy() {
        // Clearing the static instance keeps no reference to the finished screen.
        colorPicker = null;
        colorPickerContainer.removeAllViews();
        instance = null;
        super.onDestroy();
    }

    public void setupTitle() {
        // Sets the header font and upper-cases whatever text the layout gives the header.
        TextView textView = (TextView) findViewById(R.id.centerText);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        textView.setTypeface(face);
        textView.setText(textView.getText().toString().toUpperCase());
    }
    class ColorChangeListener implements ColorPicker.OnColorChangedListener {

        @Override
        public void onColorChanged(int color) {
            // A color change applies only while an existing item is in edit; in the create state
            // the sticker keeps its color. The item and the sticker are updated together, so a
            // rebuild keeps the color.
            if (textItems.size() > 0) {
                // custom sticker
                if (textItems.size() > stickerIndex) {
                    setTextItemColor(stickerIndex, color);
                    sticker.setFontColor(color);
                }
            }
        }
    }

    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {

            // initialized is already true when preparation finishes, so this branch reads the
            // video's size and duration, resets the static end to the full length and builds the
            // bars for the whole clip. Starting, pausing and then seeking to 300 ms leaves the
            // view paused at that point.
            if (initialized) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                videoDuration = mp.getDuration();
                lastSelectedEnd = videoDuration;
                setupRangeSeekBars(0, videoDuration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                setupRangeSeekBars(selectedStart, selectedEnd);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
            
            layoutVideoBars(videoView.getHeight(), videoView.getWidth(),
                    screenWidth);
        }
    }

    // Button listeners
    class AddStickerListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // At most five items are allowed, matching the length of textStickers. Before a new
            // text is created, the rebuild commits whatever was in edit, stickerIndex moves to the
            // create state with a new sticker, and addNewText opens the dialog.
            if (textItems.size() < 5) {
                // add textsticker as stickerview and add tag as index
                rebuildTextItems();
                gifLayout.removeAllViews();

                addStickerButton.setVisibility(View.VISIBLE);
                stickerIndex = textItems.size();
                sticker = null;
                sticker = new StickerView(Micromp_AddMultyTextActivity.this);
                updateStickerVisibility();
                addNewText("hii");
            } else {
                Toast.makeText(Micromp_AddMultyTextActivity.this,
                        getResources().getString(R.string.text_max_alert),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    class GifLayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Tapping the editing layer ends editing. The rebuild puts the edited item back as an
            // overlay, and gifLayout is emptied.
            if (gifLayout.getChildCount() > 0) {
                rebuildTextItems();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                updateStickerVisibility();
            }
        }
    }

    class TrimButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Shows a wait dialog that cannot be cancelled, makes every overlay visible so its
            // drawing cache has content, then exports on a new thread. The dismiss listener is
            // attached after show and runs when the export dismisses the dialog.
            progressDialog = null;
            progressDialog = new ProgressDialog(Micromp_AddMultyTextActivity.this);
            progressDialog.setMessage("Wait");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            for (int i = 0; i < textItems.size(); i++) {
                try {
                    textStickers[i].setVisibility(View.VISIBLE);
                } catch (Exception exception) {
                }
            }
            Thread thread = new Thread(new ExportRunnable());
            thread.start();

            progressDialog.setOnDismissListener(new DismissListener());
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	
                // This runs on dismissal, and ExportDoneRunnable also clears the list and
                // finishes, so both paths end the screen.
                textItems.clear();
                System.gc();
                finish();
            }
        }

        class ExportRunnable implements Runnable {

            @Override
            public void run() {
                // The shared list is emptied first and then refilled with this screen's items in
                // order, so its indices match the numbered image files.
                TextItemList.items.clear();

                for (int i = 0; i < textItems.size(); i++) {
                    try {
                        textStickers[i].setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                    }
                }

                // save each text as a PNG image in the text directory
                for (int i = 0; i < textItems.size(); i++) {
                    TextItemList.items.add(textItems.get(i));
                    try {

                        textStickers[i].setVisibility(View.VISIBLE);
                        textStickers[i].setDrawingCacheEnabled(true);
                        // Writes image<i>.png for item i from the overlay's drawing cache. A
                        // failure for one item is swallowed and the loop goes on, so that item
                        // stays in the shared list without a file.
                        FileOutputStream bmpStream = new FileOutputStream(
                                textDirPath + "/image" + i + ".png");
                        try {
                            textStickers[i].getDrawingCache().compress(
                                    Bitmap.CompressFormat.PNG, 95, bmpStream);
                        } finally {
                            bmpStream.close();
                        }
                        scanMediaFile(textDirPath + "/image" + i + ".png");
                    } catch (Exception exception) {
                    }
                }
                // Back on the UI thread, the dialog is dismissed and the screen finishes.
                runOnUiThread(new ExportDoneRunnable());
            }

            class ExportDoneRunnable implements Runnable {

                @Override
                public void run() {
                    progressDialog.dismiss();
                    textItems.clear();
                    System.gc();
                    finish();
                }
            }
        }
    }

    class DoneButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // The Done button works like tapping the editing layer: the edited item goes back to
            // being an overlay and gifLayout empties.
            if (gifLayout.getChildCount() > 0) {
                rebuildTextItems();
                gifLayout.removeAllViews();
                addStickerButton.setVisibility(View.VISIBLE);
                updateStickerVisibility();
            }
        }
    }

    //--- for back button process
    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Uses the same rule as onBackPressed: leave at once only when both lists are empty;
            // otherwise ask before discarding.
            if ((textItems.size() > 0 || TextItemList.items.size() != textItems
                    .size())) {
                showDiscardDialog();
            } else {
                finish();
            }
        }
    }

    class FontFaceButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            fontColorButton.setBackgroundResource(
                    R.drawable.font_color_white_icon);
            fontFaceButton.setBackgroundResource(
                    R.drawable.font_text_blue_icon);

            fontScroll.setVisibility(View.VISIBLE);

            // With no item in edit, no row is highlighted. Otherwise the row whose path matches
            // the stored face, ignoring case, is highlighted; a path with no match leaves the
            // previous highlight in place.
            if (textItems.size() <= stickerIndex) {
                setButtonSelection(null);
            } else {
                if (textItems.get(stickerIndex).getFontFace() == null) {
                    setButtonSelection(null);
                } else {
                    if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Anton_Regular.ttf")) {
                        setButtonSelection(antonRegularLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Chewy.ttf")) {
                        setButtonSelection(chewyLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Comfortaa_Bold.ttf")) {
                        setButtonSelection(comfortaaLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Courgette_Regular.ttf")) {
                        setButtonSelection(courgetteLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/DancingScript_Bold.ttf")) {
                        setButtonSelection(dancingScriptLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/OpenSans_ExtraBold.ttf")) {
                        setButtonSelection(openSansLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Orbitron_Black.ttf")) {
                        setButtonSelection(orbitronLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Pacifico_Regular.ttf")) {
                        setButtonSelection(pacificoLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/PermanentMarker.ttf")) {
                        setButtonSelection(permanentMarkerLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/ShadowsIntoLight.ttf")) {
                        setButtonSelection(shadowsLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/aileron_thin.otf")) {
                        setButtonSelection(aileronThinLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/CormorantInfant_Regular.ttf")) {
                        setButtonSelection(cormorantLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/DidactGothic_Regular.ttf")) {
                        setButtonSelection(didactGothicLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/Quicksand_Regular.ttf")) {
                        setButtonSelection(quicksandLayout);
                    } else if (textItems.get(stickerIndex).getFontFace()
                            .equalsIgnoreCase("fonts/JosefinSans_Regular.ttf")) {
                        setButtonSelection(josefinSansLayout);
                    }
                }

            }
            colorPickerContainer.setVisibility(View.GONE);
        }
    }
    class FontColorButtonListener implements  View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches the panel to the color picker; only the tab icons and panel visibility
            // change.
            fontColorButton.setBackgroundResource(R.drawable.font_color_blue_icon);
            fontFaceButton.setBackgroundResource(R.drawable.font_text_white_icon);

            fontScroll.setVisibility(View.GONE);
            colorPickerContainer.setVisibility(View.VISIBLE);

        }
    }

    // Moves the seek bar along with playback and stops at the end of the video
    public class PlaybackHandler extends Handler {
        /**
         * True while a message is queued, so scheduleTick never starts a second update chain.
         */
        private boolean scheduled = false;
        private Runnable tick = new TickRunnable();

        private void scheduleTick() {
            if (!scheduled) {
                scheduled = true;
                this.sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message clears the flag. While the video plays before its end, the seek bar
            // moves to the current position and a tick is posted 50 ms later, about twenty updates
            // a second. Otherwise playback pauses at the bar's last position, and the chain stops
            // until togglePlayback starts it again.
            scheduled = false;
            if (videoView.isPlaying() && videoView.getCurrentPosition()<videoDuration) {
                seekBar.setProgress(videoView.getCurrentPosition());
                postDelayed(tick, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPlayButton.setBackgroundResource(R.drawable.video_play);
                    videoView.seekTo(seekBar.getProgress());
                }
                if (!videoView.isPlaying()) {
                    videoPlayButton.setBackgroundResource(R.drawable.video_play);
                }
            }
        }

        class TickRunnable implements Runnable {
            @Override
            public void run() {
                // Goes back through scheduleTick so the flag also guards the delayed message.
                scheduleTick();
            }
        }
    }
}

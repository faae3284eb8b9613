/*
 * Previews a chosen video in a square frame, lets the user place timed text stickers over it, and
 * hands a time range to FFmpegBroadCastReciever for the "textonvideo" job. onCreate reads the
 * "videouri" extra, sizes the layout from the screen width and wires the player listeners.
 * PreparedListener then fills durationMs and the static startMs/endMs range through showTimeRange.
 * Text items live in the shared static TextItemList.items list, and onActivityResult rebuilds one
 * hidden StickerTextView per item. PlaybackHandler's 50 ms ticks and the seek listener show each
 * sticker only inside its start/end window. Export runs either from the trim button or from ad
 * listener callbacks registered in onCreate; each path builds the same four-string job with
 * createOutputPath.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.facebook.ads.l;
import com.facebook.ads.o;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;

import unnamed.bcg;
import unnamed.bci;
import unnamed.bcm;
import unnamed.AdConfig;
import unnamed.StorageUtils;
import unnamed.PrefsStore;
import unnamed.TextItemList;
import unnamed.StickerTextView;

public class Micromp_TextPreviewActivity extends Activity {

    public static int textCount = 0;
    /**
     * Holds the live activity from onCreate until onDestroy, and is null at any other time.
     */
    public static Micromp_TextPreviewActivity instance;

    /**
     * Passed to startActivityForResult. onActivityResult never checks it, so any returning result
     * rebuilds the sticker overlays.
     */
    private int addTextRequestCode = 1111;

    String textDirectory = Environment.getExternalStorageDirectory() + "/Android/data/com.example.videoeditor/.files/textdir";
    /**
     * Set true in onCreate. PreparedListener reads it to pick the first-load branch, which reads
     * the duration and parks at 300 ms.
     */
    boolean initialSeekPending = false;
    MediaController mediaController = null;

    int pendingStickerCount = 0;

    /**
     * Indexed in step with TextItemList.items: slot i shows item i, and the tick and seek code
     * rely on that pairing.
     */
    StickerTextView[] stickerViews = new StickerTextView[6];

    private boolean trackingTouch = false;

    private VideoView videoView = null;

    int paddingOffset = 0;
    int stickerLimit = 10;

    ProgressDialog progressDialog = null;

    int playCount = 0;


    /**
     * Filled from MediaPlayer.getDuration on the first prepare. It is used as the seek bar maximum
     * and as the bound at which the tick loop stops playback.
     */
    public int durationMs;
    private l interstitialAd;
    private bcm adHelper;
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private LinearLayout nativeAdLayout;
    private ImageView freeAppImage;
    private TextView freeAppText;
    int screenWidth, screenHeight;
    ImageButton trimButton;
    RelativeLayout bottomRightView, topLeftView;
    TextView leftPointer;
    Uri videoUri;
    RelativeLayout frameLayout;
    TextView midPointer;
    TextView rightPointer;
    RelativeLayout overlayContainer;
    Button addTextButton;
    Button playButton;
    ImageButton backButton;
    String videoPath;
    SeekBar seekBar;
    /**
     * Export range in milliseconds. It is static, so every instance of this activity shares it,
     * and showTimeRange resets it to the whole clip.
     */
    static long endMs = 0;
    static long startMs = 0;

    /**
     * Builds a bci object through its nested builder and passes it to adHelper.a. It is called
     * once during setup and again from the low-space branch of the b callback.
     */
    private void loadAdRequest() {
        bci adRequest = new bci.a().b(
                "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();
        adHelper.a(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_sampleplayer_text);
        instance = this;
        // TextItemList.items is static, so it is cleared here; otherwise stickers from an earlier
        // session would be drawn over this video.
        playCount = 0;
        TextItemList.items.clear();
        initialSeekPending = true;
        // Keeps the display on while this screen is shown, so the screen does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        applyHeaderFont();

        nativeAdLayout = (LinearLayout) findViewById(R.id.ll_native);
        nativeAdLayout.setVisibility(View.GONE);
        freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
        freeAppText = (TextView) findViewById(R.id.txtFreeApp);

        adHelper = new bcm(this);
        // Listeners are registered only when ads are enabled. Exceptions during setup are
        // swallowed, so the activity still opens without them.
        if (AdConfig.adsEnabled) {
            try {
                adHelper.a(AdConfig.interstitialUnitId);
                adHelper.a(new bcg() {
                    @Override
                    public void a() {


                    }

                    // Runs the same export as the trim button's direct path. On low space it shows
                    // the message and calls loadAdRequest again.
                    @Override
                    public void b() {

                        if (new StorageUtils().hasEnoughSpace(Micromp_TextPreviewActivity.this)) {
                            String format = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
                            String outputPath = createOutputPath(format);
                            String[] result = {"" + videoUri, "" + startMs, "" + endMs, outputPath};
                            // Both the receiver's static field and the stored preference get the
                            // range length: startMs 0 and endMs 8000 give 8000.
                            FFmpegBroadCastReciever.mediaDuration = endMs - startMs;
                            PrefsStore.saveLong(Micromp_TextPreviewActivity.this, PrefsStore.durationKey, Long.valueOf(endMs - startMs));
                            try {
                                new FFmpegBroadCastReciever().runProcessing(result, "textonvideo", Micromp_TextPreviewActivity.this);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        } else {
                            new StorageUtils().showLowSpaceMessage(Micromp_TextPreviewActivity.this);
                            loadAdRequest();
                        }


                    }

                });

                loadAdRequest();

            } catch (Exception e) {

            }
        }
        // The object is created in every case, but a() and the listener are called only when ads
        // are enabled. TrimClickListener still checks it for null.
        interstitialAd = new l(this, AdConfig.facebookPlacementId);
        if (AdConfig.adsEnabled) {
            interstitialAd.a();
            try {
                interstitialAd.a(new o() {
                    @Override
                    public void a(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {

                    }

                    // Same export as the b callback above. On low space it calls
                    // interstitialAd.a() again instead of loadAdRequest.
                    @Override
                    public void e(com.facebook.ads.a ad) {

                        if (new StorageUtils().hasEnoughSpace(Micromp_TextPreviewActivity.this)) {
                            String format = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
                            String outputPath = createOutputPath(format);
                            String[] result = {"" + videoUri, "" + startMs, "" + endMs, outputPath};
                            FFmpegBroadCastReciever.mediaDuration = endMs - startMs;
                            PrefsStore.saveLong(Micromp_TextPreviewActivity.this, PrefsStore.durationKey, Long.valueOf(endMs - startMs));
                            try {
                                new FFmpegBroadCastReciever().runProcessing(result, "textonvideo", Micromp_TextPreviewActivity.this);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        } else {
                            new StorageUtils().showLowSpaceMessage(Micromp_TextPreviewActivity.this);
                            interstitialAd.a();
                        }


                    }

                    @Override
                    public void b(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void c(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void d(com.facebook.ads.a ad) {

                    }
                });
            } catch (Exception e) {

            }
        }


        topLeftView = (RelativeLayout) findViewById(R.id.topLeftView);
        bottomRightView = (RelativeLayout) findViewById(R.id.bottomRightView);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        frameLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        videoView = (VideoView) findViewById(R.id.video_view);

        overlayContainer = (RelativeLayout) findViewById(R.id.gifLayout);
        addTextButton = (Button) findViewById(R.id.btnaddText);

        playButton = (Button) findViewById(R.id.videoplaybtn);
        backButton = (ImageButton) findViewById(R.id.backButton);
        trimButton = (ImageButton) findViewById(R.id.trim_button);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);


        videoPath = getIntent().getStringExtra("videouri");

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        RelativeLayout vidAndSeekLayout = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vidAndSeekLayout.getLayoutParams();
        // The container is the video square plus 6 dp for the seek bar. At 1080 px width and 480
        // dpi, 6 dp is 18 px, so the height is 1098.
        lp.height = screenWidth + dpToPx(6, this);
        lp.width = screenWidth;
        vidAndSeekLayout.setLayoutParams(lp);

        // This local frameLayout shadows the field. R.id.rout is made a screenWidth square, while
        // the click listener below goes on the field (R.id.fmlayout).
        RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.rout);
        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParams.height = screenWidth;
        frameLayoutParams.width = screenWidth;
        frameLayout.setLayoutParams(frameLayoutParams);


        // The path from the intent is parsed once and kept in videoUri. Export and initVideoPlayer
        // both read that field.
        videoUri = Uri.parse(videoPath);
        initVideoPlayer();

        backButton.setOnClickListener(new BackClickListener());

        trimButton.setOnClickListener(new TrimClickListener());

        addTextButton.setOnClickListener(new AddTextClickListener());

        playButton.setOnClickListener(new PlayButtonListener());

        this.frameLayout.setOnClickListener(new PreviewClickListener());


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Views are rebuilt from the list every time the add-text screen returns, so edits and
        // deletions there show up here.
        overlayContainer.removeAllViews();

        // Resizes the filler views using the video view's current measured size before the
        // stickers are placed.
        adjustLayoutForAspect(videoView.getHeight(), videoView.getWidth(), screenWidth);

        if (TextItemList.items.size() > 0) {
            for (int i = 0; i < TextItemList.items.size(); i++) {
                // The view goes into the same slot as its list index. That keeps it in step with
                // the per-index visibility checks during playback and seeking.
                stickerViews[i] = new StickerTextView(Micromp_TextPreviewActivity.this);
                stickerViews[i].setText(TextItemList.items.get(i).getText());
                stickerViews[i].getLayoutParams().width = TextItemList.items.get(i).getWidth();
                stickerViews[i].getLayoutParams().height = TextItemList.items.get(i).getHeight();
                stickerViews[i].setRotation(TextItemList.items.get(i).getRotation());
                stickerViews[i].setX(TextItemList.items.get(i).getX());
                stickerViews[i].setY(TextItemList.items.get(i).getY());
                stickerViews[i].setFontColor(TextItemList.items.get(i).getFontColor());
                // A null font face leaves the view's default font. Otherwise the value is an asset
                // path loaded through createFromAsset.
                if (TextItemList.items.get(i).getFontFace() != null)
                    stickerViews[i].setFontFace(Typeface.createFromAsset(getAssets(), TextItemList.items.get(i).getFontFace()));


                stickerViews[i].setTag("" + i);
                overlayContainer.addView(stickerViews[i]);
                // New views start hidden; the tick loop or a seek shows each one when the position
                // enters its time window.
                stickerViews[i].setVisibility(View.GONE);
            }

        }


    }


    /**
     * Preparation finishes asynchronously. PreparedListener, not this method, sets the duration
     * and the seek bar.
     */
    public void initVideoPlayer() {
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * The parameters only feed the labels; the export range is always reset to 0..durationMs. For
     * 0 and 65000 all three labels read "00:00:00", "00:01:05" and "00:01:05". It also replaces
     * the seek bar listener on each call.
     */
    public void showTimeRange(int finalStartMs, int finalEndMs) {
        leftPointer.setText("" + formatTime(finalStartMs));
        rightPointer.setText("" + formatTime(finalEndMs));
        midPointer.setText("" + formatTime(finalEndMs - finalStartMs));
        seekBar.setMax(durationMs);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        startMs = 0;
        endMs = durationMs;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // onPause calls stopPlayback. resume reopens the same URI, so PreparedListener runs again
        // and the range is reset to the whole clip.
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }


    private PlaybackHandler playbackHandler = new PlaybackHandler();

    /**
     * Drives the playback UI with self-rescheduling messages. Each tick moves the seek bar,
     * toggles sticker visibility and posts the next tick 50 ms later while playback continues.
     */
    public class PlaybackHandler extends Handler {

        /**
         * True while a tick message is queued. It stops postTick from stacking several loops when
         * play is toggled quickly.
         */
        private boolean tickPending = false;

        @Override
        public void handleMessage(Message msg) {
            // Cleared first, so the delayed tickRunnable can queue the next message through
            // postTick.
            tickPending = false;
            if (videoView.isPlaying() && (videoView.getCurrentPosition() < durationMs)) {
                seekBar.setProgress(videoView.getCurrentPosition());
                try {
                    if (TextItemList.items.size() > 0) {
                        for (int i = 0; i < TextItemList.items.size(); i++) {

                            // The start check runs before the end check, so past the end the view
                            // ends up hidden. Start 2000 and end 5000 at position 6000: the view
                            // is set visible, then gone.
                            if (videoView.getCurrentPosition() >= TextItemList.items.get(i).getStartTime()) {
                                stickerViews[i].setVisibility(View.VISIBLE);
                            }

                            if (videoView.getCurrentPosition() >= TextItemList.items.get(i).getEndTime()) {
                                stickerViews[i].setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                }

                leftPointer.setText(formatTime(seekBar.getProgress()));
                // Re-arms the loop. When playback has stopped, nothing is posted and the loop
                // ends.
                postDelayed(tickRunnable, 50);
            } else {
                // Reached when the video is still playing but the position is at or past
                // durationMs. Playback is paused and rewound to the start.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.seekTo(100);
                    seekBar.setProgress(0);
                    leftPointer.setText(formatTime(seekBar.getProgress()));

                    playButton.setBackgroundResource(R.drawable.playnew);

                    videoView.seekTo(seekBar.getProgress());
                }

                // Playback has stopped, so the play icon and elapsed label are restored and no
                // further tick is posted.
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playnew);
                    leftPointer.setText(formatTime(seekBar.getProgress()));
                }
            }
        }

        /**
         * Sends a tick at once unless one is already queued.
         */
        private void postTick() {
            if (!tickPending) {
                tickPending = true;
                sendEmptyMessage(0);
            }
        }

        class TickRunnable implements Runnable {
            @Override
            public void run() {
                postTick();
            }
        }

        private Runnable tickRunnable = new TickRunnable();
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Shows the dragged position in the middle label, replacing the range length that
            // showTimeRange wrote there.
            midPointer.setText(formatTime(i));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Pauses while the user drags, so the tick loop does not fight the thumb; the loop
            // ends on its next tick.
            if (videoView.isPlaying()) {
                videoView.pause();

                playButton.setBackgroundResource(R.drawable.playnew);

            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Seeks to the released position and recomputes every sticker's visibility from
            // scratch.
            videoView.seekTo(seekBar.getProgress());
            midPointer.setText(formatTime(seekBar.getProgress()));
            try {
                if (TextItemList.items.size() > 0) {

                    for (int i = 0; i < TextItemList.items.size(); i++) {
                        // Each view is hidden first, so seeking back before a sticker's start
                        // hides it. Start 2000 and end 5000: release at 1000 hides it, release at
                        // 3000 shows it.
                        stickerViews[i].setVisibility(View.GONE);
                        if (seekBar.getProgress() >= TextItemList.items.get(i).getStartTime()) {
                            stickerViews[i].setVisibility(View.VISIBLE);
                        }
                        if (seekBar.getProgress() >= TextItemList.items.get(i).getEndTime()) {
                            stickerViews[i].setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds to the start so the next play begins at 0, and syncs the seek bar to the
            // rewound position.
            videoView.seekTo(0);

            playButton.setBackgroundResource(R.drawable.playnew);
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }


    class ErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            // Returning false leaves the error to VideoView's default handling.
            return false;
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            // The first prepare reads the duration and parks at 300 ms. Later prepares, such as
            // after onResume, reuse durationMs and park at 0. In both branches start followed at
            // once by pause leaves the player paused.
            if (initialSeekPending) {
                durationMs = mediaPlayer.getDuration();
                endMs = durationMs;
                showTimeRange(0, durationMs);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);


            } else {
                showTimeRange(0, durationMs);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }
        }
    }

    class PreviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            togglePlayback();
        }
    }

    class PlayButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            togglePlayback();
        }
    }

    class AddTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the text editor for a new sticker. stickerNo is the current item count, which
            // becomes the new item's index, and the video view's pixel size lets the editor match
            // the preview.
            Intent intent = new Intent(Micromp_TextPreviewActivity.this, Micromp_AddMultyTextActivity.class);
            intent.putExtra("videouri", videoPath);
            intent.putExtra("stickerNo", TextItemList.items.size());
            intent.putExtra("stickerEditVal", 0);
            intent.putExtra("vidH", videoView.getHeight());
            intent.putExtra("vidW", videoView.getWidth());
            startActivityForResult(intent, addTextRequestCode);
        }
    }

    class TrimClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Tried in order: interstitialAd's c() when its b() is true, then adHelper's b() when
            // its a() is true. Only when neither branch applies does the export run here directly.
            if (interstitialAd != null && interstitialAd.b()) {
                interstitialAd.c();
            } else if (adHelper.a()) {
                adHelper.b();
            } else {
                if (new StorageUtils().hasEnoughSpace(Micromp_TextPreviewActivity.this)) {
                    String format = videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1, videoUri.toString().trim().length());
                    String outputPath = createOutputPath(format);
                    String[] result = {"" + videoUri, "" + startMs, "" + endMs, outputPath};
                    FFmpegBroadCastReciever.mediaDuration = endMs - startMs;
                    PrefsStore.saveLong(Micromp_TextPreviewActivity.this, PrefsStore.durationKey, Long.valueOf(endMs - startMs));
                    try {
                        new FFmpegBroadCastReciever().runProcessing(result, "textonvideo", Micromp_TextPreviewActivity.this);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                } else {
                    // After the low-space message, a StartApp ad is shown if AdConfig.startAppId
                    // holds a value.
                    new StorageUtils().showLowSpaceMessage(Micromp_TextPreviewActivity.this);

                    if (!AdConfig.startAppId.equals("")) {
                        StartAppAd.showAd(Micromp_TextPreviewActivity.this);
                    }
                }

            }


        }

    }

    private void togglePlayback() {
        // Pausing keeps the seek bar position. Playing seeks there first, so playback resumes
        // where the bar shows, then starts the tick loop.
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.drawable.playnew);
            leftPointer.setText(formatTime(seekBar.getProgress()));
        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            playbackHandler.postTick();
            playButton.setBackgroundResource(R.drawable.pausebtn);
            leftPointer.setText(formatTime(seekBar.getProgress()));
        }
    }

    /**
     * Formats as HH:MM:SS, dropping milliseconds. Each field subtracts the whole larger units:
     * 3725000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, which is "01:02:05".
     */
    public static String formatTime(int msec) {
        return (String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(msec),
                TimeUnit.MILLISECONDS.toMinutes(msec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(msec)),
                TimeUnit.MILLISECONDS.toSeconds(msec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(msec))));
    }


    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }


    /**
     * On API 19 and above the folder always sits on primary external storage. Below that,
     * SECONDARY_STORAGE is used when set, falling back to primary if it has under 150,000,000
     * bytes free or mkdirs fails there. The file name is "VideoEditor" plus the current
     * millisecond time, with ".mp4".
     */
    public static String createOutputPath(String format) {
        File oFolder;
        if (Build.VERSION.SDK_INT >= 19) {
            oFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
            if (!oFolder.exists()) {
                oFolder.mkdirs();
            }
        } else if (System.getenv("SECONDARY_STORAGE") != null) {
            oFolder = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/TextOnVideo");
            if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150 * 1000 * 1000) {
                oFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
                if (!oFolder.exists()) {
                    oFolder.mkdirs();
                }
            } else if (!oFolder.exists()) {
                if (!oFolder.mkdirs()) {
                    oFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
                    if (!oFolder.exists()) {
                        oFolder.mkdirs();
                    }
                }
            }
        } else {
            oFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/TextOnVideo");
            if (!oFolder.exists()) {
                oFolder.mkdirs();
            }
        }
        return oFolder.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Scales by densityDpi / 160 and truncates: 6 dp at 480 dpi gives 6 * 3 = 18 px.
     */
    private static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float px = dp * (density / 160);
        return (int) px;
    }


    // Sizes the filler views beside or above/below the video so it sits centred in the square frame
    public void adjustLayoutForAspect(double vidHeight, double vidWidth, double actWidth) {
        // The parameters only choose the branch; sizes come from videoView directly. Equal sides
        // change nothing. In portrait, each filler is a side column: actWidth 1080 with a 608 px
        // wide video gives (1080 - 608) / 2 = 236.
        if (vidHeight > vidWidth) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            mParams.height = videoView.getHeight();
            mParams.width = (int) (actWidth - videoView.getWidth()) / 2;
            topLeftView.setLayoutParams(mParams);


            RelativeLayout.LayoutParams mParams1 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            mParams1.height = videoView.getHeight();
            mParams1.width = (int) (actWidth - videoView.getWidth()) / 2;
            mParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightView.setLayoutParams(mParams1);
        } else if (vidWidth > vidHeight) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
            mParams.height = (int) (actWidth - videoView.getHeight()) / 2;
            mParams.width = videoView.getWidth();
            topLeftView.setLayoutParams(mParams);


            RelativeLayout.LayoutParams mParams1 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
            mParams1.height = (int) (actWidth - videoView.getHeight()) / 2;
            mParams1.width = videoView.getWidth();
            mParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomRightView.setLayoutParams(mParams1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference, so it does not keep this destroyed activity reachable.
        instance = null;
    }

    /**
     * Loads the bold font from assets for the header and upper-cases its existing text.
     */
    public void applyHeaderFont() {
        TextView txt = (TextView) findViewById(R.id.centerText);
        Typeface BebasBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        txt.setTypeface(BebasBold);
        txt.setText(txt.getText().toString().toUpperCase());

    }

}

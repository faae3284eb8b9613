/*
 * Plays a video chosen by the caller and lets the user pick a time range, then passes the video
 * URI, the range in milliseconds and the operation string "videoTomp3" to
 * FFmpegBroadCastReciever.runProcessing. onCreate builds the layout and calls setupVideo; the seek
 * bars exist only after VideoPreparedListener runs showTimeRange. Three paths write the shared
 * static selectionStart and selectionEnd: the range-bar listener, the OK button of the time-picker
 * dialog, and the first prepare. TrimClickListener reads them. While the video plays,
 * PlaybackHandler polls the player every 50 ms to move the playhead and to stop at the end of the
 * selection.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;
import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;
import unnamed.AdConfig;
import unnamed.StorageUtils;
import unnamed.PrefsStore;
import unnamed.PlayheadSeekBar;
import unnamed.RangeSeekBar;
import unnamed.RangeInputFilter;

/**
 * Screen for choosing a time range of one video and starting its audio extraction. The ad banners
 * set up in onCreate do not affect the range or the processing.
 */
public class Micromp_VideoToMp3Activity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the most recently created screen
     * until that screen is destroyed.
     */
    public static Micromp_VideoToMp3Activity instance;
    ImageButton backButton;
    MvideoView videoView;
    String videoPathExtra;
    /**
     * onCreate sets this to true, and the first onPrepared clears it. While it is true, a prepare
     * resets the selection to the whole video. After that, a prepare keeps currentStart and
     * videoLength.
     */
    boolean fromSavedState = false;
    MediaController mediaController = null;
    /**
     * The end and start of the selection, both in milliseconds. They are static, so their values
     * outlive this instance.
     */
    static long selectionEnd;
    static long selectionStart;
    static boolean pendingInit = true;
    private boolean videoPrepared;
    public static int flag = 0;
    Uri videoUri;
    /**
     * Last accepted min and max of the range bar, in milliseconds. RangeChangeListener compares
     * new thumb values against them to tell which thumb moved.
     */
    int currentStart, videoLength;
    /**
     * Filled by the dialog's OK handler from the hour, minute and second fields. The *TotalSeconds
     * fields first hold the seconds field and are then overwritten with the full total.
     */
    long startHours, endHours;
    long startMinutes, endMinutes;
    long startTotalSeconds, endTotalSeconds;
    Button playButton;
    ImageButton trimButton;
    RangeSeekBar<Integer> rangeSeekBar;
    ViewGroup seekLayout;
    TextView leftPointer, midPointer, rightPointer;
    EditText startHourInput, startMinuteInput, startSecondInput, startMsInput;
    EditText endHourInput, endMinuteInput, endSecondInput, endMsInput;
    Button accurateButton, okButton, cancelButton, refreshStartButton, refreshEndButton;
    /**
     * Duration in milliseconds, read from the MediaPlayer in onPrepared. It bounds both seek bars
     * and the end time checked by the dialog.
     */
    public int videoDuration;
    /**
     * Playhead overlay drawn over the range bar. It is disabled, and it is visible only while
     * playback runs.
     */
    PlayheadSeekBar<Integer> progressSeekBar;
    int screenWidth, screenHeight;
    FrameLayout frameLayout;
    private Handler handler = new Handler();
    public static LinearLayout nativeAdContainer;
    Boolean boxedFalse = false;
    int defaultCode = 11;
    /**
     * Runs the polling loop that moves the playhead during playback. togglePlayback starts it.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();
    private Banner startAppBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_videotomp3);

        instance = this;

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // =========Facebook BAnner ads==========//
        if (AdConfig.facebookEnabled) {
            com.facebook.ads.h adView = new com.facebook.ads.h(
                    this, AdConfig.facebookPlacementId, com.facebook.ads.g.c);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);

            // Request an ad
            adView.a();
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);

            adView.setAdListener(new com.facebook.ads.d() {
                @Override
                public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {
                    // Fall back to an AdMob banner, with the StartApp banner shown if that fails too
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    AdView mAdView = new AdView(Micromp_VideoToMp3Activity.this);
                    mAdView.setAdSize(bcj.a);

                    mAdView.setAdUnitId(AdConfig.adMobUnitId);
                    mAdView.a(new bci.a().a());
                    adContainer.addView(mAdView);
                    startAppBanner.hideBanner();
                    mAdView.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if (AdConfig.adTag != "")
                                startAppBanner.showBanner();
                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.a ad) {
                    // When the first banner loads, the StartApp banner is hidden so only one
                    // banner shows.
                    startAppBanner.hideBanner();
                }

                @Override
                public void b(com.facebook.ads.a arg0) {

                }

                @Override
                public void c(com.facebook.ads.a arg0) {

                }

            });
        }
        // Screen width and height in pixels. The width is used as the side length of the square
        // video area.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        applyTitleFont();
        videoView = (MvideoView) findViewById(R.id.video_view);
        playButton = (Button) findViewById(R.id.videoplaybtn);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        // Forces the first onPrepared to reset the selection to the full video.
        fromSavedState = true;
        Intent i = getIntent();
        // The caller must supply the "videouri" string extra, because it is parsed straight into
        // videoUri.
        videoPathExtra = i.getStringExtra("videouri");
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoUri = Uri.parse(videoPathExtra);

        RelativeLayout li = (RelativeLayout) findViewById(R.id.vidViewll);

        // The video container is made a square with the screen width as its side. The cast
        // requires its parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) li.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        li.setLayoutParams(layoutParams);

        // Must run after playButton is found above, because setupVideo attaches the play listener
        // to it.
        setupVideo();

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener());

        trimButton = (ImageButton) findViewById(R.id.trim_button);
        trimButton.setOnClickListener(new TrimClickListener());
        TextView mTextView = (TextView) findViewById(R.id.centerText);
        mTextView.setText(getResources().getString(R.string.VideoToMp3));

        accurateButton = (Button) findViewById(R.id.accurateBtn);
        accurateButton.setOnClickListener(new AccurateClickListener());

        frameLayout = (FrameLayout) findViewById(R.id.frmLayout);
        frameLayout.setOnClickListener(new FrameClickListener());
    }

    class FrameClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            togglePlayback();
        }

    }

    class AccurateClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {

            if (videoView.isPlaying()) {
                videoView.pause();
            }
            showTrimDialog();
        }

    }

    /**
     * Does nothing until the video is prepared, because rangeSeekBar and progressSeekBar are only
     * created in onPrepared through showTimeRange.
     */
    private void togglePlayback() {
        if (videoView != null && videoPrepared) {

            if (videoView.isPlaying()) {
                // Pausing also rewinds to the selection start, so the next play always begins at
                // the start of the range and not where it stopped.
                videoView.pause();
                videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
                playButton.setBackgroundResource(R.drawable.playnew);
                progressSeekBar.setVisibility(View.INVISIBLE);
                leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
            } else {
                videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
                videoView.start();
                // The playhead is placed before the first update is queued, so the overlay appears
                // at the current position at once.
                progressSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());
                playbackHandler.scheduleUpdate();
                playButton.setBackgroundResource(R.drawable.pausebtn);
                progressSeekBar.setVisibility(View.VISIBLE);
                leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
            }
        }
    }

    /**
     * Moves the playhead while the video plays and stops playback at the end of the selection.
     */
    public class PlaybackHandler extends Handler {
        /**
         * True while a message is queued. It keeps scheduleUpdate from queuing a second message
         * before the first has been handled.
         */
        private boolean updatePending = false;
        private Runnable tickRunnable = new PlaybackTick();

        @Override
        public void handleMessage(Message msg) {
            updatePending = false;
            // Each tick moves the playhead to the player's current position.
            progressSeekBar.setSelectedMaxValue(videoView.getCurrentPosition());

            // The loop continues only while the video plays and has not reached the selection end.
            // Each pass posts a tick 50 ms later, about twenty updates a second.
            if (videoView.isPlaying()
                    && (videoView.getCurrentPosition() < rangeSeekBar.getSelectedMaxValue().intValue())) {
                progressSeekBar.setVisibility(View.VISIBLE);
                leftPointer.setText(formatTime(videoView.getCurrentPosition()));

                postDelayed(tickRunnable, 50);
            } else {
                // The playhead reached the end of the selection. Playback pauses and rewinds to
                // the selection start, and the playhead is reset and hidden.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setBackgroundResource(R.drawable.playnew);
                    videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
                    progressSeekBar.setSelectedMinValue(rangeSeekBar.getSelectedMinValue());
                    leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
                    progressSeekBar.setVisibility(View.INVISIBLE);
                }
                // Also covers playback that was paused elsewhere, for example by the range
                // listener. The UI is reset, and no new tick is posted, so the loop ends.
                if (!videoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.playnew);
                    progressSeekBar.setVisibility(View.INVISIBLE);
                    leftPointer.setText(formatTime(rangeSeekBar.getSelectedMinValue()));
                }
            }
        }

        /**
         * The entry point for each update. togglePlayback calls it directly, and PlaybackTick
         * calls it after each 50 ms delay.
         */
        private void scheduleUpdate() {
            if (!updatePending) {
                updatePending = true;
                sendEmptyMessage(0);
            }
        }

        class PlaybackTick implements Runnable {
            @Override
            public void run() {
                PlaybackHandler.this.scheduleUpdate();
            }
        }
    }

    class VideoErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

    }

    /**
     * start and end only set the three labels. Both new bars span 0 to videoDuration, whatever
     * range is passed.
     */
    public void showTimeRange(int start, int end) {

        leftPointer.setText("" + formatTime(start));
        rightPointer.setText("" + formatTime(end));
        midPointer.setText("" + formatTime(end - start));
        // When the layout already exists, as on a later prepare, the old bars are removed so that
        // only one pair exists.
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            progressSeekBar = null;

        }

        seekLayout = (ViewGroup) findViewById(R.id.seekLayout);

        // Initializing the rangeSeekBar
        rangeSeekBar = new RangeSeekBar<Integer>(0, videoDuration, this);
        // The playhead bar uses the same bounds as the range bar so that positions line up.
        progressSeekBar = new PlayheadSeekBar<Integer>(0, videoDuration, this);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());
        seekLayout.addView(rangeSeekBar);
        seekLayout.addView(progressSeekBar);
        // Starts disabled and hidden. togglePlayback shows it when playback starts.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Converts milliseconds to hh:mm:ss and drops the remaining milliseconds. Hours do not wrap:
     * 3725000 gives "01:02:05" and 90000000 gives "25:00:00".
     */
    public static String formatTime(int time) {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar, Integer minValue, Integer maxValue, boolean fromUser) {
            // Any thumb move stops playback. The PlaybackHandler loop then ends on its next tick.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.playnew);
            }

            // Keep at least one second between the two thumbs
            if (videoLength == maxValue.intValue()) {
                // Max did not move, so the min thumb moved. With max at 10000 and min dragged to
                // 9500, min is pushed back to 9000, and the video shows the new start.
                if (maxValue.intValue() - minValue.intValue() <= 1000) {
                    minValue = maxValue.intValue() - 1000;
                }
                videoView.seekTo(minValue.intValue());
            } else if (currentStart == minValue.intValue()) {
                if (maxValue.intValue() - minValue.intValue() <= 1000) {
                    maxValue = minValue.intValue() + 1000;
                }

                videoView.seekTo(maxValue.intValue());
            }
            // Writes the adjusted values back into the bar so the thumbs follow the one-second
            // rule.
            rangeSeekBar.setSelectedMaxValue(maxValue);
            rangeSeekBar.setSelectedMinValue(minValue);
            leftPointer.setText(formatTime(minValue));
            rightPointer.setText(formatTime(maxValue));
            midPointer.setText(formatTime(maxValue - minValue));

            progressSeekBar.setSelectedMinValue(minValue);
            progressSeekBar.setSelectedMaxValue(maxValue);
            // Stored for the next comparison, and published to the static selection read by the
            // dialog and the trim button.
            currentStart = minValue;
            videoLength = maxValue;
            selectionStart = currentStart;
            selectionEnd = videoLength;

        }
    }

    public void setupVideo() {

        videoView.setVideoURI(videoUri);
        // Stays false until VideoPreparedListener runs, so play clicks before that are ignored.
        videoPrepared = false;

        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new VideoErrorListener());
        playButton.setOnClickListener(new PlayButtonClickListener());
    }

    @SuppressLint("ResourceType")
    public void showTrimDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepicker);
        // The dialog fills the width and wraps its height. The attributes are applied after
        // show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Hour fields are filtered to 0..23, and minute and second fields to 0..59. The
        // millisecond fields get no filter, and the OK handler does not read them, so all entered
        // times are whole seconds.
        startHourInput = (EditText) dialog.findViewById(R.id.start_time_hh);
        startHourInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 23) });
        startMinuteInput = (EditText) dialog.findViewById(R.id.start_time_mm);
        startMinuteInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59) });
        startSecondInput = (EditText) dialog.findViewById(R.id.start_time_ss);
        startSecondInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59) });
        startMsInput = (EditText) dialog.findViewById(R.id.start_time_ms);
        endHourInput = (EditText) dialog.findViewById(R.id.end_time1);
        endHourInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 23) });
        endMinuteInput = (EditText) dialog.findViewById(R.id.end_time2);
        endMinuteInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59) });
        endSecondInput = (EditText) dialog.findViewById(R.id.end_time3);
        endSecondInput.setFilters(new InputFilter[] { new RangeInputFilter(0, 59) });
        endMsInput = (EditText) dialog.findViewById(R.id.end_time4);
        // The fields are prefilled from the current selection start and end. formatTime always
        // yields hh:mm:ss, so each split gives three parts.
        // The millisecond fields always start at "000".
        String selectionStartstring = formatTime((int) selectionStart);
        String selectionEndstring = formatTime((int) selectionEnd);
        String timearray[] = selectionStartstring.split(":");
        String timearray1[] = selectionEndstring.split(":");

        startHourInput.setText(timearray[0] + "");
        startMinuteInput.setText(timearray[1]);
        startSecondInput.setText(timearray[2]);
        startMsInput.setText("000");
        endHourInput.setText(timearray1[0]);
        endMinuteInput.setText(timearray1[1]);
        endSecondInput.setText(timearray1[2]);
        endMsInput.setText("000");
        pendingInit = false;
        refreshStartButton = (Button) dialog.findViewById(R.id.btnRefresh1);
        refreshEndButton = (Button) dialog.findViewById(R.id.btnRefresh2);
        refreshStartButton.setOnClickListener(new RefreshStartClickListener());
        // Resets the end fields to the stored selectionEnd. Like the start refresh, it shows the
        // millisecond field as "000".
        refreshEndButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String selectionEndstring = formatTime((int) selectionEnd);
                String timearray1[] = selectionEndstring.split(":");
                endHourInput.setText(timearray1[0]);
                endMinuteInput.setText(timearray1[1]);
                endSecondInput.setText(timearray1[2]);
                endMsInput.setText("000");
            }

        });
        cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        // Cancel only closes the dialog. The selection and the bars stay as they were.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        okButton = (Button) dialog.findViewById(R.id.pick_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or non-numeric field makes Long.parseLong throw, and that part is taken
                // as 0. A fully empty start therefore means 00:00:00.
                try {
                    startHours = Long.parseLong(startHourInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startHours = 0;
                }
                try {

                    startMinutes = Long.parseLong(startMinuteInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startMinutes = 0;
                }
                try {

                    startTotalSeconds = Long.parseLong(startSecondInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    startTotalSeconds = 0;
                }
                try {

                    endHours = Long.parseLong(endHourInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endHours = 0;
                }
                try {

                    endMinutes = Long.parseLong(endMinuteInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endMinutes = 0;
                }
                try {

                    endTotalSeconds = Long.parseLong(endSecondInput.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    endTotalSeconds = 0;
                }

                // Example: a start of 0:01:30 gives 0*3600 + 1*60 + 30 = 90 seconds.
                startTotalSeconds = (startHours * 3600) + (startMinutes * 60) + startTotalSeconds;
                endTotalSeconds = (endHours * 3600) + (endMinutes * 60) + endTotalSeconds;

                // A start at or after the end is rejected and the dialog stays open.
                if (startTotalSeconds >= endTotalSeconds) {
                    Toast.makeText(getApplicationContext(), "Start Time is Larger than Video length ",
                            Toast.LENGTH_SHORT).show();
                } else if ((endTotalSeconds * 1000) > videoDuration) {
                    Toast.makeText(getApplicationContext(), "End Time is Larger than Video length ",
                            Toast.LENGTH_SHORT).show();
                } else {
                    selectionStart = startTotalSeconds * 1000;

                    // The end is stored as entered if it lies more than 950 ms before the end of
                    // the video. Otherwise selectionEnd is set to the full video length.
                    if ((videoDuration - (endTotalSeconds * 1000)) > 950) {
                        selectionEnd = endTotalSeconds * 1000;
                    } else {
                        // Continuing the example: 125400 - 125000 = 400, which is not above 950,
                        // so selectionEnd becomes 125400.
                        selectionEnd = videoDuration;
                    }

                    // The bars and labels get the end as entered, even when selectionEnd was set
                    // to the full duration above.
                    rangeSeekBar.setSelectedMinValue((int) startTotalSeconds * 1000);
                    rangeSeekBar.setSelectedMaxValue((int) (endTotalSeconds * 1000));
                    progressSeekBar.setSelectedMaxValue((int) (endTotalSeconds * 1000));
                    // The second seek is the last one issued, so the view is left at the entered
                    // end.
                    videoView.seekTo((int) (startTotalSeconds * 1000));
                    videoView.seekTo((int) (endTotalSeconds * 1000));
                    leftPointer.setText("" + formatTime((int) startTotalSeconds * 1000));
                    rightPointer.setText("" + formatTime((int) endTotalSeconds * 1000));
                    midPointer.setText("" + formatTime((int) ((endTotalSeconds - startTotalSeconds) * 1000)));
                    dialog.dismiss();
                }
            }

        });

    }

    /**
     * Called when the activity is destroyed, typically just before it is
     * finished or during configuration changes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static fields do not keep the destroyed activity reachable.
        instance = null;
        // Cleared only when the container belongs to this activity, which leaves a container set
        // by another instance in place.
        if (nativeAdContainer != null && nativeAdContainer.getContext() == this) {
            nativeAdContainer = null;
        }
    }

    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // From here on togglePlayback is allowed to act.
            videoPrepared = true;

            // onCreate sets fromSavedState to true, so the first prepare after it resets the
            // selection to the whole video.
            if (fromSavedState) {
                fromSavedState = false;
                currentStart = 0;
                selectionStart = 0;
                // Both the remembered max and the duration come from the player, in milliseconds.
                videoLength = mediaPlayer.getDuration();
                videoDuration = mediaPlayer.getDuration();
                selectionEnd = videoDuration;
                showTimeRange(0, videoDuration);
                // Starting and then pausing right away leaves the view paused at a still frame.
                // The seek puts it at 300 ms instead of 0.
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                // A later prepare rebuilds the bars and seeks to the remembered start. The bars
                // are reset to their full span, while the labels show the stored range.
                showTimeRange(currentStart, videoLength);
                videoView.start();
                videoView.pause();
                videoView.seekTo(currentStart);
            }
        }
    }

    class PlayButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            togglePlayback();
        }
    }

    class TrimClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StorageUtils formator = new StorageUtils();

            // Processing starts only when hasEnoughSpace accepts. Otherwise the low-space message
            // path below runs.
            if (formator.hasEnoughSpace(Micromp_VideoToMp3Activity.this)) {

                // The duration is handed over in two ways before processing starts: as a static
                // field on the receiver class, and in PrefsStore under KEY_DURATION.
                FFmpegBroadCastReciever.mediaDuration = videoDuration;
                PrefsStore.put(Micromp_VideoToMp3Activity.this, PrefsStore.KEY_DURATION, Long.valueOf(videoDuration));
                try {
                    FFmpegBroadCastReciever videotomp3 = new FFmpegBroadCastReciever();

                    String operation = "videoTomp3";

                    // All three parameters are decimal strings: the URI, the start in milliseconds
                    // and the end in milliseconds. For example, "0" and "125400" select the whole
                    // of a 125.4 s video.
                    String[] params = new String[3];
                    params[0] = videoUri + "";
                    params[1] = selectionStart + "";
                    params[2] = selectionEnd + "";
                    videotomp3.runProcessing(params, operation, Micromp_VideoToMp3Activity.this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // When hasEnoughSpace refuses, showLowSpaceMessage is called on a new formatter and no
                // processing runs.
                StorageUtils formator1 = new StorageUtils();
                formator1.showLowSpaceMessage(Micromp_VideoToMp3Activity.this);
            }

        }
    }

    /**
     * Resets the dialog's start fields to the stored selectionStart, so edits the user has not
     * confirmed are discarded.
     */
    class RefreshStartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            String selectionStartstring = formatTime((int) selectionStart);
            String timearray[] = selectionStartstring.split(":");
            startHourInput.setText(timearray[0]);
            startMinuteInput.setText(timearray[1]);
            startSecondInput.setText(timearray[2]);
            startMsInput.setText("000");
        }

    }

    /**
     * This is the Back Listener.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Closes this screen. The video view goes with it.
            finish();

        }
    }

    /**
     * Called when the activity loses its focus.
     */
    @Override
    protected void onPause() {
        // Only calls the superclass. Playback is not paused here.
        super.onPause();
    }

    /**
     * Called when the activity starts interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies font to the Title TextView
     */
    public void applyTitleFont() {
        TextView mTextView = (TextView) findViewById(R.id.centerText);
        // Loads the font from the app's assets folder on each call, then upper-cases whatever text
        // the title holds at that moment.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        mTextView.setTypeface(font);
        mTextView.setText(mTextView.getText().toString().toUpperCase());
    }

    @Override
    public void onBackPressed() {
        // Uses the default behaviour, which finishes the activity just as the back button on
        // screen does.
        super.onBackPressed();
    }

}

/*
 * Lists device audio files and lets the user pick one, trim it in a full-screen dialog with a
 * range bar, preview it and set its volume, then records the choice as an editor segment and
 * returns it in the result intent. A tapped row is probed first; showTrimDialog then prepares a
 * player to read the length, and setupRangeSlider builds the range and playhead bars. Range
 * changes write the static startTime and endTime that the Done handler reads. togglePlayback
 * starts preview, and a Handler polls the player every 50 ms until the range end. A single
 * MediaPlayer field is shared by all these paths, and a new dialog, a new play or a close releases
 * it and replaces or clears it.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;

import micromp.video.editor.pro.R;

import unnamed.AdConfig;
import unnamed.bcg;
import unnamed.AppPrefs;
import unnamed.MediaUtils;
import unnamed.AudioListAdapter;
import unnamed.PlayheadSeekBar;
import unnamed.TimeFormatter;
import unnamed.TrimAudioRangeSeekBar;
import unnamed.AudioProgressHolder;
import unnamed.EditorState;
import unnamed.Segment;
import unnamed.bci;
import unnamed.bcj;

public class Micromp_ActivityAudioGallery extends Activity implements
        SeekBar.OnSeekBarChangeListener {
    public static int mode = 2;
    /**
     * Length in milliseconds of the file in the open dialog, read right after prepare. It is
     * static, so a failed prepare leaves the previous file's value in place, and it sets the span
     * of both bars.
     */
    public static int duration;
    /**
     * Selected range in milliseconds, written by RangeChangeListener and read by
     * TrimConfirmListener. Each dialog resets startTime to 0, and endTime is set to the full
     * length once prepare succeeds.
     */
    static int startTime, endTime;
    public static boolean isScrolling;
    /**
     * Set in onCreate and read only by dpToPx, so dpToPx must not run before onCreate.
     */
    static Context context;
    private ImageView backButton;
    int progress = 0;
    TrimAudioRangeSeekBar<Integer> rangeSeekBar;
    PlayheadSeekBar<Integer> playheadSeekBar;
    boolean isReady = false;
    ViewGroup seekLayout;
    TextView titleText, midPointer, leftPointer, rightPointer;
    Button cancelButton, playButton, doneButton;
    Uri sourceUri;
    /**
     * Raw 0–100 slider value, stored as-is in each Segment; volume holds the derived gain.
     */
    int volumeProgress = 100;
    MediaPlayer mediaPlayer;
    TimeFormatter timeFormatter;
    boolean isPlaying = false;
    /**
     * Index into MediaUtils.allAudio of the row being trimmed; -1 means none, and Done then adds
     * no segment.
     */
    int selectedPosition = -1;
    Dialog trimDialog;
    public ListView galleryList;
    AudioListAdapter adapter;
    private PlaybackHandler progressHandler = new PlaybackHandler();
    /**
     * Gain passed to MediaPlayer.setVolume when preview starts; VolumeChangeListener recomputes it
     * from the slider.
     */
    float volume = 100;
    AppPrefs adManager;
    private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeChangeListener();
    private Banner startAppBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_audio_list);
        // Must follow setContentView, since it looks up the title view in that layout.
        setupTitle();
        adManager = AppPrefs.getInstance(this);
        // The banner views are only built and found when ads are enabled, so startAppBanner stays
        // null otherwise.
        if (AdConfig.adsEnabled) {
            com.facebook.ads.h adView = new com.facebook.ads.h(this,
                    AdConfig.facebookBannerId, com.facebook.ads.g.c);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.a();

            startAppBanner = (Banner) findViewById(R.id.startAppBanner);

            // Of the four callbacks, only two act: the two-argument one builds the AdMob banner
            // and hides the StartApp banner, and the one-argument a hides the StartApp banner; b
            // and c do nothing.
            adView.setAdListener(new com.facebook.ads.d() {
                @Override
                public void a(com.facebook.ads.a arg0, com.facebook.ads.c arg1) {
                    // Facebook banner failed, fall back to an AdMob banner
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    AdView adViewGoogle = new AdView(
                            Micromp_ActivityAudioGallery.this);
                    adViewGoogle.setAdSize(bcj.a);
                    adViewGoogle.setAdUnitId(AdConfig.admobBannerId);
                    bci adRequest = new bci.a().a();
                    adViewGoogle.a(adRequest);
                    adContainer.addView(adViewGoogle);
                    startAppBanner.hideBanner();

                    // The nested listener hides the StartApp banner from its no-argument callback
                    // and may show it from the one that takes an int.
                    adViewGoogle.setAdListener(new bcg() {
                        @Override
                        public void a() {
                            super.a();
                            startAppBanner.hideBanner();
                        }

                        @Override
                        public void a(int errorCode) {
                            super.a(errorCode);
                            if (AdConfig.startAppId != "") {
                                startAppBanner.showBanner();
                            }
                        }
                    });
                }

                @Override
                public void a(com.facebook.ads.a arg0) {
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
        getIntent();
        galleryList = (ListView) findViewById(R.id.galleryListview);
        backButton = (ImageView) findViewById(R.id.back_from_activity);
        timeFormatter = new TimeFormatter();
        // The static context and the shared AudioProgressHolder.activity both point at this
        // instance from here on.
        context = this;
        AudioProgressHolder.activity = this;
        setupList();
        backButton.setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Micromp_ActivityAudioGallery.this.finish();
        }
    }

    public void setupList() {
        // Reloads the shared static list each time. Click and Done handlers index it by row
        // position, so it must match what the adapter shows.
        MediaUtils.allAudio = MediaUtils
                .loadAudioFiles(Micromp_ActivityAudioGallery.this);
        adapter = new AudioListAdapter(Micromp_ActivityAudioGallery.this,
                R.layout.audio_list_adaptor_new, MediaUtils.allAudio);
        galleryList.setAdapter(adapter);
        galleryList.setOnItemClickListener(new ItemClickListener());
        galleryList.setOnScrollListener(new ScrollStateListener());
    }

    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A playing preview from an earlier dialog is released before the new file is probed.
            if (isPlaying) {
                mediaPlayer.release();
            }
            try {
                // The row index is stored before the adapter refreshes and is reset to -1 in the
                // catch if the probe fails.
                selectedPosition = position;
                sourceUri = Uri.parse(MediaUtils.allAudio.get(position)
                        .getPath());
                adapter.notifyDataSetChanged();
                // Probe play, stop and release on a throwaway player. Any failure here reaches
                // the catch below, so the unsupported toast shows and no trim dialog opens.
                MediaPlayer mp = MediaPlayer.create(
                        Micromp_ActivityAudioGallery.this, sourceUri);
                mp.start();
                mp.stop();
                mp.release();
                showTrimDialog(sourceUri);
            } catch (Exception e) {
                Toast.makeText(Micromp_ActivityAudioGallery.this,
                        getString(R.string.audio_notsupport_alert), Toast.LENGTH_LONG).show();
                // MediaPlayer.create returns null when it cannot open the file, so start() throws
                // and lands here, as does any exception from start or stop.
                selectedPosition = -1;
            }
        }

    }

    class ScrollStateListener implements
            android.widget.AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A fling clears the flag without a redraw; a touch scroll and idle both set it and
            // refresh the rows.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                isScrolling = false;
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isScrolling = true;
                adapter.notifyDataSetChanged();

            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isScrolling = true;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

    }

    @Override
    protected void onPause() {
        // isPlaying is left true, so onResume restarts the same player from where it paused.
        if (isPlaying) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPlaying) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Any remaining player is released here. It is stopped first only if it is marked as
        // playing.
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
        super.onDestroy();
    }

    public void showTrimDialog(Uri sourceUri) {
        trimDialog = new Dialog(Micromp_ActivityAudioGallery.this,
                R.style.myTheme);
        trimDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        Window window = trimDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT for both width and height, making the dialog fill the screen.
        window.setLayout(-1, -1);
        trimDialog.setContentView(R.layout.singlethumb_audio_dialog);
        // Touches outside are ignored, but Back still cancels the dialog, which runs
        // CancelListener.
        trimDialog.setCanceledOnTouchOutside(false);
        trimDialog.setCancelable(true);
        trimDialog.show();
        cancelButton = (Button) trimDialog.findViewById(R.id.btnCancel);
        doneButton = (Button) trimDialog.findViewById(R.id.btnDone);
        playButton = (Button) trimDialog.findViewById(R.id.btnplay);
        SeekBar volumebar = (SeekBar) trimDialog
                .findViewById(R.id.audio_volume_seekbar);
        volumebar.setMax(100);
        volumebar.setProgress(100);
        volumebar.setOnSeekBarChangeListener(volumeListener);
        volume = 100;
        titleText = (TextView) trimDialog.findViewById(R.id.txt_title);
        // Per-dialog state is reset here; the volume slider and gain were reset just above.
        progress = 0;
        startTime = 0;
        // Wrapping the URI string in a File just extracts the text after the last slash for the
        // title.
        titleText.setText(new File(sourceUri.toString()).getName());
        // Any player from a previous dialog or preview is released before a new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            // The player is prepared here only to read the length. togglePlayback builds its own
            // player for preview.
            mediaPlayer.setDataSource(sourceUri.toString());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            endTime = duration;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The bars span 0 to duration with the full length selected. For a 90000 ms file both
        // labels show 0 and 90000.
        setupRangeSlider(0, duration);
        cancelButton.setOnClickListener(new DialogCloseClickListener());
        doneButton.setOnClickListener(new TrimConfirmListener());
        playButton.setOnClickListener(new PlayToggleClickListener());
        // Cancel covers Back; the Cancel button goes through DialogCloseClickListener instead.
        this.trimDialog.setOnCancelListener(new CancelListener());
    }

    class PlaybackHandler extends Handler {
        /**
         * Whether message 0 is already queued. requestUpdate sets it and handleMessage clears it,
         * so at most one update message waits at a time.
         */
        private boolean isScheduled = false;

        private PlaybackHandler() {
        }

        private void requestUpdate() {
            if (!isScheduled) {
                isScheduled = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Posted with a delay from handleMessage. It only calls requestUpdate, so the 50 ms ticks
         * pass through the same guard.
         */
        private Runnable tickRunnable = new TickRunnable();

        class TickRunnable implements Runnable {

            @Override
            public void run() {
                requestUpdate();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared before any repost, so the TickRunnable posted below can queue
            // the next message.
            isScheduled = false;
            if (isPlaying) {
                playheadSeekBar.setSelectedMaxValue(mediaPlayer
                        .getCurrentPosition());
                playheadSeekBar.setVisibility(View.INVISIBLE);
                // The loop continues only while the player runs and is before the range end. With
                // a range of 2000–5000 and position 5010, control goes to the else branch, which
                // pauses and seeks back to 2000.
                if (mediaPlayer.isPlaying()
                        && mediaPlayer.getCurrentPosition() < rangeSeekBar
                        .getSelectedMaxValue().intValue()) {
                    postDelayed(tickRunnable, 50L);
                    playheadSeekBar.setVisibility(View.VISIBLE);
                    midPointer.setText(""
                            + timeFormatter.formatTime(playheadSeekBar
                            .getSelectedMaxValue().intValue()));

                } else {
                    // Playback stopped at the range end: rewind to the range start, reset the
                    // playhead and button, and clear the flag so no further ticks are posted.
                    if (mediaPlayer.isPlaying() || isPlaying) {
                        mediaPlayer.pause();
                        playButton
                                .setBackgroundResource(R.drawable.atv_music_play);
                        mediaPlayer.seekTo(rangeSeekBar
                                .getSelectedMinValue().intValue());
                        playheadSeekBar.setSelectedMinValue(rangeSeekBar
                                .getSelectedMinValue());
                        playheadSeekBar.setVisibility(View.INVISIBLE);
                        isPlaying = false;
                    }
                }
            }
        }
    }

    class VolumeChangeListener implements
            android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                volumeProgress = progress;
                // The slider maps to gain on a log curve. Progress 0 gives 1 − log 100 / log 100 =
                // 0; progress 90 gives 1 − log 10 / log 100 = 0.5. Exceptions from setVolume, as
                // when no player exists, are swallowed.
                volume = (float) (1 - (Math.log(100 - progress) / Math
                        .log(100)));

                mediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    class DialogCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Close button: release the player and clear the selection so the list no longer marks
            // the row, then dismiss.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }

            trimDialog.dismiss();
        }
    }

    class TrimConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The range must exceed 1 ms; for example 3000 to 3001 gives 1, so only the toast
            // shows and the dialog stays open.
            if ((endTime - startTime) <= 1) {
                Toast.makeText(Micromp_ActivityAudioGallery.this,
                        getString(R.string.trim_audio_alert), Toast.LENGTH_SHORT).show();
            } else {
                // The launching intent is reused as the result, carrying the path and the times as
                // strings.
                Intent intent = getIntent();
                intent.putExtra("path", sourceUri.toString());

                intent.putExtra("starttime", "" + startTime);
                intent.putExtra("endtime", "" + endTime);
                // For a range of 2000–5000 this extra is "3000".
                intent.putExtra("duration", "" + (endTime - startTime));

                // Removing pending messages and ticks stops the playback loop before the player is
                // paused.
                progressHandler.removeCallbacksAndMessages(null);
                if (isPlaying) {
                    isPlaying = false;
                    mediaPlayer.pause();
                }

                if (selectedPosition != -1) {
                    // Compares the selected length with the list entry's stored duration; a
                    // shorter range needs a trimmed copy, otherwise the source is used directly.
                    if ((endTime - startTime) < MediaUtils.allAudio
                            .get(selectedPosition).getDuration()) {
                        TrimAudioBroadcast.receiveCount = 0;
                        // The extension is the text after the last '.' of the source URI; for
                        // ".../song.mp3" the temp name gets "mp3". With no '.', lastIndexOf gives
                        // -1, so the whole string becomes the extension.
                        String outputPath = EditorState.makeTempPath(
                                "trimed" + System.currentTimeMillis(), sourceUri
                                        .toString().trim()
                                        .substring(
                                                sourceUri
                                                        .toString()
                                                        .trim()
                                                        .lastIndexOf(".") + 1,
                                                sourceUri.toString().trim()
                                                        .length()));

                        Intent audioTrimIntent = new Intent(
                                Micromp_ActivityAudioGallery.this,
                                TrimAudioProcess.class);

                        audioTrimIntent.putExtra("trim_start_time", EditorState
                                .formatTime((startTime)));

                        // Despite its key, this extra holds the length of the range (end minus
                        // start), not the end position.
                        audioTrimIntent.putExtra("trim_end_time", EditorState
                                .formatTime((endTime - startTime)));

                        audioTrimIntent.putExtra("inputpath", sourceUri.toString());
                        audioTrimIntent.putExtra("outputpath", outputPath);
                        startService(audioTrimIntent);
                        // The segment is flagged true and points at outputPath, where the trim
                        // service writes its file.
                        EditorState.segments
                                .add(new Segment(
                                        MediaUtils.allAudio
                                                .get(selectedPosition),
                                        volumeProgress, startTime, endTime, 0L,
                                        EditorState.mediaDuration, true, outputPath));

                        // The progress dialog is stored in the shared holder. This branch sets the
                        // result without finishing.
                        AudioProgressHolder.dialog = new ProgressDialog(
                                Micromp_ActivityAudioGallery.this);
                        AudioProgressHolder.dialog.setTitle("wait");
                        AudioProgressHolder.dialog.show();

                        setResult(RESULT_OK, intent);

                    } else {
                        // Full-length selection: no trimming; the segment is flagged false and
                        // points at the source, and the activity finishes at once.
                        EditorState.segments.add(
                                new Segment(
                                        MediaUtils.allAudio
                                                .get(selectedPosition),
                                        volumeProgress, startTime, endTime, 0L,
                                        EditorState.mediaDuration, false, sourceUri
                                        .toString()));
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
                // Runs for both outcomes, and also when no row is selected.
                trimDialog.dismiss();
            }

        }

    }

    class PlayToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Hidden on each tap; the polling loop shows it again while the position is inside
                // the range.
                playheadSeekBar.setVisibility(View.INVISIBLE);

                Micromp_ActivityAudioGallery.this.togglePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Any progress change from a SeekBar this activity listens to records the value and
        // releases and drops the player.
        this.progress = progress;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setupRangeSlider(int startTime, int endTime) {
        // Old bars are removed from the previous layout so a reopened dialog does not stack new
        // bars on stale ones.
        if (seekLayout != null) {
            seekLayout.removeAllViews();
            seekLayout = null;
            rangeSeekBar = null;
            playheadSeekBar = null;
        }
        seekLayout = (ViewGroup) trimDialog.findViewById(R.id.seekLayout);

        leftPointer = (TextView) trimDialog.findViewById(R.id.left_pointer);
        midPointer = (TextView) trimDialog.findViewById(R.id.mid_pointer);
        rightPointer = (TextView) trimDialog.findViewById(R.id.right_pointer);
        leftPointer.setText(timeFormatter.formatTime(startTime));
        rightPointer.setText(timeFormatter.formatTime(endTime));

        // Both bars span 0 to the static duration. The arguments only set the initial selection
        // and the labels.
        rangeSeekBar = new TrimAudioRangeSeekBar<>(0, duration,
                Micromp_ActivityAudioGallery.this);
        playheadSeekBar = new PlayheadSeekBar<>(0, duration,
                Micromp_ActivityAudioGallery.this);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener());

        // The playhead is added first, so the range bar is drawn on top of it.
        seekLayout.addView(playheadSeekBar);
        seekLayout.addView(rangeSeekBar);
        rangeSeekBar.setSelectedMinValue(startTime);
        rangeSeekBar.setSelectedMaxValue(endTime);
        playheadSeekBar.setSelectedMinValue(startTime);
        playheadSeekBar.setSelectedMaxValue(endTime);

        // Disabled so it only shows the playing position and cannot be dragged.
        playheadSeekBar.setEnabled(false);
        playheadSeekBar.setVisibility(View.INVISIBLE);
    }

    class RangeChangeListener implements TrimAudioRangeSeekBar.OnRangeChangeListener<Integer> {

        @Override
        public void onRangeChanged(TrimAudioRangeSeekBar<?> bar, Integer min,
                                   Integer max) {
            leftPointer.setText(timeFormatter.formatTime(min));
            rightPointer.setText(timeFormatter.formatTime(max));
            midPointer.setText("" + timeFormatter.formatTime(min));
            // The static fields are what the Done handler reads, so each drag updates them
            // immediately.
            Micromp_ActivityAudioGallery.startTime = min;
            Micromp_ActivityAudioGallery.endTime = max;
            playheadSeekBar.setSelectedMinValue(min);
            playheadSeekBar.setSelectedMaxValue(max);
            // Moving either thumb while playing pauses without seeking. The next play seeks to the
            // new range start.
            if (isPlaying) {
                isPlaying = false;
                playheadSeekBar.setVisibility(View.INVISIBLE);
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.atv_music_play);
            }

        }

    }

    private void togglePlayback() {
        // Stopping rewinds to the range start, so the next play starts from there.
        if (isPlaying) {
            isPlaying = false;
            mediaPlayer.pause();
            mediaPlayer.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
            playButton.setBackgroundResource(R.drawable.atv_music_play);
            playheadSeekBar.setVisibility(View.INVISIBLE);
        } else {
            isPlaying = true;

            // Each play builds a fresh player. A prepare failure leaves playback stopped.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(sourceUri.toString());
                mediaPlayer.prepare();
            } catch (Exception ex) {
                isPlaying = false;
                return;
            }

            // Playback starts at the range minimum. The handler stops it at the range maximum.
            mediaPlayer.seekTo(rangeSeekBar.getSelectedMinValue().intValue());
            mediaPlayer.start();
            // Applies the gain last set by the volume slider to the new player.
            mediaPlayer.setVolume(volume, volume);
            playheadSeekBar.setSelectedMaxValue(mediaPlayer
                    .getCurrentPosition());
            // Starts the polling loop in PlaybackHandler. isPlaying is already true, which that
            // loop requires.
            progressHandler.requestUpdate();
            playButton.setBackgroundResource(R.drawable.atv_music_pause);
        }
    }

    class CancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Unlike the Close button, cancelling keeps selectedPosition and does not refresh the
            // list.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Converts density-independent pixels to pixels using the display density of the static
     * context.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px, and 10 dp at 2.0 gives 20.5, truncated to 20.
        int px = (int) (dp * (displayMetrics.density) + 0.5F);
        return px;
    }

    public void setupTitle() {
        TextView title = (TextView) findViewById(R.id.add_music_list_title);
        // Loads a bold font from the app assets for the list title.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans_Bold.ttf");
        title.setTypeface(tf);
        // Upper-cases whatever text the layout gave the title.
        title.setText(title.getText().toString().toUpperCase());
    }

}

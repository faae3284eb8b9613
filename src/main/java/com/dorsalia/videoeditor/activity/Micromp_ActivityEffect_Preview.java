/*
 * Plays back a rendered video, whose path arrives in the "videouri" intent extra, so the user can
 * scrub and play or pause it before committing an effect. Once the VideoView reports it is
 * prepared, initTimeline sets up the seek bar and time labels. From then on the play button and
 * the video frame both go through togglePlayback, which starts a Handler loop in ProgressUpdater
 * that moves the seek bar every 50 ms while playing. Tapping Done checks free space, deletes the
 * previewed file from the media store and from disk, and passes the pending command arguments to
 * FFmpegBroadCastReciever under the "effect" tag before closing.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.seekbar.MvideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import micromp.video.editor.pro.R;

import unnamed.CommandArgs;
import unnamed.StorageUtils;
import unnamed.PrefsStore;

public class Micromp_ActivityEffect_Preview extends Activity {

    /**
     * Holds the running preview from onCreate until onDestroy, and is null otherwise.
     */
    public static Micromp_ActivityEffect_Preview instance = null;

    FrameLayout previewFrame;
    Button cancelButton;
    Button playButton, doneButton;
    TextView leftPointer, midPointer, rightPointer;
    SeekBar seekBar;

    MvideoView videoView;
    String videoPath;
    /**
     * Set to true in onCreate before the player is prepared, and nothing in this class sets it
     * back to false, so onPrepared takes its first branch as the code stands.
     */
    boolean prepared = false;
    /**
     * Clip length in milliseconds, read from the MediaPlayer in onPrepared. It is also the seek
     * bar maximum and the limit at which ProgressUpdater stops and rewinds.
     */
    public int duration;
    Uri videoUri;

    /**
     * One handler is reused for every progress tick; its updatePending flag stops a second message
     * from being queued while one is still waiting.
     */
    private ProgressUpdater progressUpdater = new ProgressUpdater();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.micromp_activity_effect_preview);

        instance = this;

        videoView = (MvideoView) findViewById(R.id.video_view);

        previewFrame = (FrameLayout) findViewById(R.id.frmLayout);

        playButton = (Button) findViewById(R.id.videoplaybtn);

        cancelButton = (Button) findViewById(R.id.btnCancel);
        doneButton = (Button) findViewById(R.id.btnDone);

        leftPointer = (TextView) findViewById(R.id.left_pointer);
        midPointer = (TextView) findViewById(R.id.mid_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);

        prepared = true;

        // The same string is parsed into the URI given to the VideoView and is also the path that
        // removeAndScan deletes when Done is tapped.
        videoPath = getIntent().getStringExtra("videouri");

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoUri = Uri.parse(videoPath);

        cancelButton.setOnClickListener(new CancelClickListener());

        doneButton.setOnClickListener(new DoneClickListener());

        // Must run after the views above are looked up, because it attaches listeners to
        // videoView, playButton and previewFrame.
        initVideoListeners();

    }

    class CancelClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            finish();
        }

    }

    /**
     * seekBar is assigned only in initTimeline, so until onPrepared has fired this does nothing.
     */
    private void togglePlayback() {

        if (seekBar == null) {
            return;
        }
        // Both branches seek to the seek bar position. Pausing therefore snaps the frame to where
        // the thumb is, and starting resumes from wherever the user dragged it.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.seekTo(seekBar.getProgress());
            playButton.setBackgroundResource(R.drawable.video_play);
            leftPointer.setText(formatTime(seekBar.getProgress()));
        } else {
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            leftPointer.setText(formatTime(seekBar.getProgress()));
            // Starts the 50 ms refresh loop. The loop ends by itself once the player is no longer
            // playing.
            progressUpdater.scheduleUpdate();
            playButton.setBackgroundResource(R.drawable.video_pause);
        }

    }

    /**
     * Gives the VideoView its source and registers the prepare, error and completion callbacks.
     * Taps on the play button and on the surrounding frame both lead to togglePlayback.
     */
    public void initVideoListeners() {
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new PlaybackErrorListener());
        videoView.setOnCompletionListener(new PlaybackCompletionListener());
        playButton.setOnClickListener(new PlayButtonListener());
        previewFrame.setOnClickListener(new FrameClickListener());
    }

    /**
     * Tints the view's background while a finger is down and clears the tint on release or cancel.
     * Returning false leaves the event unconsumed, so the view's own click handling still runs.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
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
        });
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, and MediaPlayer then calls the
     * completion listener.
     */
    class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // With the duration known, the timeline spans 0 to the end. The start and pause pair
            // leaves the player paused before seekTo moves it, so the preview does not play on its
            // own.
            if (prepared) {
                duration = mp.getDuration();
                initTimeline(0, duration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(300);
            } else {
                // This branch reuses the stored duration instead of reading it from the player
                // again.
                initTimeline(0, duration);
                videoView.start();
                videoView.pause();
                videoView.seekTo(0);
            }

        }
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread
     * and can update views directly. Each handled message syncs the seek bar with the player and,
     * while playback continues, reposts itself through updateRunnable.
     */
    public class ProgressUpdater extends Handler {

        /**
         * True from sendEmptyMessage until handleMessage runs.
         */
        private boolean updatePending = false;

        private void scheduleUpdate() {
            if (!updatePending) {
                updatePending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message message) {
            updatePending = false;

            // While playing and short of the end, the current position is copied to the bar and
            // the label, and the next tick is scheduled 50 ms later. For example, a position of
            // 12500 ms shows as 00:00:12.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < duration) {
                seekBar.setProgress(videoView.getCurrentPosition());
                leftPointer.setText(formatTime(seekBar.getProgress()));
                postDelayed(updateRunnable, 50);
            } else {
                // If the end is reached while still playing, the player pauses, the bar returns to
                // 0, the player seeks back and the button shows the play icon. Either way nothing
                // is reposted, so the loop stops here.
                if (videoView.isPlaying()) {

                    videoView.pause();
                    videoView.seekTo(100);
                    seekBar.setProgress(0);
                    leftPointer.setText(formatTime(seekBar.getProgress()));
                    playButton.setBackgroundResource(R.drawable.video_play);
                    videoView.seekTo(seekBar.getProgress());
                }
                if (!videoView.isPlaying()) {

                    playButton.setBackgroundResource(R.drawable.video_play);
                }
            }
        }

        /**
         * Goes back through scheduleUpdate rather than calling handleMessage, so the pending flag
         * stays in step with the queue.
         */
        class ProgressUpdateRunnable implements Runnable {
            @Override
            public void run() {
                scheduleUpdate();
            }
        }

        private Runnable updateRunnable = new ProgressUpdateRunnable();

    }

    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer m1) {
            // Rewinds to 0 and shows the playnew icon. The try covers the case where seekBar was
            // never assigned because onPrepared had not run.
            videoView.seekTo(0);
            playButton.setBackgroundResource(R.drawable.playnew);
            try {
                seekBar.setProgress(videoView.getCurrentPosition());

            } catch (Exception e) {
                ;
            }
        }

    }

    class PlayButtonListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            togglePlayback();

        }
    }

    class FrameClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            togglePlayback();

        }
    }

    /**
     * Dragging pauses playback when the touch begins and seeks only when the finger lifts, so the
     * player is not asked to seek on every progress change.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.video_play);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            videoView.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Splits milliseconds into whole hours, the minutes left after those hours and the seconds
     * left after whole minutes, each padded to two digits, and drops the leftover milliseconds.
     * For example, 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, so the result is
     * "01:02:05".
     */
    public static String formatTime(int millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * The left label shows the start, the right label the end and the middle label the length.
     * This is also where seekBar is first looked up, which is what allows togglePlayback to act.
     */
    public void initTimeline(int timeFrom, int timeTo) {

        leftPointer.setText("" + formatTime(timeFrom));
        rightPointer.setText("" + formatTime(timeTo));
        midPointer.setText("" + formatTime(timeTo - timeFrom));

        seekBar = (SeekBar) findViewById(R.id.vidPlaySeek);
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(new SeekListener());

    }

    class DoneClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Without enough free space a message is shown and nothing is applied until Done is
            // tapped again.
            if (new StorageUtils().hasEnoughSpace(Micromp_ActivityEffect_Preview.this)) {
                try {
                    applyEffect();
                } catch (Throwable e) {
                    // Any failure in applyEffect, such as a pending argument that is not a number,
                    // is printed. The activity then stays open, because finish is only reached at
                    // the end of applyEffect.
                    e.printStackTrace();
                }

            } else {
                new StorageUtils().showLowSpaceMessage(Micromp_ActivityEffect_Preview.this);
            }

        }

    }

    /**
     * Deletes the previewed file, then parses elements 1 and 2 of the pending arguments as start
     * and end. Their difference is stored both in FFmpegBroadCastReciever and under KEY_DURATION,
     * which the progress screen divides by. For example, "2000" and "9000" give 7000. The whole
     * array is then run with the "effect" tag.
     */
    public void applyEffect() throws Throwable {
        removeAndScan(videoPath);
        final String[] commandArgs = CommandArgs.pendingArgs;
        long startDuration = Long.parseLong(commandArgs[1]);
        long endDuration = Long.parseLong(commandArgs[2]);
        FFmpegBroadCastReciever.mediaDuration = endDuration - startDuration;
        PrefsStore.putLong(Micromp_ActivityEffect_Preview.this, PrefsStore.KEY_DURATION, endDuration
                - startDuration);
        FFmpegBroadCastReciever generatorReciever = new FFmpegBroadCastReciever();
        generatorReciever.runProcessing(commandArgs, "effect", Micromp_ActivityEffect_Preview.this);
        finish();
    }

    /**
     * Removes the media store row and the file, then asks the media scanner, on a new thread, to
     * rescan that path. The scan result is ignored.
     */
    public void removeAndScan(String filePath) {
        deleteMediaFile(filePath);

        new Thread(new Runnable() {
            public void run() {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                                filePath
                        }, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        }
                );
            }
        }).start();

    }

    /**
     * Deletes every MediaStore video row whose DATA column equals the path, then the file itself
     * if it exists. A path with no row or no file is simply skipped.
     */
    private void deleteMediaFile(String fName) {
        ContentResolver cr = getContentResolver();
        String where = MediaStore.Video.Media.DATA + "=?";
        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{fName});
        File fileToBeDeleted = new File(fName);
        if (fileToBeDeleted != null) {
            if (fileToBeDeleted.exists()) {
                fileToBeDeleted.delete();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            // stopPlayback releases the player, and resume() in onResume asks the VideoView to
            // reopen the same source.
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

}

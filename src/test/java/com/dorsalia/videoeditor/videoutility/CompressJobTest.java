/*
 * End-to-end tests of video compression. ffmpeg makes a 6 s 640x360 clip at about 4 Mbit/s, and
 * Micromp_ActivityCompress is opened on it. The range start is dragged to 1000 ms, so 5 s are
 * compressed. Quality buttons or a custom size are chosen, and compress() runs each job to the
 * progress screen. It waits on both the screen and the static VideoProcessor.outputPath, then
 * reads the static CompletionReciever result. checkOutput asserts the folder, a smaller size, the
 * 5 s length and the expected width.
 */
package com.dorsalia.videoeditor.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.activity.Micromp_FirstActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import host.Media;
import jobs.JobSupport;
import micromp.video.editor.pro.R;
import unnamed.RangeSeekBar;
import unnamed.VideoProcessor;

/** Compress from the editor the gallery opens, through VideoProcessor and Service3, to VideoEditors/CompressVideo. */
@RunWith(RobolectricTestRunner.class)
public class CompressJobTest {

    File source;
    /**
     * Built once per test in setUp. compress() pauses and resumes it after each job, so the loop
     * can run several jobs on the same editor.
     */
    ActivityController<Micromp_ActivityCompress> screen;
    Micromp_ActivityCompress editor;

    @Before
    public void setUp() {
        // a camera-like clip: 6 s of a busy picture at about 4 Mbit/s beside a small audio track
        source = JobSupport.storage("DCIM/Camera/cam.mp4");
        // The temporal noise keeps each frame busy, so the encoder really spends the 4000k it is
        // capped at, and the source stays large enough to shrink.
        JobSupport.run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc2=size=640x360:rate=25:duration=6,noise=alls=20:allf=t", "-f", "lavfi", "-i", "sine=duration=6",
                "-c:v", "libx264", "-preset", "ultrafast", "-b:v", "4000k", "-maxrate", "4000k", "-bufsize", "2000k",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", source.getPath()));
        Media.install();
        // These statics survive between tests, so they are set before the activity reads them.
        // customSizeMb "0" is the value that stays when a size is refused.
        Micromp_FirstActivity.galleryMode = 3;
        Micromp_ActivityCompress.customSizeMb = "0";
        screen = Robolectric.buildActivity(Micromp_ActivityCompress.class,
                new Intent().putExtra("videouri", source.getPath())).setup();
        editor = screen.get();
        Media.prepare((VideoView) editor.findViewById(R.id.addcutsvideoview));
        // Runs the posted work from the prepared video view, so the range bar knows the clip
        // length before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the start thumb from 0 to 1000 ms, leaving 1000..6000, so every output below is
        // expected to last 5 s.
        drag(editor.rangeSeekBar, 0, 1000);
    }

    @Test
    public void eachQualityLevelShrinksTheChosenRange() {
        assertEquals(1000, editor.startPosition);
        int[] buttons = {R.id.btnlow, R.id.btnmedium, R.id.btnhigh};
        // Expected widths for low, medium and high: 3/4, 1/2 and 1/4 of the source's 640.
        int[] widths = {480, 320, 160};
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            checkOutput(compress(), widths[i]);
        }
        editor.findViewById(R.id.btncustom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.editTextDialogUserInput)).setText("1");
        custom.findViewById(R.id.ok_button).performClick();
        // 1 MB over 5 s asks for 1.5 Mbit/s, between a quarter and a half of the source's: 3/4 width
        File out = compress();
        checkOutput(out, 480);
        // The 1 MB target may be overshot, but not past 1.2 MB.
        assertTrue(out.length() < 1.2 * 1024 * 1024);
    }

    @Test
    public void customSizeDialogRefusesZeroTextAndSizesOverTheSource() {
        editor.findViewById(R.id.btncustom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        EditText input = (EditText) custom.findViewById(R.id.editTextDialogUserInput);
        // Both zero and non-numeric text are refused: the hint changes and the dialog stays open.
        for (String refused : new String[]{"0", "x"}) {
            input.setText(refused);
            custom.findViewById(R.id.ok_button).performClick();
            assertEquals("Invalid Value", input.getHint().toString());
            assertTrue(custom.isShowing());
        }
        // the 5 s range holds about 2.4 MB at the source's bitrate
        input.setText("3");
        custom.findViewById(R.id.ok_button).performClick();
        // 3 MB is above the range's roughly 2.4 MB, so the GotItDialog appears and the stored size
        // stays "0". The 1 MB size below is then accepted, shown as "1 MB", and closes the dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Micromp_ActivityCompress.GotItDialog);
        assertEquals("0", Micromp_ActivityCompress.customSizeMb);
        input.setText("1");
        custom.findViewById(R.id.ok_button).performClick();
        assertEquals("1", Micromp_ActivityCompress.customSizeMb);
        assertEquals("1 MB", ((TextView) editor.findViewById(R.id.textcompressSize)).getText().toString());
        assertTrue(!custom.isShowing());

        editor.findViewById(R.id.btncustom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(7, editor.qualityLevel);
    }

    File compress() {
        editor.findViewById(R.id.CompressButton).performClick();
        // The progress screen is built from the intent the editor started, because Robolectric
        // does not launch it by itself.
        Micromp_progressShowActivity progress = Robolectric.buildActivity(Micromp_progressShowActivity.class,
                JobSupport.nextActivity(editor)).setup().get();
        // the progress screen shows the end, and VideoProcessor's wait for the job state ends (it clears outputPath)
        JobSupport.runUntil(() -> progress.findViewById(R.id.btnDoneLayout).getVisibility() == View.VISIBLE
                && VideoProcessor.outputPath == null, 60000);
        assertTrue(CompletionReciever.isCompleted);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.deleteLayout).getVisibility());
        // Returning to the editor as a user would, before the next quality level is tried.
        screen.pause().resume();
        return new File(CompletionReciever.outputFilePath);
    }

    void checkOutput(File out, int width) {
        // The parent of a dummy child gives the VideoEditors/CompressVideo folder path to compare
        // with.
        assertEquals(JobSupport.storage("VideoEditors/CompressVideo/x").getParent(), out.getParent());
        assertTrue(out.length() < source.length());
        assertEquals(5.0, JobSupport.duration(out), 0.15);
        assertEquals(String.valueOf(width), JobSupport.probe(out, "stream=width", "-select_streams", "v"));
    }

    /** Drags a thumb of the bar as a finger would, from one value to another. */
    static void drag(RangeSeekBar<?> bar, double from, double to) {
        long t = SystemClock.uptimeMillis();
        // Sends only a DOWN and an UP, with the same timestamp, straight to the bar's
        // onTouchEvent; the UP's x is where the thumb should land.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, from), 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x(bar, to), 5, 0));
    }

    static float x(RangeSeekBar<?> bar, double value) {
        // r is 12 dp, kept free at each end of the bar, and values map linearly across the rest.
        // Example at density 1 on a 300-wide bar with a selected max of 6000: value 1000 gives 12
        // + 1000/6000*276 = 58.
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        // Scales by the current selected max, which stays the full length only while the end thumb
        // is untouched, as in setUp.
        return (float) (r + value / bar.getSelectedMaxValue().doubleValue() * (bar.getWidth() - 2 * r));
    }
}

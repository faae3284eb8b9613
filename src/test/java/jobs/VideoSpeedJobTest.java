/*
 * Runs the speed editor on a 4-second clip. The two real conversions follow the progress screen
 * and measure the output's video and audio streams with ffprobe. The third test swaps ffmpeg for
 * echo through system properties and reads the logged command for every bar step. convert sets the
 * bar, fires the release callback and presses save. tearDown clears both properties so later tests
 * run ffmpeg again.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_VidSpeedActivity;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;
import com.dorsalia.videoeditor.seekbar.MvideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import micromp.video.editor.pro.R;
import unnamed.AppPrefs;
import unnamed.PrefsStore;

/** Changing a video's speed from the editor's intent through ChangeSpeedSlowFast to VideoEditors/VideoSpeed. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpeedJobTest {
    File clip;

    @Before
    public void setUp() {
        clip = JobSupport.clip("DCIM/speed.mp4", 4, "160x120", true);
        host.Media.install();
        // A static field, so each test starts it from false.
        FFmpegBroadCastReciever.operationDone = false;
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setSuccessFlag(0);
    }

    @After
    public void tearDown() {
        // Cleared after every test, because a set property would make later tests echo instead of
        // encoding.
        System.clearProperty("videokit.ffmpeg");
        System.clearProperty("videokit.log");
    }

    private Micromp_VidSpeedActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Micromp_VidSpeedActivity.class)
                .putExtra("VideoPath", clip.getAbsolutePath());
        Micromp_VidSpeedActivity editor = Robolectric.buildActivity(Micromp_VidSpeedActivity.class, intent).setup().get();
        host.Media.prepare((MvideoView) editor.findViewById(R.id.video_view));
        return editor;
    }

    /** Drags the speed bar to the progress and presses save. */
    private static void convert(Micromp_VidSpeedActivity editor, int progress) {
        SeekBar bar = editor.findViewById(R.id.speed_seek);
        bar.setProgress(progress);
        // setProgress does not fire onStopTrackingTouch, so the release a user's drag would cause
        // is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        editor.findViewById(R.id.vidspeed_btn).performClick();
    }

    /** The output's video and audio each last the input's length times the ratio. */
    private File runAndCheck(int progress, double ratio) {
        Micromp_VidSpeedActivity editor = openEditor();
        convert(editor, progress);
        Intent progressIntent = JobSupport.nextActivity(editor);
        assertNotNull("no progress screen", progressIntent);
        Micromp_progressShowActivity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progressIntent).setup().get();
        View done = screen.findViewById(R.id.btnDoneLayout);
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60000);
        assertFalse("the job failed", screen.isFinishing());
        // The output path is read from PrefsStore.KEY_OUTPUT_PATH.
        File out = new File(PrefsStore.getString(editor, PrefsStore.KEY_OUTPUT_PATH));
        assertTrue(out.getPath(), out.getPath().contains("/VideoEditors/VideoSpeed/") && out.length() > 0);
        // For example, progress 15 on the 4 s clip expects 4 × 2 = 8 s.
        double expected = JobSupport.duration(clip) * ratio;
        // ffmpeg keeps the 25 fps frame rate, so the video ends on a whole frame or two past it
        assertEquals(expected, Double.parseDouble(JobSupport.probe(out, "stream=duration", "-select_streams", "v")), 0.15);
        // Audio is held to 0.1 s, tighter than video.
        assertEquals(expected, Double.parseDouble(JobSupport.probe(out, "stream=duration", "-select_streams", "a")), 0.1);
        return out;
    }

    @Test
    public void twiceAsSlowDoublesVideoAndAudio() {
        // Progress 15 indexes slow[15 / 5] = 2.
        runAndCheck(15, 2.0);
    }

    @Test
    public void threeTimesFasterShortensVideoAndAudio() {
        // Above 25 the ratio is 25 / progress: 25 / 75 = 1/3.
        runAndCheck(75, 1 / 3.0);
    }

    /**
     * For every speed the bar offers, the setpts factor and the product of the atempo factors
     * that the service hands to ffmpeg stretch video and audio alike, by the ratio the bar's step
     * stands for, and the progress screen expects that length. ffmpeg is echo here: only the
     * command is looked at.
     */
    @Test
    public void everyOfferedSpeedScalesVideoAndAudioAlike() throws Exception {
        // Collects the echoed ffmpeg commands, one line per run.
        File log = File.createTempFile("speed", ".log");
        System.setProperty("videokit.ffmpeg", "echo");
        System.setProperty("videokit.log", log.getPath());
        Micromp_VidSpeedActivity editor = openEditor();
        // Slow ratios for progress 0, 5, 10, 15 and 20, indexed by progress / 5.
        double[] slow = {4, 3, 2.5, 2, 1.5};
        // Captures the setpts factor and the comma-joined run of atempo filters that follows it.
        Pattern chain = Pattern.compile("setpts=([0-9.]+)\\*PTS;((?:atempo=[0-9.]+,?)+)");
        for (int progress = 0; progress <= 100; progress += 5) {
            if (progress == 25) {
                continue; // speed 1: nothing to do
            }
            // For example, progress 50 gives 0.5 and progress 100 gives 0.25.
            double ratio = progress < 25 ? slow[progress / 5] : 25.0 / progress;
            // Lines already logged, so the new command is at index before.
            int before = Files.readAllLines(log.toPath()).size();
            convert(editor, progress);
            JobSupport.runUntil(() -> lines(log).size() > before, 60000);
            Matcher m = chain.matcher(lines(log).get(before));
            assertTrue(lines(log).get(before), m.find());
            double tempo = 1;
            // Multiplies every atempo factor; for ratio 4 the product must be 0.25, so that 1 /
            // tempo equals the ratio.
            for (String factor : m.group(2).split(",")) {
                tempo *= Double.parseDouble(factor.substring("atempo=".length()));
            }
            String at = "progress " + progress;
            assertEquals(at, ratio, Double.parseDouble(m.group(1)), 1e-5);
            assertEquals(at, ratio, 1 / tempo, 1e-5);
            // The progress screen's expected length, FFmpegBroadCastReciever.mediaDuration, must
            // be the video's length times the ratio, within 1 ms.
            assertEquals(at, editor.videoDurationMs * ratio, FFmpegBroadCastReciever.mediaDuration, 1);
        }
    }

    private static List<String> lines(File log) {
        try {
            return Files.readAllLines(log.toPath());
        } catch (Exception e) {
            // Wrapped unchecked so lines() can be called inside the lambdas.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Drives the video-effect flow under Robolectric on a generated clip. An editor screen is built,
 * an effect tile is clicked, and the preview-progress screen that the click starts is run until it
 * finishes. The tests then check the screen it opens next and the saved output, probing the files
 * with ffmpeg and comparing small raw frames decoded from them. setUp resets the static
 * FFmpegBroadCastReciever.operationDone flag, which one test polls. preview, frame and diff are
 * shared helpers, and preview expects an editor made by editor().
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_Preview;
import com.dorsalia.videoeditor.activity.Micromp_ActivityEffect_PreviewProgress;
import com.dorsalia.videoeditor.activity.Micromp_progressShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Media;
import micromp.video.editor.pro.R;
import unnamed.PrefsStore;

/** Video effects with preview: from the editor the gallery opens, through ApplyEffectService. */
@RunWith(RobolectricTestRunner.class)
public class EffectJobTest {

    private Application app;
    private File video;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any screen is built, since every test reads the
        // clip from shared storage and writes results there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flag is static, so a true value left by an earlier test would end the wait in the
        // next one at once.
        FFmpegBroadCastReciever.operationDone = false;
        // Later checks expect this source to be 3 seconds long and 360 lines high, with sound.
        video = JobSupport.clip("DCIM/clip.mp4", 3, "480x360", true);
        Media.install();
    }

    private Activity editor() {
        Intent intent = new Intent(app, Micromp_ActivityEffect_Apply.class).putExtra("videouri", video.getPath());
        Activity editor = Robolectric.buildActivity(Micromp_ActivityEffect_Apply.class, intent).setup().get();
        // Each screen with a video_view goes through Media.prepare before the test drives it, here
        // and in the preview test below.
        Media.prepare((VideoView) editor.findViewById(R.id.video_view));
        return editor;
    }

    /** Runs the preview that a tile started; returns the screen that the preview progress opens next. */
    private Intent preview(Activity editor, int tile) {
        editor.findViewById(tile).performClick();
        // The tile click started the progress screen; its intent is taken from the editor and run
        // with full lifecycle setup.
        ActivityController<Micromp_ActivityEffect_PreviewProgress> progress = Robolectric.buildActivity(
                Micromp_ActivityEffect_PreviewProgress.class, JobSupport.nextActivity(editor)).setup();
        // Waits up to 60 s for the progress screen to finish itself, which is how it signals that
        // the preview job is done.
        JobSupport.runUntil(() -> progress.get().isFinishing(), 60_000);
        Intent next = JobSupport.nextActivity(progress.get());
        // The progress screen is destroyed after its next intent is read, so the tile loop below
        // does not keep one screen alive per tile.
        progress.destroy();
        return next;
    }

    /** One frame at 1 s, 80x60 RGB, as ffmpeg decodes it. */
    private static byte[] frame(File file) throws Exception {
        // Seeks to 1 s and writes one frame scaled to 80x60 as rgb24 to stdout: 80 × 60 × 3 =
        // 14400 bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", file.getPath(), "-frames:v", "1",
                "-s", "80x60", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            // Stdout is drained before waitFor, so ffmpeg cannot block on a full pipe.
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        // A non-zero exit fails the test instead of returning a short or empty frame.
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    /** Mean difference of the two frames' channel values, 0 to 255. */
    private static double diff(byte[] a, byte[] b) {
        long sum = 0;
        // Walks a's length and expects b to be at least as long; both come from frame(), so both
        // are 14400 bytes.
        for (int i = 0; i < a.length; i++) {
            // Masking reads the bytes as unsigned. For example, 0x10 and 0xF0 give 16 and 240, a
            // difference of 224.
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        // Two empty arrays would give 0/0 = NaN, which fails every > and < check in the tests.
        return (double) sum / a.length;
    }

    private static int height(File file) {
        return Integer.parseInt(JobSupport.probe(file, "stream=height", "-select_streams", "v"));
    }

    @Test
    public void sepiaPreviewThenApplyGivesTheWholeVideoWithTheEffect() throws Exception {
        Activity editor = editor();
        Intent shown = preview(editor, R.id.effectSepia);
        File previewFile = new File(shown.getStringExtra("videouri"));
        // The preview is rendered 270 lines high, while the saved video below is 720, so the two
        // checks tell the preview job from the save job.
        assertEquals(270, height(previewFile));

        Media.register(previewFile);
        ActivityController<Micromp_ActivityEffect_Preview> previewScreen = Robolectric.buildActivity(
                Micromp_ActivityEffect_Preview.class, shown).setup();
        Activity preview = previewScreen.get();
        Media.prepare((VideoView) preview.findViewById(R.id.video_view));
        // The right pointer shows the clip's 3-second length.
        assertEquals("00:00:03", ((TextView) preview.findViewById(R.id.right_pointer)).getText().toString());

        preview.findViewById(R.id.btnDone).performClick();
        assertTrue(preview.isFinishing());
        Intent progress = JobSupport.nextActivity(preview);
        // The progress screen is told by the "effect" flag which job it runs.
        assertEquals("effect", progress.getStringExtra("flag"));
        Activity screen = Robolectric.buildActivity(Micromp_progressShowActivity.class, progress).setup().get();
        View done = screen.findViewById(R.id.btnDoneLayout);
        // The Done layout becoming visible marks the end of the save job; the wait gives up after
        // 60 s.
        JobSupport.runUntil(() -> done.getVisibility() == View.VISIBLE, 60_000);

        File out = new File(PrefsStore.getString(app, PrefsStore.KEY_OUTPUT_PATH));
        assertEquals("EffectsVideo", out.getParentFile().getName());
        assertEquals(720, height(out));
        // The whole 3-second clip is kept, within 0.15 s.
        assertEquals(3.0, JobSupport.duration(out), 0.15);
        assertEquals("aac", JobSupport.probe(out, "stream=codec_name", "-select_streams", "a"));
        // A mean channel difference above 10 from the source frame shows that the sepia effect was
        // applied.
        assertTrue(diff(frame(out), frame(video)) > 10);
    }

    @Test
    public void eachTileGivesItsOwnPictureAndNoEffectKeepsTheVideo() throws Exception {
        Activity editor = editor();
        Map<String, byte[]> frames = new LinkedHashMap<>();
        // collectTiles finds every clickable view with an id, so new tiles are covered without
        // listing them here.
        ViewGroup tiles = editor.findViewById(R.id.effect_buttons_view);
        List<View> all = new ArrayList<>();
        collectTiles(tiles, all);
        for (View tile : all) {
            if (tile.getId() == R.id.effectNone) {
                continue;
            }
            File out = new File(preview(editor, tile.getId()).getStringExtra("videouri"));
            // Frames are keyed by resource entry name, for example "effectSepia", which the last
            // assertion looks up.
            frames.put(editor.getResources().getResourceEntryName(tile.getId()), frame(out));
        }
        // 18 tiles besides None must each give a preview.
        assertEquals(18, frames.size());

        // The None tile makes saving run the name "none", which no filter knows: the video is only scaled.
        FFmpegBroadCastReciever.operationDone = false;
        editor.findViewById(R.id.effectNone).performClick();
        editor.findViewById(R.id.trim_button).performClick();
        Robolectric.buildActivity(Micromp_progressShowActivity.class, JobSupport.nextActivity(editor)).setup();
        JobSupport.runUntil(() -> FFmpegBroadCastReciever.operationDone, 60_000);
        File plain = new File(PrefsStore.getString(app, PrefsStore.KEY_OUTPUT_PATH));
        assertTrue(plain.isFile());
        byte[] input = frame(video);
        double scaled = diff(frame(plain), input);
        // Below 0.5 means that the saved frame matches the source at 80x60, so only scaling
        // happened.
        assertTrue(scaled < 0.5);
        for (Map.Entry<String, byte[]> tile : frames.entrySet()) {
            // The tile name is the failure message, so a tile whose picture matches the source is
            // named.
            assertTrue(tile.getKey(), diff(tile.getValue(), input) > 1);
        }
        // Two effects must also differ from each other, not only from the source.
        assertTrue(diff(frames.get("effectSepia"), frames.get("effectGrayScale")) > 5);
    }

    /** Polls that find no time yet in the progress file, as at a job's start, leave no file open. */
    @Test
    public void progressPollsBeforeTheFirstTimeLeaveNoFileOpen() throws Exception {
        File status = File.createTempFile("progress", ".txt");
        // The file holds only "frame=0", with no time line, as at a job's start.
        Files.write(status.toPath(), "frame=0\n".getBytes());
        Micromp_ActivityEffect_PreviewProgress screen = Robolectric.buildActivity(Micromp_ActivityEffect_PreviewProgress.class).get();
        // Counts this process's open descriptors through /proc/self/fd, which only works on Linux.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            screen.parseProgressFile(status.getPath());
        }
        // 100 polls may add fewer than 50 descriptors; one leaked file per poll would add 100.
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    private static void collectTiles(View view, List<View> tiles) {
        // A clickable view with an id is taken as a tile and its children are not searched; other
        // groups are searched depth-first in layout order.
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            tiles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }
}
